/*
 * Saves and restores the fragment's private currentTab field to and from a Bundle by reflection,
 * through an InjectionHelper built from this class's name and an empty bundler map. save and
 * restore mirror each other: each looks up the declared field, opens access if needed, copies the
 * value as a Serializable under the key "currentTab", and then puts access back as it was.
 */
package com.dordezo.passwarden.ui.screens.purchases.plans;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;

public class PurchasesFragment$$StateSaver<T extends PurchasesFragment> extends Injector.Object<T> {
    private static final InjectionHelper HELPER;
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

    static {
        HELPER = new InjectionHelper("com.dordezo.passwarden.ui.screens.purchases.plans.PurchasesFragment$$StateSaver", BUNDLERS);
    }

    @java.lang.Override
    public void restore(T target, Bundle bundle) {
        try {
            final Field currentTabField = target.getClass().getDeclaredField("currentTab");
            // The earlier accessibility is remembered so the field is left as it was found once
            // the copy is done.
            final boolean accessiblePrivateField = currentTabField.isAccessible();
            if (!accessiblePrivateField) {
                currentTabField.setAccessible(true);
            }
            currentTabField.set(target, HELPER.getSerializable(bundle, "currentTab"));
            if (!accessiblePrivateField) {
                currentTabField.setAccessible(false);
            }

        } catch (Exception e) {
            // Any reflection failure, such as the field being renamed or removed, is rethrown
            // unchecked, so it surfaces on the first save or restore.
            throw new RuntimeException(e);
        }
    }

    @java.lang.Override
    public void save(T target, Bundle bundle) {
        try {
            final Field currentTabField = target.getClass().getDeclaredField("currentTab");
            final boolean accessiblePrivateField = currentTabField.isAccessible();
            if (!accessiblePrivateField) {
                currentTabField.setAccessible(true);
            }
            // The cast holds because Tab is an enum and so Serializable; a null field value is
            // passed on as null.
            HELPER.putSerializable(bundle, "currentTab", (Serializable) currentTabField.get(target));
            if (!accessiblePrivateField) {
                currentTabField.setAccessible(false);
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
