// Stand-in for the Zendesk support SDK (zendesk.core), which no registry serves here.
package zendesk.core;

/** An identity with an optional e-mail address; null when none was given. */
public final class AnonymousIdentity {

    private final String email;

    private AnonymousIdentity(String email) {
        this.email = email;
    }

    public static final class Builder {
        private String email;

        public Builder() {
        }

        public Builder withEmailIdentifier(String email) {
            this.email = email;
            return this;
        }

        public AnonymousIdentity build() {
            return new AnonymousIdentity(email);
        }
    }
}
