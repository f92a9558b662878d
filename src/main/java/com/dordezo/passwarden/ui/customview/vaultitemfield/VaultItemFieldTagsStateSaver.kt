/*
 * Saves and restores the private value tag list of VaultItemFieldTags by putting it as a
 * parcelable array list into a bundle layered over the parent view state via InjectionHelper, and
 * reading it back from that bundle. The field is reached by reflection and made accessible only
 * for the read or write. Any reflection failure is rethrown as a RuntimeException.
 */
package com.dordezo.passwarden.ui.customview.vaultitemfield

import android.os.Bundle
import android.os.Parcelable
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector

// Looked up by name by StateSaver; reads and writes the private "value" field via reflection
class `VaultItemFieldTags$$StateSaver`<T : VaultItemFieldTags> : Injector.View<T>() {


    companion object {
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        
        private val HELPER = InjectionHelper(
            "com.dordezo.passwarden.ui.customview.vaultitemfield.VaultItemFieldTags\$\$StateSaver",
            BUNDLERS
        )
    }

    override fun save(target: T, state: Parcelable?): Parcelable? {
        val injectedParent = HELPER.putParent(state)
        try {
            val field = target::class.java.getDeclaredField("value")
            // isAccessible ends up false only when this call changed the field's accessibility, so
            // the field is reset to its earlier state afterward.
            var isAccessible = true
            if (isAccessible != field.isAccessible) {
                field.isAccessible = true
                isAccessible = false
            }
            HELPER.putParcelableArrayList(injectedParent, "value", field.get(target) as ArrayList<out Parcelable>?)
            if (!isAccessible) {
                field.isAccessible = false
            }
            return injectedParent
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    /**
     * Returns the parent state stored in the bundle so the caller can pass it on to the
     * superclass.
     */
    override fun restore(target: T, state: Parcelable?): Parcelable? {
        val bundle = state as Bundle?
        try {
            val field = target::class.java.getDeclaredField("value")
            var isAccessible = true
            if (isAccessible != field.isAccessible) {
                field.isAccessible = true
                isAccessible = false
            }
            field.set(target, HELPER.getParcelableArrayList<Parcelable>(bundle, "value"))
            if (!isAccessible) {
                field.isAccessible = false
            }
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
        return HELPER.getParent(bundle)
    }

}
