/*
 * Dagger Android member injector for ChangeMasterPasswordFragment, whose nested Builder is the
 * factory that creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.changemasterpassword.ChangeMasterPasswordFragment;

import dagger.android.AndroidInjector;

public interface ChangeMasterPasswordFragmentSubcomponent extends AndroidInjector<ChangeMasterPasswordFragment> {

    interface Builder extends AndroidInjector.Factory<ChangeMasterPasswordFragment> {
    }

}
