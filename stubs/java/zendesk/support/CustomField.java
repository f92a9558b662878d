// Stand-in for the Zendesk support SDK (zendesk.support), which no registry serves here.
package zendesk.support;

/** A ticket field id paired with its value. */
public final class CustomField {

    private final long id;
    private final String value;

    public CustomField(long id, String value) {
        this.id = id;
        this.value = value;
    }
}
