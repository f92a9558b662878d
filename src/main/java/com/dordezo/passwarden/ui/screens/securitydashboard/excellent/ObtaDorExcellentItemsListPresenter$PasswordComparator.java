/*
 * Orders list items by the password component of each wrapped VaultRecord, case-sensitively.
 */
package com.dordezo.passwarden.ui.screens.securitydashboard.excellent;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.VaultRecord;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ObtaDorExcellentItemsListPresenter$PasswordComparator<T> implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        String password1 = (String) ((VaultRecord) ((AdditionalInfoObject) o1).getData()).getPayload().getComponents().get("password");
        // A missing password component counts as an empty string, so it sorts before any non-empty
        // password, e.g. null against "a" gives a negative result.
        String v1 = password1 == null ? "" : password1;
        String password2 = (String) ((VaultRecord) ((AdditionalInfoObject) o2).getData()).getPayload().getComponents().get("password");
        return ComparisonsKt.compareValues(v1, password2 != null ? password2 : "");
    }
}
