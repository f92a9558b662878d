/*
 * Static helpers that write dependencies straight into fields of a PWAutofillService instance: one
 * sets its preferencesManager field, the other its autofillSaveRequestParser field.
 */
package app.autofill;

import com.dordezo.passwarden.repository.autofill.PWAutofillService;

import app.billing.PreferencesManager;

import dagger.MembersInjector;

public final class AutofillServiceInjector {

    public static void injectVaultSource(
            PWAutofillService instance, PreferencesManager preferencesManager) {
        instance.preferencesManager = preferencesManager;
    }

    public static void injectParser(
            PWAutofillService instance, SaveRequestParser saveRequestParser) {
        instance.autofillSaveRequestParser = saveRequestParser;
    }
}
