/*
 * Copies five presenter fields to and from a Bundle so they survive state loss. save reads each
 * field by reflection and writes it under a key equal to the field's name, and restore reads those
 * same keys back into the fields. Both methods do every Bundle read and write through HELPER,
 * which is built from this class's name and the BUNDLERS map. Fields are looked up with
 * getDeclaredField on the target's runtime class, so a renamed or removed presenter field fails at
 * runtime, not at compile time.
 */
package com.dordezo.passwarden.ui.screens.recoverykit;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * RecoveryKeyPresenter is final, so the runtime class of any target is exactly that class, and
 * getDeclaredField finds its private fields without walking superclasses.
 */
public class RecoveryKeyPresenter$$StateSaver<T extends RecoveryKeyPresenter> extends Injector.Object<T> {
    /**
     * Nothing in this class puts an entry into this map; HELPER still takes it.
     */
    private final static HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper("com.dordezo.passwarden.ui.screens.recoverykit.RecoveryKeyPresenter$$StateSaver", BUNDLERS);

    /**
     * Other fields, including the loaded display data and the QR bitmap, are not restored. They
     * are rebuilt when onViewAttach reloads. The master password is never saved: the presenter
     * takes it from the screen's arguments when it is created.
     */
    @Override
    public void restore(final T target, final Bundle state) {
        try {
            // Each block repeats one pattern: look up the field, open access only if it was
            // closed, copy the value, then close access again so the field ends as accessible as
            // it began.
            Field field = target.getClass().getDeclaredField("afterDuressPasswordCreated");
            boolean access = field.isAccessible();
            if (!access) { field.setAccessible(true); }
            // setBoolean works only on a primitive boolean field; changing the field's type to
            // Boolean would make this throw.
            field.setBoolean(target, HELPER.getBoolean(state, "afterDuressPasswordCreated"));
            if (!access) { field.setAccessible(false); }
        } catch (Exception e) {
            // Any reflection failure, such as a missing field or a wrong type, is wrapped
            // unchecked and thrown, so restore stops at the first bad field and leaves the later
            // fields untouched.
            throw new RuntimeException(e);
        }

        try {
            Field field = target.getClass().getDeclaredField("afterMasterPasswordChanged");
            boolean access = field.isAccessible();
            if (!access) { field.setAccessible(true); }
            field.setBoolean(target, HELPER.getBoolean(state, "afterMasterPasswordChanged"));
            if (!access) { field.setAccessible(false); }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        try {
            Field field = target.getClass().getDeclaredField("afterMasterPasswordCreated");
            boolean access = field.isAccessible();
            if (!access) { field.setAccessible(true); }
            field.setBoolean(target, HELPER.getBoolean(state, "afterMasterPasswordCreated"));
            if (!access) { field.setAccessible(false); }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        try {
            Field field = target.getClass().getDeclaredField("keyChainUUID");
            boolean access = field.isAccessible();
            if (!access) { field.setAccessible(true); }
            // keyChainUUID is the only object field; set stores whatever string the helper
            // returns, replacing the value the constructor took from the arguments.
            field.set(target, HELPER.getString(state, "keyChainUUID"));
            if (!access) { field.setAccessible(false); }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        try {
            Field field = target.getClass().getDeclaredField("showIamSureAlert");
            boolean access = field.isAccessible();
            if (!access) { field.setAccessible(true); }
            field.setBoolean(target, HELPER.getBoolean(state, "showIamSureAlert"));
            if (!access) { field.setAccessible(false); }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Writes the same five keys that restore reads; the key strings here and in restore must match
     * exactly for a value to round-trip.
     */
    @Override
    public void save(final T target, final Bundle state) {
        try {
            Field field = target.getClass().getDeclaredField("afterDuressPasswordCreated");
            boolean access = field.isAccessible();
            if (!access) { field.setAccessible(true); }
            HELPER.putBoolean(state, "afterDuressPasswordCreated", field.getBoolean(target));
            if (!access) { field.setAccessible(false); }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        try {
            Field field = target.getClass().getDeclaredField("afterMasterPasswordChanged");
            boolean access = field.isAccessible();
            if (!access) { field.setAccessible(true); }
            HELPER.putBoolean(state, "afterMasterPasswordChanged", field.getBoolean(target));
            if (!access) { field.setAccessible(false); }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        try {
            Field field = target.getClass().getDeclaredField("afterMasterPasswordCreated");
            boolean access = field.isAccessible();
            if (!access) { field.setAccessible(true); }
            HELPER.putBoolean(state, "afterMasterPasswordCreated", field.getBoolean(target));
            if (!access) { field.setAccessible(false); }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        try {
            Field field = target.getClass().getDeclaredField("keyChainUUID");
            boolean access = field.isAccessible();
            if (!access) { field.setAccessible(true); }
            // The cast is needed because get returns Object; a null keyChainUUID passes through as
            // null.
            HELPER.putString(state, "keyChainUUID", (String) field.get(target));
            if (!access) { field.setAccessible(false); }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        try {
            Field field = target.getClass().getDeclaredField("showIamSureAlert");
            boolean access = field.isAccessible();
            if (!access) { field.setAccessible(true); }
            // Saving this flag means a share or copy done before the state was lost still
            // suppresses the leaving alert after restore.
            HELPER.putBoolean(state, "showIamSureAlert", field.getBoolean(target));
            if (!access) { field.setAccessible(false); }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }
}
