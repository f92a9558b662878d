/*
 * Saves and restores the fragment's private showEnterMasterPasswordForCustomLock Boolean in a
 * Bundle, through reflection and the Android-State InjectionHelper, as a boxed Boolean under a key
 * equal to the field name. save and restore each look the field up by that exact name on the
 * target's runtime class. Each opens the field for access only if it was closed, then closes it
 * again afterwards. Any failure, such as the field being renamed, is rethrown as a
 * RuntimeException.
 */
package com.dordezo.passwarden.ui.screens.onboarding.pages;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.lang.reflect.Field;
import java.util.HashMap;

public class OnboardingPageFingerprintFragment$$StateSaver<T extends OnboardingPageFingerprintFragment>
        extends Injector.Object<T> {

    /**
     * Nothing in this class adds to the map, so it stays empty here.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

    private static final InjectionHelper HELPER = new InjectionHelper(
            "com.dordezo.passwarden.ui.screens.onboarding.pages.OnboardingPageFingerprintFragment$$StateSaver",
            BUNDLERS);

    @Override
    public void restore(T target, Bundle bundle) {
        try {
            Field f = target.getClass().getDeclaredField("showEnterMasterPasswordForCustomLock");
            boolean wasAccessible = f.isAccessible();
            if (!wasAccessible) {
                f.setAccessible(true);
            }
            // The key read here must equal the key written in save; both are the field name.
            f.set(target, HELPER.getBoxedBoolean(bundle, "showEnterMasterPasswordForCustomLock"));
            if (!wasAccessible) {
                f.setAccessible(false);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    @Override
    public void save(T target, Bundle bundle) {
        try {
            Field f = target.getClass().getDeclaredField("showEnterMasterPasswordForCustomLock");
            boolean wasAccessible = f.isAccessible();
            if (!wasAccessible) {
                f.setAccessible(true);
            }
            HELPER.putBoxedBoolean(bundle, "showEnterMasterPasswordForCustomLock", (java.lang.Boolean) f.get(target));
            if (!wasAccessible) {
                f.setAccessible(false);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
