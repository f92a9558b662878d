/*
 * Orders Tag objects by name, lowercased in the default locale, via compareValues; the raw Object
 * parameters are cast to Tag, and mergeTags sorts local tags with it.
 */
package app.billing;

import com.dordezo.passwarden.repository.model.decryptedmodels.Tag;

import java.util.Comparator;
import java.util.Locale;

import kotlin.comparisons.ComparisonsKt;

public final class TagNameComparator1<T> implements Comparator {
    @Override
    public final int compare(Object t1, Object t2){
        String v1 = ((Tag)t1).getName().toLowerCase(Locale.getDefault());
        return  ComparisonsKt.compareValues(v1, ((Tag)t2).getName().toLowerCase(Locale.getDefault()));
    }

}
