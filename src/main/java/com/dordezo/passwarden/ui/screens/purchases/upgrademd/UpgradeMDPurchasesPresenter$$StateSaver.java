/*
 * Saves and restores the presenter's private mdPurchaseSelected flag to and from an Android Bundle
 * by reflection, using the state library's InjectionHelper to read and write a boolean under the
 * key "mdPurchaseSelected". save and restore follow the same steps: look up the declared field by
 * name, open access if it was closed, move the value, then put access back as it was. Any
 * reflection or bundle failure is rethrown wrapped in a RuntimeException.
 */
package com.dordezo.passwarden.ui.screens.purchases.upgrademd;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.lang.reflect.Field;
import java.util.HashMap;

public class UpgradeMDPurchasesPresenter$$StateSaver<T extends UpgradeMDPurchasesPresenter> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER =
            new InjectionHelper("com.dordezo.passwarden.ui.screens.purchases.upgrademd.UpgradeMDPurchasesPresenter$$StateSaver", BUNDLERS);

    @Override
    public void restore(T obj, Bundle bundle) {
        try {
            Field field = obj.getClass().getDeclaredField("mdPurchaseSelected");
            // The original accessibility is remembered so the field is closed again afterwards
            // rather than left open.
            boolean accessible = field.isAccessible();
            if (!accessible) {
                field.setAccessible(true);
            }
            field.setBoolean(obj, HELPER.getBoolean(bundle, "mdPurchaseSelected"));
            if (!accessible) {
                field.setAccessible(false);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void save(T obj, Bundle bundle) {
        try {
            // The key and field name are plain strings, so renaming the presenter field makes
            // getDeclaredField throw here.
            Field field = obj.getClass().getDeclaredField("mdPurchaseSelected");
            boolean accessible = field.isAccessible();
            if (!accessible) {
                field.setAccessible(true);
            }
            HELPER.putBoolean(bundle, "mdPurchaseSelected", field.getBoolean(obj));
            if (!accessible) {
                field.setAccessible(false);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
