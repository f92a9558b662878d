/*
 * Dagger Android member injector for AutofillResponseListFragment, whose nested Builder is the
 * factory that creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.autofill.autofillresponse.AutofillResponseListFragment;

import dagger.android.AndroidInjector;

public interface AutofillResponseListFragmentSubcomponent extends AndroidInjector<AutofillResponseListFragment> {

    interface Builder extends AndroidInjector.Factory<AutofillResponseListFragment> {
    }

}
