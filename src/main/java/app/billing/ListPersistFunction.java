package app.billing;

import com.dordezo.passwarden.repository.PWFacade;

import java.util.ArrayList;

import io.reactivex.functions.Function;

/**
 * Rx step that passes the list to PWFacade.passThroughVaults and returns the same instance. The
 * input must be an ArrayList.
 */
public final class ListPersistFunction implements Function {

    public static final ListPersistFunction INSTANCE = new ListPersistFunction();
    @Override
    public final Object apply(Object t) {
        ArrayList list = (ArrayList) t;
        PWFacade.passThroughVaults(list);
        return list;
    }


}
