/*
 * Copies three private fields of AutofillSavePresenter into and out of an Android Bundle by
 * reflection, as an Injector for the Android State library. save reads allDataSourceLoaded as an
 * int, and recordForSave and selectedVault as Serializable values, storing each under a key equal
 * to its field name. restore writes them back from the same keys. Each field's accessibility is
 * lifted only for the read or write and then put back, and any failure is rethrown wrapped in
 * RuntimeException.
 */
package com.dordezo.passwarden.ui.screens.autofill.autofillsave

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector
import java.io.Serializable
import java.lang.reflect.Field

open class `AutofillSavePresenter$$StateSaver`<T : AutofillSavePresenter?> : Injector.Object<T>() {

    override fun restore(`object`: T, bundle: Bundle) {
        val helper = HELPER

        var f: Field? = null
        var accessible: Boolean
        try {

            // getDeclaredField sees only fields declared on the runtime class itself, so if object
            // is a subclass of AutofillSavePresenter this lookup throws and the catch below wraps
            // it.
            f = `object`!!.javaClass.getDeclaredField("allDataSourceLoaded")

            // The original accessibility is remembered so it can be put back right after the
            // write.
            accessible = f.isAccessible
            if (!accessible) {
                f.isAccessible = true
            }
            f.setInt(`object`, helper.getInt(bundle, "allDataSourceLoaded"))
            if (!accessible) {
                f.isAccessible = false
            }
            

            f = `object`.javaClass.getDeclaredField("recordForSave")

            accessible = f.isAccessible
            if (!accessible) {
                f.isAccessible = true
            }
            f.set(`object`, helper.getSerializable(bundle, "recordForSave"))
            if (!accessible) {
                f.isAccessible = false
            }
            

            f = `object`.javaClass.getDeclaredField("selectedVault")

            accessible = f.isAccessible
            if (!accessible) {
                f.isAccessible = true
            }
            f.set(`object`, helper.getSerializable(bundle, "selectedVault"))
            if (!accessible) {
                f.isAccessible = false
            }
        } catch (e: Exception) {
            // A missing or renamed field therefore fails only when state is saved or restored,
            // never at compile time.
            throw RuntimeException(e)
        }

    }

    override fun save(`object`: T, bundle: Bundle) {
        val helper = HELPER

        var f: Field? = null
        var accessible: Boolean
        try {

            f = `object`!!.javaClass.getDeclaredField("allDataSourceLoaded")

            accessible = f.isAccessible
            if (!accessible) {
                f.isAccessible = true
            }
            helper.putInt(bundle, "allDataSourceLoaded", f.getInt(`object`))
            if (!accessible) {
                f.isAccessible = false
            }
            

            f = `object`.javaClass.getDeclaredField("recordForSave")

            accessible = f.isAccessible
            if (!accessible) {
                f.isAccessible = true
            }
            // A null field value passes through as null; a value that is not Serializable makes
            // the cast throw, and the catch below wraps that too.
            helper.putSerializable(bundle, "recordForSave", f.get(`object`) as Serializable?)
            if (!accessible) {
                f.isAccessible = false
            }
            

            f = `object`.javaClass.getDeclaredField("selectedVault")

            accessible = f.isAccessible
            if (!accessible) {
                f.isAccessible = true
            }
            helper.putSerializable(bundle, "selectedVault", f.get(`object`) as Serializable?)
            if (!accessible) {
                f.isAccessible = false
            }
        } catch (e: Exception) {
            throw RuntimeException(e)
        }

    }

    companion object {

        private val HELPER: InjectionHelper

        private val BUNDLERS = HashMap<String, Bundler<*>>()

        init {
            // BUNDLERS starts empty and nothing here adds to it, so no custom Bundler is
            // registered for any field.
            HELPER = InjectionHelper("com.dordezo.passwarden.ui.screens.autofill.autofillsave.AutofillSavePresenter\$\$StateSaver", BUNDLERS)
        }
    }

}
