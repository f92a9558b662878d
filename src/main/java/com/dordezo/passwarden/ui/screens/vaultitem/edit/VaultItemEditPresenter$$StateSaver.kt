/*
 * Copies four private VaultItemEditPresenter fields into a Bundle and back by reflection. Each
 * value is stored under a key equal to the field name, through the state library's
 * InjectionHelper. save and restore handle the same fields in the same order, so a field added to
 * one needs a matching key and type in the other. Each field is made accessible only for its
 * single read or write, and after a successful access its previous accessibility is set back. Any
 * reflection or cast failure is rethrown as a RuntimeException.
 */
package com.dordezo.passwarden.ui.screens.vaultitem.edit

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector
import java.io.Serializable
import java.util.HashMap

class `VaultItemEditPresenter$$StateSaver`<T : VaultItemEditPresenter> : Injector.Object<T>() {
  private companion object {
    /**
     * Nothing is put into this map here, so none of the four fields goes through a custom Bundler.
     */
    val BUNDLERS: HashMap<String, Bundler<*>> = HashMap()
    val HELPER: InjectionHelper = InjectionHelper("com.dordezo.passwarden.ui.screens.vaultitem.edit.VaultItemEditPresenter\$\$StateSaver", BUNDLERS)
  }

  /**
   * newRecord is read with getBoolean, so the presenter field must stay a primitive Boolean. The
   * other three are read as objects and may be null, and a null is written as it is.
   */
  override fun save(target: T, state: Bundle) {
    try {
      val declaredField = target.javaClass.getDeclaredField("autofillPackageName")
      var accessible = declaredField.isAccessible
      if (!accessible) {
        declaredField.isAccessible = true
      }

      val `object` = declaredField.get(target) as String?
      HELPER.putString(state, "autofillPackageName", `object`)
      if (!accessible) {
        declaredField.isAccessible = false
      }

    } catch (e: Exception) {
      throw RuntimeException(e)
    }

    try {
      val declaredField = target.javaClass.getDeclaredField("newRecord")
      var accessible = declaredField.isAccessible
      if (!accessible) {
        declaredField.isAccessible = true
      }

      val primitive = declaredField.getBoolean(target)
      HELPER.putBoolean(state, "newRecord", primitive)
      if (!accessible) {
        declaredField.isAccessible = false
      }

    } catch (e: Exception) {
      throw RuntimeException(e)
    }

    try {
      val declaredField = target.javaClass.getDeclaredField("vaultRecord")
      var accessible = declaredField.isAccessible
      if (!accessible) {
        declaredField.isAccessible = true
      }

      // The cast to Serializable fails at runtime if VaultRecord is not Serializable, and the
      // whole save then throws.
      val `object` = declaredField.get(target) as Serializable?
      HELPER.putSerializable(state, "vaultRecord", `object`)
      if (!accessible) {
        declaredField.isAccessible = false
      }

    } catch (e: Exception) {
      throw RuntimeException(e)
    }

    try {
      val declaredField = target.javaClass.getDeclaredField("vaultRecordBackup")
      var accessible = declaredField.isAccessible
      if (!accessible) {
        declaredField.isAccessible = true
      }

      val `object` = declaredField.get(target) as Serializable?
      HELPER.putSerializable(state, "vaultRecordBackup", `object`)
      if (!accessible) {
        declaredField.isAccessible = false
      }

    } catch (e: Exception) {
      throw RuntimeException(e)
    }

  }

  /**
   * Reads the keys that save wrote and assigns them straight to the fields, replacing whatever the
   * presenter built in its constructor or init block.
   */
  override fun restore(target: T, state: Bundle) {
    try {
      val declaredField = target.javaClass.getDeclaredField("autofillPackageName")
      var accessible = declaredField.isAccessible
      if (!accessible) {
        declaredField.isAccessible = true
      }

      val `object` = HELPER.getString(state, "autofillPackageName")
      declaredField.set(target, `object`)
      if (!accessible) {
        declaredField.isAccessible = false
      }

    } catch (e: Exception) {
      throw RuntimeException(e)
    }

    try {
      val declaredField = target.javaClass.getDeclaredField("newRecord")
      var accessible = declaredField.isAccessible
      if (!accessible) {
        declaredField.isAccessible = true
      }

      val primitive = HELPER.getBoolean(state, "newRecord")
      declaredField.setBoolean(target, primitive)
      if (!accessible) {
        declaredField.isAccessible = false
      }

    } catch (e: Exception) {
      throw RuntimeException(e)
    }

    try {
      val declaredField = target.javaClass.getDeclaredField("vaultRecord")
      var accessible = declaredField.isAccessible
      if (!accessible) {
        declaredField.isAccessible = true
      }

      // Field.set checks the value against the field's declared VaultRecord type at runtime, so
      // any other stored type throws here.
      val `object` = HELPER.getSerializable<java.io.Serializable>(state, "vaultRecord")
      declaredField.set(target, `object`)
      if (!accessible) {
        declaredField.isAccessible = false
      }

    } catch (e: Exception) {
      throw RuntimeException(e)
    }

    try {
      val declaredField = target.javaClass.getDeclaredField("vaultRecordBackup")
      var accessible = declaredField.isAccessible
      if (!accessible) {
        declaredField.isAccessible = true
      }

      val `object` = HELPER.getSerializable<java.io.Serializable>(state, "vaultRecordBackup")
      declaredField.set(target, `object`)
      if (!accessible) {
        declaredField.isAccessible = false
      }

    } catch (e: Exception) {
      throw RuntimeException(e)
    }

  }
}
