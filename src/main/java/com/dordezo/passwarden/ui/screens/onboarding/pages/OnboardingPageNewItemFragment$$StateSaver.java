/*
 * Copies the boxed Boolean showAddVaultItemFragment between an OnboardingPageNewItemFragment and a
 * saved-state Bundle by reflection, using a key with the same name as the field. Each method makes
 * the private field accessible only if it was not already, and resets that flag afterwards. Any
 * reflection or bundle failure is wrapped in a RuntimeException.
 */
package com.dordezo.passwarden.ui.screens.onboarding.pages;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.lang.reflect.Field;
import java.util.HashMap;

public class OnboardingPageNewItemFragment$$StateSaver<T extends OnboardingPageNewItemFragment> extends Injector.Object<T> {

    /**
     * Handed to the helper along with this class name; nothing is registered in it here, since
     * only a Boolean is stored.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    private static final InjectionHelper HELPER = new InjectionHelper("com.dordezo.passwarden.ui.screens.onboarding.pages.OnboardingPageNewItemFragment$$StateSaver", BUNDLERS);
    
    @Override
    public void restore(T target, Bundle state) {
        try {
            // The fragment class is final, so getClass() is always that class and getDeclaredField
            // finds its private field.
            Field field = target.getClass().getDeclaredField("showAddVaultItemFragment");
            boolean isAccessible = field.isAccessible();
            if (!isAccessible) {
                field.setAccessible(true);
            }
            field.set(target, HELPER.getBoxedBoolean(state, "showAddVaultItemFragment"));
            if (!isAccessible) {
                field.setAccessible(false);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void save(T target, Bundle state) {
        try {
            Field field = target.getClass().getDeclaredField("showAddVaultItemFragment");
            boolean isAccessible = field.isAccessible();
            if (!isAccessible) {
                field.setAccessible(true);
            }
            // The cast keeps null, so an unset flag reaches the boxed put instead of failing on
            // unboxing.
            HELPER.putBoxedBoolean(state, "showAddVaultItemFragment", (Boolean)field.get(target));
            if (!isAccessible) {
                field.setAccessible(false);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
