/*
 * Persists the presenter's private emails list into an Android Bundle and restores it, reaching
 * the field by reflection and writing it through the StringListBundler registered under the key
 * "emails". save and restore must use that same key, since HELPER looks the bundler up by that
 * name in BUNDLERS.
 */
package com.dordezo.passwarden.ui.screens.zalvazo;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import app.util.StringListBundler;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;

public class ZalvaZoPresenter$$StateSaver<T extends ZalvaZoPresenter> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper("com.dordezo.passwarden.ui.screens.zalvazo.ZalvaZoPresenter$$StateSaver", BUNDLERS);

    static {
        BUNDLERS.put("emails", new StringListBundler());
    }

    public void restore(T target, Bundle source) {
        try {
            Field f2 = target.getClass().getDeclaredField("emails");
            // The previous accessibility flag is put back after the read or write; any reflective
            // failure, such as the field being renamed, is rethrown as an unchecked
            // RuntimeException.
            boolean acc = f2.isAccessible();
            f2.setAccessible(true);
            f2.set(target, HELPER.getWithBundler(source, "emails"));
            f2.setAccessible(acc);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void save(T target, Bundle state) {
        try {
            Field f2 = target.getClass().getDeclaredField("emails");
            boolean acc = f2.isAccessible();
            f2.setAccessible(true);
            HELPER.putWithBundler(state, "emails", (Serializable) f2.get(target));
            f2.setAccessible(acc);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
