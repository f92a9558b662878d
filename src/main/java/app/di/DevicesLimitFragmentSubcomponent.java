/*
 * Declares a Dagger Android injector for DevicesLimitFragment, along with its factory type.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.deviceslimit.DevicesLimitFragment;

import dagger.android.AndroidInjector;

public interface DevicesLimitFragmentSubcomponent extends AndroidInjector<DevicesLimitFragment> {
    interface Factory extends AndroidInjector.Factory<DevicesLimitFragment> {
    }
}
