/*
 * Declares a Dagger Android injector for FingerprintFragment, along with the factory that creates
 * it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.lockscreen.fingerprint.FingerprintFragment;

import dagger.android.AndroidInjector;

public interface FingerprintFragmentSubcomponent extends AndroidInjector<FingerprintFragment> {
    interface Factory extends AndroidInjector.Factory<FingerprintFragment> {
    }
}
