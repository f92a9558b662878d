/*
 * Dagger Android member injector for CreateMasterPasswordFragment, whose nested Builder is the
 * factory that creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.createmasterpassword.CreateMasterPasswordFragment;

import dagger.android.AndroidInjector;

public interface CreateMasterPasswordFragmentSubcomponent extends AndroidInjector<CreateMasterPasswordFragment> {

    interface Builder extends AndroidInjector.Factory<CreateMasterPasswordFragment> {
    }

}
