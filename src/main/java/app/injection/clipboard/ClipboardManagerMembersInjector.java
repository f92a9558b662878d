/*
 * Writes the given PreferencesManager straight into a PWClearClipboardManager's preferencesManager
 * field, replacing any value already there.
 */
package app.injection.clipboard;

import com.dordezo.passwarden.repository.clipboardservice.PWClearClipboardManager;

import app.billing.PreferencesManager;

import dagger.MembersInjector;

public final class ClipboardManagerMembersInjector {

    public static void injectDependency(PWClearClipboardManager instance, PreferencesManager preferencesStore) {
        instance.preferencesManager = preferencesStore;
    }
}
