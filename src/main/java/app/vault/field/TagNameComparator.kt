/*
 * Orders tags by name without regard to case, lower-casing both names in the default locale, so
 * "apple" sorts before "Banana".
 */
package app.vault.field

import com.dordezo.passwarden.repository.model.decryptedmodels.Tag
import java.util.Comparator
import java.util.Locale

internal class TagNameComparator : Comparator<Tag> {
    override fun compare(o1: Tag, o2: Tag): Int {
        return compareValues(
            o1.name.lowercase(Locale.getDefault()),
            o2.name.lowercase(Locale.getDefault())
        )
    }
}
