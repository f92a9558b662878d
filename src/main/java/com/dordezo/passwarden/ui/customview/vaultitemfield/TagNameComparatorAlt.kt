/*
 * Orders tags alphabetically by name, ignoring case, by comparing both names lowercased in the
 * default locale.
 */
package com.dordezo.passwarden.ui.customview.vaultitemfield

import com.dordezo.passwarden.repository.model.decryptedmodels.Tag
import java.util.Locale

class TagNameComparatorAlt<T> : Comparator<Tag> {
    override fun compare(o1: Tag, o2: Tag): Int {
        return compareValues(
            o1.name.lowercase(Locale.getDefault()),
            o2.name.lowercase(Locale.getDefault())
        )
    }
}
