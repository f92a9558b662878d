/*
 * Saves and restores three private fields of a FingerprintPresenter (afterMasterPasswordCreated,
 * recoveryKey and setupFingerprintLock) to and from a Bundle by reflection, using the state
 * library's InjectionHelper with each field's own name as the bundle key. save reads each field
 * and writes it under that key, and restore reads each key back into the field, both in the same
 * fixed order. A field is made accessible only for the moment it is read or written and is then
 * set back to its earlier flag. Any reflection or bundle failure is rethrown as a
 * RuntimeException, so one missing or renamed field stops the whole save or restore.
 */
package com.dordezo.passwarden.ui.screens.lockscreen.fingerprint;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.lang.reflect.Field;
import java.util.HashMap;

public class FingerprintPresenter$$StateSaver<T extends FingerprintPresenter> extends Injector.Object<T> {

    /**
     * Left empty, so the helper has no custom bundlers and handles only the plain boolean and
     * String values used below.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    /**
     * The helper is built with this class's fully qualified name and the shared bundler map; every
     * get and put below goes through it.
     */
    private static final InjectionHelper HELPER = new InjectionHelper("com.dordezo.passwarden.ui.screens.lockscreen.fingerprint.FingerprintPresenter$$StateSaver", BUNDLERS);
    
    
    @Override
    public void restore(final T target, final Bundle state) {
        // getDeclaredField on the runtime class finds the private field because
        // FingerprintPresenter is final, so the runtime class is always the declaring class.
        try {
            Field field = target.getClass().getDeclaredField("afterMasterPasswordCreated");
            // The prior accessibility flag is remembered so the field is left exactly as it was
            // found once the value has been copied.
            final boolean accessible = field.isAccessible();
            if (!accessible) {
                field.setAccessible(true);
            }
            field.setBoolean(target, HELPER.getBoolean(state, "afterMasterPasswordCreated"));
            if (!accessible) {
                field.setAccessible(false);
            }
        } catch (Exception e) {
            // Checked reflection exceptions are wrapped so restore keeps the unchecked signature
            // of the overridden method.
            throw new RuntimeException(e);
        }
        try {
            Field field = target.getClass().getDeclaredField("recoveryKey");
            final boolean accessible = field.isAccessible();
            if (!accessible) {
                field.setAccessible(true);
            }
            field.set(target, HELPER.getString(state, "recoveryKey"));
            if (!accessible) {
                field.setAccessible(false);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        try {
            Field field = target.getClass().getDeclaredField("setupFingerprintLock");
            final boolean accessible = field.isAccessible();
            if (!accessible) {
                field.setAccessible(true);
            }
            field.setBoolean(target, HELPER.getBoolean(state, "setupFingerprintLock"));
            if (!accessible) {
                field.setAccessible(false);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void save(final T target, final Bundle state) {
        try {
            Field field = target.getClass().getDeclaredField("afterMasterPasswordCreated");
            final boolean accessible = field.isAccessible();
            if (!accessible) {
                field.setAccessible(true);
            }
            HELPER.putBoolean(state, "afterMasterPasswordCreated", field.getBoolean(target));
            if (!accessible) {
                field.setAccessible(false);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        try {
            Field field = target.getClass().getDeclaredField("recoveryKey");
            final boolean accessible = field.isAccessible();
            if (!accessible) {
                field.setAccessible(true);
            }
            // The field is read as an Object and cast, because recoveryKey is stored as a String
            // reference, not a primitive.
            String recoveryKeyVal = (String) field.get(target);
            HELPER.putString(state, "recoveryKey", recoveryKeyVal);
            if (!accessible) {
                field.setAccessible(false);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        try {
            Field field = target.getClass().getDeclaredField("setupFingerprintLock");
            final boolean accessible = field.isAccessible();
            if (!accessible) {
                field.setAccessible(true);
            }
            HELPER.putBoolean(state, "setupFingerprintLock", field.getBoolean(target));
            if (!accessible) {
                field.setAccessible(false);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
