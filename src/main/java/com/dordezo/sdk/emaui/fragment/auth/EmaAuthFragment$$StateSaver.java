/*
 * Saves and restores two private fields of EmaAuthFragment, currentState and xAuthDialogShowed, in
 * a Bundle, using reflection and string keys. save and restore use the same keys, so the two
 * methods must be changed together. Any reflection or bundle failure is rethrown unchecked.
 */
package com.dordezo.sdk.emaui.fragment.auth;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.lang.reflect.Field;
import java.util.HashMap;

public class EmaAuthFragment$$StateSaver<T extends EmaAuthFragment> extends Injector.Object<T> {

    /**
     * No entry is ever put into this map here, so the helper works with an empty bundler table.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    /**
     * The helper is keyed by this saver's fully qualified class name.
     */
    private static final InjectionHelper HELPER = new InjectionHelper("com.dordezo.sdk.emaui.fragment.auth.EmaAuthFragment$$StateSaver", BUNDLERS);


    @Override
    public void restore(T target, Bundle state) {

        try {
            // getDeclaredField looks only at the runtime class's own fields. EmaAuthFragment is
            // final, so that class is always EmaAuthFragment.
            Field f = target.getClass().getDeclaredField("currentState");
            // The original accessibility is recorded and put back after the write, so the field is
            // not left opened up.
            boolean accessible = f.isAccessible();
            if (!accessible) f.setAccessible(true);
            f.setInt(target, HELPER.getInt(state, "currentState"));
            if (!accessible) f.setAccessible(false);

        } catch (Exception e) {
            // A renamed field or changed field type surfaces here as a RuntimeException, not as a
            // silently skipped value.
            throw new RuntimeException(e);
        }

        try {
            Field f = target.getClass().getDeclaredField("xAuthDialogShowed");
            boolean accessible = f.isAccessible();
            if (!accessible) f.setAccessible(true);
            f.setBoolean(target, HELPER.getBoolean(state, "xAuthDialogShowed"));
            if (!accessible) f.setAccessible(false);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public void save(T target, Bundle state) {

        try {
            Field f = target.getClass().getDeclaredField("currentState");
            boolean accessible = f.isAccessible();
            if (!accessible) f.setAccessible(true);
            // These keys must match the ones restore reads; renaming one side loses that value on
            // recreation.
            HELPER.putInt(state, "currentState", f.getInt(target));
            if (!accessible) f.setAccessible(false);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        try {
            Field f = target.getClass().getDeclaredField("xAuthDialogShowed");
            boolean accessible = f.isAccessible();
            if (!accessible) f.setAccessible(true);
            HELPER.putBoolean(state, "xAuthDialogShowed", f.getBoolean(target));
            if (!accessible) f.setAccessible(false);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

}
