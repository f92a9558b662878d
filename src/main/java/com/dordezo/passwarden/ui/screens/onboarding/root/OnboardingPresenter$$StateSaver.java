/*
 * Copies the onboarding presenter's private currentPage and startFromSettings fields into a Bundle
 * and back, reading and writing each one by reflection. save and restore handle the same two keys
 * in the same order. Each key is the field's own name, so renaming either field breaks both the
 * reflective lookup and the Bundle key. The static helper performs the typed Bundle reads and
 * writes; it is built with this class's name and an empty bundler map.
 */
package com.dordezo.passwarden.ui.screens.onboarding.root;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class OnboardingPresenter$$StateSaver<T extends OnboardingPresenter> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper("com.dordezo.passwarden.ui.screens.onboarding.root.OnboardingPresenter$$StateSaver", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        try {
            // getDeclaredField sees only fields declared on the runtime class itself;
            // OnboardingPresenter is final, so the runtime class is always that class and both
            // fields are found.
            java.lang.reflect.Field field = target.getClass().getDeclaredField("currentPage");
            // The prior accessibility flag is remembered so that it can be put back after the
            // write.
            boolean accessible = field.isAccessible();
            if (!accessible) {
                field.setAccessible(true);
            }
            field.setInt(target, HELPER.getInt(state, "currentPage"));
            if (!accessible) {
                field.setAccessible(false);
            }
        } catch (final Exception e) {
            // Any reflection or Bundle failure, such as a renamed field, is rethrown unchecked, so
            // the caller does not have to handle checked reflection exceptions.
            throw new RuntimeException(e);
        }
        try {
            java.lang.reflect.Field field = target.getClass().getDeclaredField("startFromSettings");
            boolean accessible = field.isAccessible();
            if (!accessible) {
                field.setAccessible(true);
            }
            field.setBoolean(target, HELPER.getBoolean(state, "startFromSettings"));
            if (!accessible) {
                field.setAccessible(false);
            }
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void save(T target, Bundle state) {
        try {
            java.lang.reflect.Field field = target.getClass().getDeclaredField("currentPage");
            boolean accessible = field.isAccessible();
            if (!accessible) {
                field.setAccessible(true);
            }
            // Reads the live value from the presenter and stores it under the same key that
            // restore reads back.
            HELPER.putInt(state, "currentPage", field.getInt(target));
            if (!accessible) {
                field.setAccessible(false);
            }
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
        try {
            java.lang.reflect.Field field = target.getClass().getDeclaredField("startFromSettings");
            boolean accessible = field.isAccessible();
            if (!accessible) {
                field.setAccessible(true);
            }
            HELPER.putBoolean(state, "startFromSettings", field.getBoolean(target));
            if (!accessible) {
                field.setAccessible(false);
            }
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }
}
