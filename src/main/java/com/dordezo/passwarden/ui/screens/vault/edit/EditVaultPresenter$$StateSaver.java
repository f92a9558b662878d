/*
 * Saves and restores the presenter's private emails list in a Bundle through the Android-State
 * library. The static helper holds a bundler map in which the key "emails" is bound to
 * StringListBundler. Both save and restore reach the field by reflection under that same key, so
 * the key and the field name must stay in step.
 */
package com.dordezo.passwarden.ui.screens.vault.edit;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import app.util.StringListBundler;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;

public class EditVaultPresenter$$StateSaver<T extends EditVaultPresenter> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER;

    static {
        InjectionHelper injectionHelper = new InjectionHelper("com.dordezo.passwarden.ui.screens.vault.edit.EditVaultPresenter$$StateSaver", BUNDLERS);
        HELPER = injectionHelper;
        BUNDLERS.put("emails", new StringListBundler());
    }

    @Override
    public void restore(T target, Bundle state) {
        try {
            // EditVaultPresenter is final, so the runtime class of target is that class and
            // getDeclaredField finds the private field. Access is opened only for the call and
            // then restored, and any reflection failure is rethrown unchecked.
            Field field = target.getClass().getDeclaredField("emails");
            boolean wasAccessible = field.isAccessible();
            if (!wasAccessible) {
                field.setAccessible(true);
            }
            field.set(target, HELPER.getWithBundler(state, "emails"));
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
            Field field = target.getClass().getDeclaredField("emails");
            boolean wasAccessible = field.isAccessible();
            if (!wasAccessible) {
                field.setAccessible(true);
            }
            HELPER.putWithBundler(state, "emails", (Serializable) field.get(target));
            if (!wasAccessible) {
                field.setAccessible(false);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
