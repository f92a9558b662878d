/*
 * Dagger Android member injector for ClearClipboardPermissionFragment, with a nested Builder
 * declared as its AndroidInjector.Factory that creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.settings.security.clearclipboard.ClearClipboardPermissionFragment;

import dagger.android.AndroidInjector;

public interface ClearClipboardPermissionFragmentSubcomponent extends AndroidInjector<ClearClipboardPermissionFragment> {

    interface Builder extends AndroidInjector.Factory<ClearClipboardPermissionFragment> {
    }

}
