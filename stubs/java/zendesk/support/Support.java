// Stand-in for the Zendesk support SDK (zendesk.support), which no registry serves here.
package zendesk.support;

import zendesk.core.Zendesk;

/** Only remembers the Zendesk instance it was initialised with; it opens no screen. */
public enum Support {
    INSTANCE;

    private volatile Zendesk zendesk;

    public void init(Zendesk zendesk) {
        this.zendesk = zendesk;
    }
}
