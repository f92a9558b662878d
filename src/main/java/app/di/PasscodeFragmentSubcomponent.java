/*
 * Dagger Android member injector for PasscodeFragment, whose nested Builder is its creating
 * factory.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.lockscreen.passcode.PasscodeFragment;

import dagger.android.AndroidInjector;

public interface PasscodeFragmentSubcomponent extends AndroidInjector<PasscodeFragment> {

    interface Builder extends AndroidInjector.Factory<PasscodeFragment> {
    }

}
