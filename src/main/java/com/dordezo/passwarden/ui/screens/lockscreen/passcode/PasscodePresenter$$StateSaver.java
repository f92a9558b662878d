/*
 * Copies five private fields of a PasscodePresenter into a Bundle and back, so the presenter's
 * passcode entry state survives being recreated. save reads each field by reflection and stores it
 * under a key equal to the field's name through the shared helper, and restore reads the same keys
 * and writes them back into the same fields. Both methods visit the fields in the same order with
 * the same key strings, so renaming a field means changing both methods and the presenter
 * together. Any reflection failure is rethrown as a RuntimeException, which ends the save or
 * restore at that field.
 */
package com.dordezo.passwarden.ui.screens.lockscreen.passcode;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.lang.reflect.Field;
import java.util.HashMap;

public class PasscodePresenter$$StateSaver<T extends PasscodePresenter> extends Injector.Object<T>
{
  /**
   * Bundler map passed to the helper; nothing in this class adds to it, and every value here goes
   * through the helper's typed get and put calls instead.
   */
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

  /**
   * Helper named after this class's full name; every call passes the presenter field's own name as
   * the Bundle key.
   */
  private static final InjectionHelper HELPER =
      new InjectionHelper("com.dordezo.passwarden.ui.screens.lockscreen.passcode.PasscodePresenter$$StateSaver",
          BUNDLERS);

  @Override
  public void restore(T target, Bundle state)
  {
    // Reused by all five blocks; each block looks the field up by name on the runtime class, which
    // finds the private fields because PasscodePresenter is final and declares them itself.
    Field field = null;
    try {
      field = target.getClass().getDeclaredField("confirmThis");
      // The previous accessibility is remembered so it can be put back once the value is written.
      boolean isAccessible = field.isAccessible();
      if (!isAccessible) {
        field.setAccessible(true);
      }
      field.set(target, HELPER.getCharArray(state, "confirmThis"));
      if (!isAccessible) {
        field.setAccessible(false);
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    try {
      field = target.getClass().getDeclaredField("currentIndex");
      boolean isAccessible = field.isAccessible();
      if (!isAccessible) {
        field.setAccessible(true);
      }
      // The primitive int is set with setInt, and the boolean below with setBoolean, because the
      // plain set call is used only for the object fields.
      field.setInt(target, HELPER.getInt(state, "currentIndex"));
      if (!isAccessible) {
        field.setAccessible(false);
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    try {
      field = target.getClass().getDeclaredField("currentPin");
      boolean isAccessible = field.isAccessible();
      if (!isAccessible) {
        field.setAccessible(true);
      }
      field.set(target, HELPER.getCharArray(state, "currentPin"));
      if (!isAccessible) {
        field.setAccessible(false);
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    try {
      field = target.getClass().getDeclaredField("recoveryKey");
      boolean isAccessible = field.isAccessible();
      if (!isAccessible) {
        field.setAccessible(true);
      }
      // The recovery key is restored as a String under the same key that save writes.
      field.set(target, HELPER.getString(state, "recoveryKey"));
      if (!isAccessible) {
        field.setAccessible(false);
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    try {
      field = target.getClass().getDeclaredField("setupPasscodeLock");
      boolean isAccessible = field.isAccessible();
      if (!isAccessible) {
        field.setAccessible(true);
      }
      field.setBoolean(target, HELPER.getBoolean(state, "setupPasscodeLock"));
      if (!isAccessible) {
        field.setAccessible(false);
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public void save(T target, Bundle state)
  {
    // Mirrors restore, reading each field and putting it into the Bundle in the same order.
    Field field = null;
    try {
      field = target.getClass().getDeclaredField("confirmThis");
      boolean isAccessible = field.isAccessible();
      if (!isAccessible) {
        field.setAccessible(true);
      }
      // The field is cast to char[] to pick the char-array put; confirmThis holds the first
      // passcode entry once the user has confirmed it.
      HELPER.putCharArray(state, "confirmThis", (char[]) field.get(target));
      if (!isAccessible) {
        field.setAccessible(false);
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    try {
      field = target.getClass().getDeclaredField("currentIndex");
      boolean isAccessible = field.isAccessible();
      if (!isAccessible) {
        field.setAccessible(true);
      }
      // The int is read with getInt so the put receives a primitive value.
      HELPER.putInt(state, "currentIndex", field.getInt(target));
      if (!isAccessible) {
        field.setAccessible(false);
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    try {
      field = target.getClass().getDeclaredField("currentPin");
      boolean isAccessible = field.isAccessible();
      if (!isAccessible) {
        field.setAccessible(true);
      }
      HELPER.putCharArray(state, "currentPin", (char[]) field.get(target));
      if (!isAccessible) {
        field.setAccessible(false);
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    try {
      field = target.getClass().getDeclaredField("recoveryKey");
      boolean isAccessible = field.isAccessible();
      if (!isAccessible) {
        field.setAccessible(true);
      }
      HELPER.putString(state, "recoveryKey", (String) field.get(target));
      if (!isAccessible) {
        field.setAccessible(false);
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    try {
      field = target.getClass().getDeclaredField("setupPasscodeLock");
      boolean isAccessible = field.isAccessible();
      if (!isAccessible) {
        field.setAccessible(true);
      }
      HELPER.putBoolean(state, "setupPasscodeLock", field.getBoolean(target));
      if (!isAccessible) {
        field.setAccessible(false);
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
}
