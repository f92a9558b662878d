/*
 * Copies the fragment's private familyFeatures boolean to and from a Bundle under the key
 * "familyFeatures", using reflection to reach the field. save reads the field and writes it
 * through the shared helper; restore reads the Bundle value and sets it back on the field. Both
 * methods make the field accessible for the copy and wrap any failure in a RuntimeException.
 */
package com.dordezo.passwarden.ui.screens.premiumfeatures

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector

class `PremiumFeaturesFragment$$StateSaver`<T : PremiumFeaturesFragment> : Injector.Object<T>() {
    override fun restore(target: T, state: Bundle) {
        try {
            val field0 = target.javaClass.getDeclaredField("familyFeatures")
            val accessible0 = field0.isAccessible
            if (!accessible0)
                field0.isAccessible = true
            field0.setBoolean(target, HELPER.getBoolean(state, "familyFeatures"))
            // Accessibility is turned off again only if it was off before, so a field that was
            // already accessible is left as it was.
            if (!accessible0)
                field0.isAccessible = false
            ;
        } catch (e: Exception) {
            throw RuntimeException(e)
        }

    }
    override fun save(target: T, state: Bundle) {
        try {
            val field0 = target.javaClass.getDeclaredField("familyFeatures")
            val accessible0 = field0.isAccessible
            if (!accessible0)
                field0.isAccessible = true
            HELPER.putBoolean(state, "familyFeatures", field0.getBoolean(target))
            if (!accessible0)
                field0.isAccessible = false
            ;
        } catch (e: Exception) {
            throw RuntimeException(e)
        }

    }
    companion object {
        private val BUNDLERS = HashMap<String, Bundler<*>>()

        private val HELPER = InjectionHelper("com.dordezo.passwarden.ui.screens.premiumfeatures.PremiumFeaturesFragment\$\$StateSaver", BUNDLERS)

    }
}
