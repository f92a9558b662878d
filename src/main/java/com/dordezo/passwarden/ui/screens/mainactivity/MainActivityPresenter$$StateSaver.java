/*
 * Copies the presenter's two @StateReflection fields, deepLink and showSubscriptionExpired, into a
 * Bundle on save and back onto the presenter on restore. Each value is stored under a key equal to
 * its field name, and the fields are reached by reflection because they are private. Every access
 * makes the field accessible first and restores its previous accessibility flag afterwards.
 * BUNDLERS is never filled here, so InjectionHelper only handles the built-in String and boolean
 * values.
 */
package com.dordezo.passwarden.ui.screens.mainactivity;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * T is bounded by MainActivityPresenter, which is final, so target.getClass() is always exactly
 * that class and getDeclaredField finds its private fields.
 */
public class MainActivityPresenter$$StateSaver<T extends MainActivityPresenter> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

    private static final InjectionHelper HELPER = new InjectionHelper("com.dordezo.passwarden.ui.screens.mainactivity.MainActivityPresenter$$StateSaver", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        try {
            // The lookup is by the literal name, so renaming the field in the presenter makes this
            // throw NoSuchFieldException, which is then rethrown below.
            Field deepLinkField = target.getClass().getDeclaredField("deepLink");
            boolean deepLinkIsAccessible = deepLinkField.isAccessible();
            if (!deepLinkIsAccessible) {
                deepLinkField.setAccessible(true);
            }
            deepLinkField.set(target, HELPER.getString(state, "deepLink"));
            if (!deepLinkIsAccessible) {
                deepLinkField.setAccessible(false);
            }
        } catch (Exception e) {
            // Every reflection failure is wrapped unchecked, so restoring fails loudly instead of
            // leaving the field at its default.
            throw new RuntimeException(e);
        }
        try {
            Field showSubscriptionExpiredField = target.getClass().getDeclaredField("showSubscriptionExpired");
            boolean showSubscriptionExpiredIsAccessible = showSubscriptionExpiredField.isAccessible();
            if (!showSubscriptionExpiredIsAccessible) {
                showSubscriptionExpiredField.setAccessible(true);
            }
            // setBoolean needs a primitive boolean field; a Boolean wrapper field would make it
            // throw IllegalArgumentException.
            showSubscriptionExpiredField.setBoolean(target, HELPER.getBoolean(state, "showSubscriptionExpired"));
            if (!showSubscriptionExpiredIsAccessible) {
                showSubscriptionExpiredField.setAccessible(false);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void save(T target, Bundle state) {
        try {
            Field deepLinkField = target.getClass().getDeclaredField("deepLink");
            boolean deepLinkIsAccessible = deepLinkField.isAccessible();
            if (!deepLinkIsAccessible) {
                deepLinkField.setAccessible(true);
            }
            // The cast matches the declared String type of deepLink; null is stored as it is.
            HELPER.putString(state, "deepLink", (String) deepLinkField.get(target));
            if (!deepLinkIsAccessible) {
                deepLinkField.setAccessible(false);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        try {
            Field showSubscriptionExpiredField = target.getClass().getDeclaredField("showSubscriptionExpired");
            boolean showSubscriptionExpiredIsAccessible = showSubscriptionExpiredField.isAccessible();
            if (!showSubscriptionExpiredIsAccessible) {
                showSubscriptionExpiredField.setAccessible(true);
            }
            HELPER.putBoolean(state, "showSubscriptionExpired", showSubscriptionExpiredField.getBoolean(target));
            if (!showSubscriptionExpiredIsAccessible) {
                showSubscriptionExpiredField.setAccessible(false);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
