/*
 * Saves the presenter's currentStep, password and vaults fields into an Android Bundle and
 * restores them, reading and writing each private field by reflection under a key equal to its
 * field name. save and restore must stay in step, using the same keys and value kinds: int, String
 * and Serializable. Each field is handled in its own try block, and any reflection or helper
 * failure is rethrown unchecked, so a failure on one field stops the rest of that call.
 */
package com.dordezo.passwarden.ui.screens.paranoidmodewizard;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;

public class EvviZoWizardPresenter$$StateSaver<T extends com.dordezo.passwarden.ui.screens.paranoidmodewizard.EvviZoWizardPresenter> extends Injector.Object<T> {

	/**
	 * Handed to HELPER at construction; this class never adds an entry to it.
	 */
	private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER =
		new InjectionHelper(
			"com.dordezo.passwarden.ui.screens.paranoidmodewizard.EvviZoWizardPresenter$$StateSaver",
            BUNDLERS
		);


    @Override
    public void restore(T target, Bundle state) {
        try {
            // The field is looked up on the runtime class of target, so it is found only if that
            // exact class declares a field of this name.
            Field field = target.getClass().getDeclaredField("currentStep");
            // Access is switched on only when it was off, and the original flag is put back after
            // the write.
            boolean state2 = field.isAccessible(); if (!state2) field.setAccessible(true);
            field.setInt(target, HELPER.getInt(state, "currentStep"));
            if (!state2) field.setAccessible(false);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        try {
            Field field = target.getClass().getDeclaredField("password");
            boolean state2 = field.isAccessible(); if (!state2) field.setAccessible(true);
            field.set(target, HELPER.getString(state, "password"));
            if (!state2) field.setAccessible(false);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        try {
            Field field = target.getClass().getDeclaredField("vaults");
            boolean state2 = field.isAccessible(); if (!state2) field.setAccessible(true);
            // Whatever Serializable was stored under the key is assigned straight into the list
            // field. A value of another type makes field.set throw, and that is wrapped below.
            field.set(target, HELPER.getSerializable(state, "vaults"));
            if (!state2) field.setAccessible(false);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void save(T target, Bundle state) {
        try {
            Field field = target.getClass().getDeclaredField("currentStep");
            boolean state2 = field.isAccessible(); if (!state2) field.setAccessible(true);
            // The key and value kind here must match the getInt read in restore.
            HELPER.putInt(state, "currentStep", field.getInt(target));
            if (!state2) field.setAccessible(false);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        try {
            Field field = target.getClass().getDeclaredField("password");
            boolean state2 = field.isAccessible(); if (!state2) field.setAccessible(true);
            HELPER.putString(state, "password", (String) field.get(target));
            if (!state2) field.setAccessible(false);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        try {
            Field field = target.getClass().getDeclaredField("vaults");
            boolean state2 = field.isAccessible(); if (!state2) field.setAccessible(true);
            // The cast holds for the declared ArrayList field, because ArrayList implements
            // Serializable.
            HELPER.putSerializable(state, "vaults", (Serializable) field.get(target));
            if (!state2) field.setAccessible(false);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
