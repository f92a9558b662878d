/*
 * Saves and restores the presenter's private name field to and from a Bundle under the key "name",
 * using reflection because the field is private. Each call makes the field accessible only if it
 * was not already, then puts that flag back. Any reflection failure, including a missing field, is
 * rethrown wrapped in a RuntimeException.
 */
package com.dordezo.passwarden.ui.screens.vault.create;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.lang.reflect.Field;
import java.util.HashMap;

public class CreateVaultPresenter$$StateSaver<T extends CreateVaultPresenter> extends Injector.Object<T> {


    /**
     * Left empty, so the helper handles the single String field with its own put and get methods.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

    private static final InjectionHelper HELPER = new InjectionHelper("com.dordezo.passwarden.ui.screens.vault.create"
            + ".CreateVaultPresenter$$StateSaver", BUNDLERS);

    @Override
    public void restore(final T target, final Bundle state) {
        try {
            // CreateVaultPresenter is final, so the runtime class is always the class that
            // declares name and getDeclaredField finds it.
            Field field = target.getClass().getDeclaredField("name");
            boolean accessible = field.isAccessible();
            if (!accessible) {
                field.setAccessible(true);
            }
            field.set(target, HELPER.getString(state, "name"));
            if (!accessible) {
                field.setAccessible(false);
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public void save(final T source, final Bundle outState) {
        try {
            // The same accessibility handling as in restore, with the value read from the field
            // and written into the bundle.
            Field field = source.getClass().getDeclaredField("name");
            boolean accessible = field.isAccessible();
            if (!accessible) {
                field.setAccessible(true);
            }
            HELPER.putString(outState, "name", (String) field.get(source));
            if (!accessible) {
                field.setAccessible(false);
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

}
