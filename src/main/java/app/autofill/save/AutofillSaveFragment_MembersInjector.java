/*
 * Dagger member injector that assigns the given save presenter contract to the autofill save
 * fragment's presenter field.
 */
package app.autofill.save;

import com.dordezo.passwarden.ui.screens.autofill.autofillsave.AutofillSaveFragment;

import dagger.MembersInjector;

public final class AutofillSaveFragment_MembersInjector {
    public static void injectMembers(AutofillSaveFragment instance, AutofillSavePresenterContract presenter) {
        instance.presenter = presenter;
    }
}
