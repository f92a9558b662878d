/*
 * Saves and restores the presenter's private searchText field in a Bundle under the key
 * "searchText", using reflection. Both save and restore look up the field, make it accessible only
 * for the copy, then set accessibility back. Any reflection failure is rethrown wrapped in a
 * RuntimeException.
 */
package com.dordezo.passwarden.ui.screens.autofill.autofillresponse

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector
import java.util.HashMap

class `AutofillResponseListPresenter$$StateSaver`<T : AutofillResponseListPresenter> : Injector.Object<T>() {
    override fun save(target: T, state: Bundle) {
        try {
            val searchTextField = target::class.java.getDeclaredField("searchText")
            // The original accessibility flag is recorded so it is reset only when this method
            // changed it.
            val searchTextAccess = searchTextField.isAccessible
            if (!searchTextAccess) searchTextField.isAccessible = true
            HELPER.putString(state, "searchText", searchTextField.get(target) as String?)
            if (!searchTextAccess) searchTextField.isAccessible = false
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    override fun restore(target: T, state: Bundle) {
        try {
            val searchTextField = target::class.java.getDeclaredField("searchText")
            val searchTextAccess = searchTextField.isAccessible
            if (!searchTextAccess) searchTextField.isAccessible = true
            searchTextField[target] = HELPER.getString(state, "searchText")
            if (!searchTextAccess) searchTextField.isAccessible = false
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    companion object {
        /**
         * The bundler map stays empty, so the helper handles the plain String value on its own.
         */
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        private val HELPER = InjectionHelper(
            "com.dordezo.passwarden.ui.screens.autofill.autofillresponse.AutofillResponseListPresenter\$\$StateSaver",
            BUNDLERS
        )
    }
}
