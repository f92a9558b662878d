/*
 * RxJava Function used by createKeyChainRequest. It ignores the Boolean unlock result and returns
 * the key chain UUID it was built with.
 */
package app.ui.createpassword;

import io.reactivex.functions.Function;

public final class PasswordKeyChainMapper implements Function<Boolean, String> {
    public final String keyChainUuid;

    public PasswordKeyChainMapper(String keyChainUuid) {
        this.keyChainUuid = keyChainUuid;
    }

    @Override
    public String apply(Boolean aBoolean) {
        return CreateMasterPasswordPresenterImpl.keepKeyChainUuid(keyChainUuid, aBoolean);
    }
}
