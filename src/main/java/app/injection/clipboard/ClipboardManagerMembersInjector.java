package app.injection.clipboard;

import com.dordezo.passwarden.repository.clipboardservice.PWClearClipboardManager;

import app.billing.PreferencesStore;

import k.a;

public final class ClipboardManagerMembersInjector implements a<PWClearClipboardManager> {

    /**
     * Assigns the field directly, replacing any earlier value, with no null check.
     */
    public static void injectDependency(PWClearClipboardManager instance, PreferencesStore preferencesStore) {
        instance.preferencesManager = preferencesStore;
    }
}
