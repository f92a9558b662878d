/*
 * Copies five presenter fields into a Bundle and back out, by reflection on fields declared in
 * BaseObtaDorItemsListPresenter. save reads each field from the target and stores it under a key
 * equal to the field's name. restore reads the same keys and writes the values back, so the two
 * methods must keep their key strings and value types in step. Each field is handled in its own
 * try block, and any reflection failure is rethrown unchecked, which stops the method at that
 * field.
 */
package com.dordezo.passwarden.ui.screens.securitydashboard.excellent;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * The saved fields are declared in BaseObtaDorItemsListPresenter, so they are looked up there. The
 * other subclasses of that class have no saver of their own and none is found for the base class,
 * so their fields are not saved.
 */
public class ObtaDorExcellentItemsListPresenter$$StateSaver<T extends ObtaDorExcellentItemsListPresenter> extends Injector.Object<T> {

    /**
     * No bundlers are added to this map here, so the helper gets an empty map.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

    /**
     * Shared by save and restore; the class-name string and the bundler map are handed to the
     * helper's constructor.
     */
    private static final InjectionHelper HELPER = new InjectionHelper("com.dordezo.passwarden.ui.screens.securitydashboard.excellent.ObtaDorExcellentItemsListPresenter$$StateSaver", BUNDLERS);

    /**
     * Fields are set in the order scroll flag, search mode, search text, tag filter, type filter;
     * if one throws, the fields after it keep their current values.
     */
    @Override
    public void restore(T target, Bundle source) {
        try {
            // Looked up on the base class because getDeclaredField does not search superclasses,
            // so a lookup on the target's own class would fail with NoSuchFieldException.
            Field field = BaseObtaDorItemsListPresenter.class.getDeclaredField("scrollToTopFirstTime");
            // The prior flag is kept so that the field is made inaccessible again afterwards only
            // if it was inaccessible before.
            boolean accessible = field.isAccessible();
            if (!accessible) field.setAccessible(true);
            field.setBoolean(target, HELPER.getBoolean(source, "scrollToTopFirstTime"));
            if (!accessible) field.setAccessible(false);
        } catch (Exception exc) {
            // Wraps NoSuchFieldException if a field is renamed or removed in the base class, and
            // IllegalAccessException or IllegalArgumentException from a mismatched type.
            throw new RuntimeException(exc);
        }
        try {
            Field field = BaseObtaDorItemsListPresenter.class.getDeclaredField("searchMode");
            boolean accessible = field.isAccessible();
            if (!accessible) field.setAccessible(true);
            field.setBoolean(target, HELPER.getBoolean(source, "searchMode"));
            if (!accessible) field.setAccessible(false);
        } catch (Exception exc) {
            throw new RuntimeException(exc);
        }
        try {
            Field field = BaseObtaDorItemsListPresenter.class.getDeclaredField("searchText");
            boolean accessible = field.isAccessible();
            if (!accessible) field.setAccessible(true);
            field.set(target, HELPER.getString(source, "searchText"));
            if (!accessible) field.setAccessible(false);
        } catch (Exception exc) {
            throw new RuntimeException(exc);
        }
        try {
            Field field = BaseObtaDorItemsListPresenter.class.getDeclaredField("tagFilter");
            boolean accessible = field.isAccessible();
            if (!accessible) field.setAccessible(true);
            field.set(target, HELPER.getString(source, "tagFilter"));
            if (!accessible) field.setAccessible(false);
        } catch (Exception exc) {
            throw new RuntimeException(exc);
        }
        try {
            Field field = BaseObtaDorItemsListPresenter.class.getDeclaredField("typeFilter");
            boolean accessible = field.isAccessible();
            if (!accessible) field.setAccessible(true);
            // Field.set throws IllegalArgumentException when the stored value cannot be assigned
            // to the field's type; that is wrapped below like the other failures.
            field.set(target, HELPER.getSerializable(source, "typeFilter"));
            if (!accessible) field.setAccessible(false);
        } catch (Exception exc) {
            throw new RuntimeException(exc);
        }
    }

    @Override
    public void save(T target, Bundle outState) {
        try {
            Field field = BaseObtaDorItemsListPresenter.class.getDeclaredField("scrollToTopFirstTime");
            boolean accessible = field.isAccessible();
            if (!accessible) field.setAccessible(true);
            HELPER.putBoolean(outState, "scrollToTopFirstTime", field.getBoolean(target));
            if (!accessible) field.setAccessible(false);
        } catch (Exception exc) {
            throw new RuntimeException(exc);
        }
        try {
            Field field = BaseObtaDorItemsListPresenter.class.getDeclaredField("searchMode");
            boolean accessible = field.isAccessible();
            if (!accessible) field.setAccessible(true);
            HELPER.putBoolean(outState, "searchMode", field.getBoolean(target));
            if (!accessible) field.setAccessible(false);
        } catch (Exception exc) {
            throw new RuntimeException(exc);
        }
        try {
            Field field = BaseObtaDorItemsListPresenter.class.getDeclaredField("searchText");
            boolean accessible = field.isAccessible();
            if (!accessible) field.setAccessible(true);
            HELPER.putString(outState, "searchText", (java.lang.String)field.get(target));
            if (!accessible) field.setAccessible(false);
        } catch (Exception exc) {
            throw new RuntimeException(exc);
        }
        try {
            Field field = BaseObtaDorItemsListPresenter.class.getDeclaredField("tagFilter");
            boolean accessible = field.isAccessible();
            if (!accessible) field.setAccessible(true);
            HELPER.putString(outState, "tagFilter", (java.lang.String)field.get(target));
            if (!accessible) field.setAccessible(false);
        } catch (Exception exc) {
            throw new RuntimeException(exc);
        }
        try {
            Field field = BaseObtaDorItemsListPresenter.class.getDeclaredField("typeFilter");
            boolean accessible = field.isAccessible();
            if (!accessible) field.setAccessible(true);
            // A null field value passes the cast unchanged; a value that is not Serializable
            // throws ClassCastException, which the catch wraps.
            HELPER.putSerializable(outState, "typeFilter", (Serializable)field.get(target));
            if (!accessible) field.setAccessible(false);
        } catch (Exception exc) {
            throw new RuntimeException(exc);
        }
    }
}
