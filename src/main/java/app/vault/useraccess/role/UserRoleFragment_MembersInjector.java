/*
 * Assigns the injected UserRolePresenter to the fragment's presenter field.
 */
package app.vault.useraccess.role;

import com.dordezo.passwarden.ui.screens.vault.manageuseraccess.ManageUserAccessFragment;

import dagger.MembersInjector;

public final class UserRoleFragment_MembersInjector {
    public static void injectPresenter(ManageUserAccessFragment userRoleFragment, UserRolePresenter userRolePresenter) {
        userRoleFragment.presenter = userRolePresenter;
    }
}
