package app.billing;

import l.a.e0.g_2;

public final class SkuStorageFunction implements g_2 {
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
