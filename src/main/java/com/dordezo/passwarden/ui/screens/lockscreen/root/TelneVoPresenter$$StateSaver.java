/*
 * Saves and restores the presenter's private autofillUnlock flag in a Bundle under the key
 * "autofillUnlock", using reflection because the field is private. save reads the field and writes
 * it through the shared InjectionHelper; restore reads that key back and sets the field, so both
 * methods must keep the same key and field name.
 */
package com.dordezo.passwarden.ui.screens.lockscreen.root;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.lang.reflect.Field;
import java.util.HashMap;

public class TelneVoPresenter$$StateSaver<T extends TelneVoPresenter> extends Injector.Object<T> {

    private static final HashMap<String, com.evernote.android.state.Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    private static final InjectionHelper HELPER = new InjectionHelper("com.dordezo.passwarden.ui.screens.lockscreen.root.TelneVoPresenter$$StateSaver", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        try {
            Field field = target.getClass().getDeclaredField("autofillUnlock");
            // Accessibility is turned on only for this one access and switched back off afterwards
            // if it was off before. Any reflection failure, such as a renamed field, is rethrown
            // as an unchecked RuntimeException.
            boolean wasAccessible = field.isAccessible();
            if (!wasAccessible) {
                field.setAccessible(true);
            }
            field.setBoolean(target, HELPER.getBoolean(state, "autofillUnlock"));
            if (!wasAccessible) {
                field.setAccessible(false);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void save(T target, Bundle state) {
        try {
            Field field = target.getClass().getDeclaredField("autofillUnlock");
            boolean wasAccessible = field.isAccessible();
            if (!wasAccessible) {
                field.setAccessible(true);
            }
            HELPER.putBoolean(state, "autofillUnlock", field.getBoolean(target));
            if (!wasAccessible) {
                field.setAccessible(false);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
