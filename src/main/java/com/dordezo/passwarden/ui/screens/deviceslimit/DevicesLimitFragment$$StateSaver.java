/*
 * Saves and restores DevicesLimitFragment's one boolean, refreshOnResume, under a key of the same
 * name, reading the private field by reflection. The field is made accessible only for the read or
 * write, then returned to its former accessibility. Any failure, such as a missing field, is
 * rethrown as a RuntimeException.
 */
package com.dordezo.passwarden.ui.screens.deviceslimit;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.lang.reflect.Field;
import java.util.HashMap;

public class DevicesLimitFragment$$StateSaver<T extends DevicesLimitFragment> extends Injector.Object<T> {
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final InjectionHelper HELPER = new InjectionHelper("com.dordezo.passwarden.ui.screens.deviceslimit.DevicesLimitFragment$$StateSaver", BUNDLERS);

  @Override
  public void restore(T target, Bundle state) {
    try {
      // getDeclaredField searches the runtime class; DevicesLimitFragment is final, so that is the
      // class that declares the field.
      final Field f = target.getClass().getDeclaredField("refreshOnResume");
      boolean wasAccessible = f.isAccessible();
      if (!wasAccessible) {
        f.setAccessible(true);
      }

      f.setBoolean(target, HELPER.getBoolean(state, "refreshOnResume"));
      if (!wasAccessible) {
        f.setAccessible(false);
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public void save(T target, Bundle state) {
    try {
      final Field f = target.getClass().getDeclaredField("refreshOnResume");
      boolean wasAccessible = f.isAccessible();
      if (!wasAccessible) {
        f.setAccessible(true);
      }

      // The boolean is written into the Bundle so restore can read it back under the same key.
      HELPER.putBoolean(state, "refreshOnResume", f.getBoolean(target));
      if (!wasAccessible) {
        f.setAccessible(false);
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
}
