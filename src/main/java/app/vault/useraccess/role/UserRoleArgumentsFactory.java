/*
 * A Dagger factory that supplies the role screen's argument Bundle. Each get() asks the provider
 * for the current fragment and reads its arguments through the UserRoleArguments companion.
 */
package app.vault.useraccess.role;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.vault.manageuseraccess.ManageUserAccessFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserRoleArgumentsFactory implements Factory<Bundle> {
    public final Provider<ManageUserAccessFragment> fragmentProvider;

    public UserRoleArgumentsFactory(Provider<ManageUserAccessFragment> provider) {
        this.fragmentProvider = provider;
    }

    /**
     * This is a static entry, so callers holding a fragment can skip the provider.
     */
    public static Bundle provideArguments(ManageUserAccessFragment arg1) {
        return UserRoleArguments.Companion.argumentsOf(arg1);
    }

    public static UserRoleArgumentsFactory create(Provider<ManageUserAccessFragment> provider) {
        return new UserRoleArgumentsFactory(provider);
    }

    @Override
    public Bundle get() {
        return UserRoleArgumentsFactory.provideArguments(this.fragmentProvider.get());
    }
}
