package app.billing;

import app.keychain.model.Invite;

import com.dordezo.passwarden.repository.PWFacade;

import io.reactivex.functions.Function;

// Hands the invite and the uuid to the facade and passes the invite on unchanged.
public final class FacadeKeyChainApplier implements Function {
    public final PWFacade facade;
    public final String uuid;

    public FacadeKeyChainApplier(PWFacade facade, String uuid) {
        this.facade = facade;
        this.uuid = uuid;
    }

    /**
     * The uuid is fixed at construction and sent with every invite. A non-Invite item fails the
     * cast.
     */
    @Override
    public final Object apply(Object p1) {
        Invite invite = (Invite) p1;
        this.facade.onInviteAccepted(uuid, invite);
        return invite;
    }
}
