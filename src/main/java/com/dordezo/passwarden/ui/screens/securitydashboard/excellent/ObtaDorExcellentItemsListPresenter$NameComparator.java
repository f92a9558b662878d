/*
 * Orders list items by record title, ignoring case under the default locale; each argument must
 * wrap a VaultRecord, or the casts throw ClassCastException.
 */
package com.dordezo.passwarden.ui.screens.securitydashboard.excellent;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.VaultRecord;

import java.util.Comparator;
import java.util.Locale;

import kotlin.comparisons.ComparisonsKt;

public final class ObtaDorExcellentItemsListPresenter$NameComparator<T> implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        String title1 = ((VaultRecord) ((AdditionalInfoObject) o1).getData()).getTitle();
        Locale locale = Locale.getDefault();
        // Lowercasing both titles with the same default locale makes, for example, "bank" and
        // "Bank" compare equal.
        String v1 = title1.toLowerCase(locale);
        String title2 = ((VaultRecord) ((AdditionalInfoObject) o2).getData()).getTitle();
        Locale locale1 = Locale.getDefault();
        String v2 = title2.toLowerCase(locale1);

        return ComparisonsKt.compareValues(v1, v2);
    }
}
