/*
 * Wraps PasswordKeyPair.putKeyPairIntoMap as an RxJava Function: each item is cast to a
 * PasswordKeyPair, added to the one shared map, and that same map is returned.
 */
package app.billing;

import account.api.model.PasswordKeyPair;

import java.util.HashMap;

import io.reactivex.functions.Function;

public final class HashMapCollector implements Function {

    public final HashMap map;

    public HashMapCollector(HashMap map) {
        this.map = map;
    }

    @Override
    public final Object apply(Object obj) {
        HashMap map = this.map;
        PasswordKeyPair it = (PasswordKeyPair) obj;
        MasterPasswordManager.putKeyPairIntoMap(map, it);
        return map;
    }
}
