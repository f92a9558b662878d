package app.billing;

import com.dordezo.passwarden.repository.PWFacade;

import io.reactivex.functions.Function;

// Hands the string to the facade and passes it on unchanged.
public final class FacadeStringApplier implements Function {
    public final PWFacade facade;

    public FacadeStringApplier(PWFacade facade) {
        this.facade = facade;
    }

    /**
     * This is a raw Function, so a non-String item fails the cast before the facade is called.
     */
    @Override
    public final Object apply(Object p1) {
        String value = (String) p1;
        this.facade.refreshDashboardAndReturn(value);
        return value;
    }
}
