package app.injection.clipboard;

import com.dordezo.passwarden.repository.clipboardservice.PWClearClipboardManager;

import app.billing.PreferencesStore;

import dagger.MembersInjector;

public final class ClipboardManagerMembersInjector implements MembersInjector<PWClearClipboardManager> {

    /**
     * Assigns the field directly, replacing any earlier value, with no null check.
     */
    public static void injectDependency(PWClearClipboardManager instance, PreferencesStore preferencesStore) {
        instance.preferencesManager = preferencesStore;
    }
}
