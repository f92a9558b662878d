/*
 * Saves and restores SettingsChooseFragment's private cantLock and current fields to a Bundle
 * through reflection. Both fields follow the same steps: look the field up by name on the runtime
 * class, make it accessible if it was not, read or write it through the shared InjectionHelper
 * under a key equal to the field name, then undo the accessibility change. The field names, keys
 * and types in save and restore must match the fragment's fields, so renaming or retyping either
 * field there means changing the strings here too.
 */
package com.dordezo.passwarden.ui.screens.settings.choose

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector
import java.util.HashMap

class `SettingsChooseFragment$$StateSaver`<T: SettingsChooseFragment> : Injector.Object<T>() {

    override fun save(target: T, state: Bundle) {
        try {
            var field: java.lang.reflect.Field? = target.javaClass.getDeclaredField("cantLock")
            val wasAccessible = field!!.isAccessible
            if (!wasAccessible) {
                field.isAccessible = true
            }
            HELPER.putBoolean(state, "cantLock", field.getBoolean(target))
            // When the field was already accessible, setting it to null skips the reset below.
            // Only an access flag that this block turned on is turned off again.
            if (wasAccessible) {
                field = null
            }
            if (field != null) {
                field.isAccessible = false
            }
        } catch (e: Exception) {
            // Any reflection failure, such as a missing field, surfaces as an unchecked
            // RuntimeException instead of silently losing the value.
            throw RuntimeException(e)
        }

        try {
            var field: java.lang.reflect.Field? = target.javaClass.getDeclaredField("current")
            val wasAccessible = field!!.isAccessible
            if (!wasAccessible) {
                field.isAccessible = true
            }
            HELPER.putInt(state, "current", field.getInt(target))
            if (wasAccessible) {
                field = null
            }
            if (field != null) {
                field.isAccessible = false
            }
        } catch (e: Exception) {
            throw RuntimeException(e)
        }


    }

    override fun restore(target: T, state: Bundle) {
        try {
            var field: java.lang.reflect.Field? = target.javaClass.getDeclaredField("cantLock")
            val wasAccessible = field!!.isAccessible
            if (!wasAccessible) {
                field.isAccessible = true
            }
            field.setBoolean(target, HELPER.getBoolean(state, "cantLock"))
            if (wasAccessible) {
                field = null
            }
            if (field != null) {
                field.isAccessible = false
            }
        } catch (e: java.lang.Exception) {
            throw java.lang.RuntimeException(e)
        }
        try {
            var field: java.lang.reflect.Field? = target.javaClass.getDeclaredField("current")
            val wasAccessible = field!!.isAccessible
            if (!wasAccessible) {
                field.isAccessible = true
            }
            // The restored index is what onViewCreated later sees, and it stops BUNDLE_CURRENT
            // from overriding the user's last choice.
            field.setInt(target, HELPER.getInt(state, "current"))
            if (wasAccessible) {
                field = null
            }
            if (field != null) {
                field.isAccessible = false
            }
        } catch (e: Exception) {
            throw RuntimeException(e)
        }

    }

    companion object {

        private val HELPER: InjectionHelper
        private val BUNDLERS = HashMap<String, Bundler<*>>()

        init {
            // BUNDLERS stays empty, so no custom bundlers are registered and only the primitive
            // boolean and int accessors are used.
            HELPER = InjectionHelper("com.dordezo.passwarden.ui.screens.settings.choose.SettingsChooseFragment\$\$StateSaver", BUNDLERS)
        }
    }

}
