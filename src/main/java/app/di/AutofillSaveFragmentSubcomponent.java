/*
 * Dagger Android member injector for AutofillSaveFragment, whose nested Builder is the factory
 * that creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.autofill.autofillsave.AutofillSaveFragment;

import dagger.android.AndroidInjector;

public interface AutofillSaveFragmentSubcomponent extends AndroidInjector<AutofillSaveFragment> {

    interface Builder extends AndroidInjector.Factory<AutofillSaveFragment> {
    }

}
