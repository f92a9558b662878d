/*
 * apply passes keyChainUuid and the incoming value, cast to Boolean, to
 * MasterPasswordManager.passKeyChainUuid, then returns the same uuid to the stream.
 */
package app.billing;

import io.reactivex.functions.Function;

public final class SkuStorageFunction implements Function {
    public final String keyChainUuid;

    public SkuStorageFunction(String keyChainUuid) {
        this.keyChainUuid = keyChainUuid;
    }

    @Override
    public final Object apply(Object isDeviceBounded) {
        String keyChainUuid = this.keyChainUuid;
        MasterPasswordManager.passKeyChainUuid(keyChainUuid, (Boolean) isDeviceBounded);
        return keyChainUuid;
    }
}
