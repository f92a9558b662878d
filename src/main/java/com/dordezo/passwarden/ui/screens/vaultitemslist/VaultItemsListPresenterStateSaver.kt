/*
 * Saves and restores the six @StateReflection fields of VaultItemsListPresenter in a Bundle by
 * reflection, under keys equal to the field names. save and restore walk the same fields with
 * matching keys and value kinds. emails goes through the StringListBundler registered for that key
 * in BUNDLERS, and every field access runs through withField.
 */
package com.dordezo.passwarden.ui.screens.vaultitemslist

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector
import app.util.StringListBundler
import java.io.Serializable
import java.lang.reflect.Field

class `VaultItemsListPresenter$$StateSaver`<T : VaultItemsListPresenter> : Injector.Object<T>() {
    public override fun save(presenter: T, bundle: Bundle) {
        // putWithBundler uses the bundler registered under "emails" in the companion init, so the
        // key there must match this one.
        withField(presenter, "emails") { HELPER.putWithBundler(bundle, "emails", it.get(presenter) as Serializable?) }
        withField(presenter, "scrollToTopFirstTime") { HELPER.putBoolean(bundle, "scrollToTopFirstTime", it.getBoolean(presenter)) }
        withField(presenter, "searchMode") { HELPER.putBoolean(bundle, "searchMode", it.getBoolean(presenter)) }
        withField(presenter, "searchText") { HELPER.putString(bundle, "searchText", it.get(presenter) as String?) }
        withField(presenter, "tagFilter") { HELPER.putString(bundle, "tagFilter", it.get(presenter) as String?) }
        withField(presenter, "typeFilter") { HELPER.putSerializable(bundle, "typeFilter", it.get(presenter) as Serializable?) }
    }

    public override fun restore(presenter: T, bundle: Bundle) {
        // Each restore key mirrors its save key, so renaming a key on one side alone loses that
        // field's state.
        withField(presenter, "emails") { it.set(presenter, HELPER.getWithBundler<Any?>(bundle, "emails")) }
        withField(presenter, "scrollToTopFirstTime") { it.setBoolean(presenter, HELPER.getBoolean(bundle, "scrollToTopFirstTime")) }
        withField(presenter, "searchMode") { it.setBoolean(presenter, HELPER.getBoolean(bundle, "searchMode")) }
        withField(presenter, "searchText") { it.set(presenter, HELPER.getString(bundle, "searchText")) }
        withField(presenter, "tagFilter") { it.set(presenter, HELPER.getString(bundle, "tagFilter")) }
        withField(presenter, "typeFilter") { it.set(presenter, HELPER.getSerializable(bundle, "typeFilter")) }
    }

    // opens the declared field for the block and restores its accessibility afterwards
    private inline fun withField(presenter: T, name: String, block: (Field) -> Unit) {
        try {
            // The name must match the presenter's declared field exactly; a renamed property makes
            // getDeclaredField fail here.
            val declaredField = presenter.javaClass.getDeclaredField(name)
            val accessible = declaredField.isAccessible
            if (!accessible) {
                declaredField.isAccessible = true
            }
            block(declaredField)
            if (!accessible) {
                declaredField.isAccessible = false
            }
        } catch (e: Exception) {
            // Any reflection failure, such as a missing field or a wrong value type, is rethrown
            // as an unchecked RuntimeException that wraps the cause.
            throw RuntimeException(e)
        }
    }

    companion object {
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        /**
         * The helper is built from this class's binary name and the shared BUNDLERS map.
         */
        private val HELPER = InjectionHelper("com.dordezo.passwarden.ui.screens.vaultitemslist.VaultItemsListPresenter\$\$StateSaver", BUNDLERS)

        init {
            BUNDLERS["emails"] = StringListBundler()
        }
    }
}
