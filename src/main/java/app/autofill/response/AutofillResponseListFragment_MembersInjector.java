/*
 * Dagger member injector that stores the supplied presenter contract in the autofill response list
 * fragment's presenter field. It must run before the fragment reads that field.
 */
package app.autofill.response;

import com.dordezo.passwarden.ui.screens.autofill.autofillresponse.AutofillResponseListFragment;

import dagger.MembersInjector;

public final class AutofillResponseListFragment_MembersInjector {
    public static void injectMembers(AutofillResponseListFragment instance, AutofillResponseListPresenterContract presenter) {
        instance.presenter = presenter;
    }
}
