// Stand-in for the Zendesk support SDK (zendesk.core), which no registry serves here.
package zendesk.core;

import android.content.Context;

/**
 * Only remembers what it is given: the arguments of init and the last identity set. It talks to
 * no server.
 */
public enum Zendesk {
    INSTANCE;

    private volatile Context context;
    private volatile String url;
    private volatile String appId;
    private volatile String clientId;
    private volatile AnonymousIdentity identity;

    public void init(Context context, String url, String appId, String clientId) {
        this.context = context;
        this.url = url;
        this.appId = appId;
        this.clientId = clientId;
    }

    public void setIdentity(AnonymousIdentity identity) {
        this.identity = identity;
    }
}
