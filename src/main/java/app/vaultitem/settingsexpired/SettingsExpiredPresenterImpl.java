/*
 * Drives the password expiry picker screen. The user picks a reminder frequency from one list and
 * a count from a second list whose length depends on that frequency. The constructor reads the
 * caller's request code and current PasswordExpiryPicker from the bundle and builds one frequency
 * row per ReminderInterval; the count rows stay empty until onViewAttach calls updateExpiryItems.
 * Selections change the row flags and the shared settings object in place and then ask the view to
 * redraw, and the getters convert rows to string labels for the adapter. onBackPressed sends the
 * settings back as JSON and leaves the screen.
 */
package app.vaultitem.settingsexpired;

import android.os.Bundle;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.ui.base.BaseActivity;

import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.model.enums.ReminderInterval;
import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.PasswordExpiryPicker;
import app.device.di.Router;
import app.presenter.base.BasePresenter;
import app.util.ExtensionsKt;
import app.util.ResourceStrings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsExpiredPresenterImpl extends BasePresenter<SettingsExpiredView> implements SettingsExpiredPresenter{

    /**
     * A mutable picker shared by every method: selections write frequency and count into it, and
     * onBackPressed serialises it.
     */
    public final PasswordExpiryPicker settings;
    public final String requestCode;
    /**
     * Holds one row per ReminderInterval in enum declaration order, so list position p maps to
     * ReminderInterval.values()[p].
     */
    public final ArrayList<AdditionalInfoObject<ReminderInterval>> settingItems;
    /**
     * A final list that updateExpiryItems refills in place with counts 1..N, so any reference
     * taken to it stays the same object.
     */
    public final ArrayList<AdditionalInfoObject<Integer>> expiryItems;

    public SettingsExpiredPresenterImpl(PWFacade facade,
                                        KSFacade sdkApiFacade,
                                        PreferencesManager preferencesManager,
                                        PurchaseManager purchaseManager,
                                        Bundle bundle) {
        super(facade, sdkApiFacade, preferencesManager, purchaseManager);
        Intrinsics.checkNotNullParameter(facade, "facade");
        Intrinsics.checkNotNullParameter(sdkApiFacade, "sdkApiFacade");
        Intrinsics.checkNotNullParameter(preferencesManager, "preferencesManager");
        Intrinsics.checkNotNullParameter(purchaseManager, "purchaseManager");
        String bundleRequestCode = bundle != null ? bundle.getString("BUNDLE_REQUEST_CODE") : null;
        // A null bundle or a missing key falls back to an empty string rather than null.
        this.requestCode = bundleRequestCode == null ? "" : bundleRequestCode;
        Serializable serializable = bundle != null ? bundle.getSerializable("BUNDLE_SETTINGS_EXPIRED") : null;
        PasswordExpiryPicker passwordExpiryPicker = serializable instanceof PasswordExpiryPicker ? (PasswordExpiryPicker) serializable : null;
        // A missing or wrongly typed value becomes a default picker with the DEFAULT interval and
        // a count of 1.
        this.settings = passwordExpiryPicker == null ? new PasswordExpiryPicker(ReminderInterval.DEFAULT, 1) : passwordExpiryPicker;

        ReminderInterval[] values = ReminderInterval.values();
        ArrayList arrayList = new ArrayList(values.length);
        for (ReminderInterval reminderInterval : values) {
            // Only the row whose interval equals the stored frequency gets CHECKED true; if none
            // equals it, no row starts checked.
            arrayList.add(new AdditionalInfoObject(reminderInterval, kotlin.collections.MapsKt.hashMapOf(new Pair("CHECKED", Boolean.valueOf(reminderInterval == this.settings.getFrequency())))));
        }
        this.settingItems = ExtensionsKt.listToArrayList(arrayList);
        this.expiryItems = new ArrayList<AdditionalInfoObject<Integer>>();
    }

    @Override
    public void onSettingSelected(int position) {
        // Re-selecting the checked row does nothing, so the counts and the view are left
        // untouched.
        if(this.settingItems.get(position).isChecked()) {
            return;
        }

        int i = 0;
        for (Object item : this.settingItems) {
            int i2 = i + 1;
            // Guards against the index counter wrapping past Integer.MAX_VALUE; it throws instead
            // of carrying on with negative indices.
            if (i < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                throw null;
            }
            AdditionalInfoObject getDate = (AdditionalInfoObject) item;
            boolean z = i == position;
            // Every row is rewritten, so after the loop only the row at position is checked. An
            // out-of-range position has already thrown at the get above.
            getDate.getAdditionalInfo().put("CHECKED", Boolean.valueOf(z));
            if(z) {
                settings.setFrequency((ReminderInterval) getDate.getData());
            }
            i = i2;
        }
        // Rebuilt before redrawing because the new frequency changes how many counts exist and can
        // reset the stored count. For example, with 7 interval days and a stored count of 10, the
        // count drops to 1.
        updateExpiryItems();
        SettingsExpiredView settingsExpiredView = getView();
        if (settingsExpiredView != null) {
            settingsExpiredView.updateUI();
        }
    }

    @Override
    public void onExpiryItemSelected(int position) {
        // Uses the same single-choice pattern as onSettingSelected; the count list is not rebuilt
        // because the frequency is unchanged.
        if(this.expiryItems.get(position).isChecked()) {
            return;
        }

        int i = 0;
        for (Object item : this.expiryItems) {
            int i2 = i + 1;
            if (i < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                throw null;
            }
            AdditionalInfoObject getDate = (AdditionalInfoObject) item;
            boolean z = i == position;
            getDate.getAdditionalInfo().put("CHECKED", Boolean.valueOf(z));
            if(z) {
                // Stores the row's integer value, which equals position + 1 because counts start
                // at 1.
                settings.setEvery(((Number)getDate.getData()).intValue());
            }
            i = i2;
        }

        SettingsExpiredView settingsExpiredView = getView();
        if (settingsExpiredView != null) {
            settingsExpiredView.updateUI();
        }
    }

    @Override
    public ArrayList<AdditionalInfoObject<String>> getSettingItems() {
        Iterable<AdditionalInfoObject<ReminderInterval>> items = this.settingItems;
        // Builds a new list on each call, labelling each row with its interval's title string and
        // carrying its additional-info map. Callers therefore see the checked state as of this
        // call.
        Collection mapped = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(items, 10));

        for (AdditionalInfoObject<ReminderInterval> item : items) {
            mapped.add(new AdditionalInfoObject<String>(
                    ResourceStrings.INSTANCE.getStringById(Integer.valueOf(item.getData().getTitleRes())), item.getAdditionalInfo()));
        }

        return ExtensionsKt.listToArrayList((List)mapped);
    }

    @Override
    public ArrayList<AdditionalInfoObject<String>> getExpiryItems() {
        Iterable<AdditionalInfoObject<Integer>> items = this.expiryItems;
        Collection mapped = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(items, 10));

        for (AdditionalInfoObject<Integer> item : items) {
            // Labels are the decimal count; for example, the row for 5 becomes "5".
            mapped.add(new AdditionalInfoObject<String>(
                    String.valueOf(((Number) item.getData()).intValue()), item.getAdditionalInfo()));
        }

        ArrayList result = ExtensionsKt.listToArrayList((List)mapped);

        String.valueOf(kotlin.collections.CollectionsKt.joinToString(result, ", ", "", "", -1, "...", null));
        return result;
    }

    @Override
    public void onViewAttach() {
        super.onViewAttach();
        // Count rows are first built here, so getExpiryItems returns an empty list before the view
        // attaches.
        updateExpiryItems();

        SettingsExpiredView settingsExpiredView = getView();
        if (settingsExpiredView != null) {
            settingsExpiredView.updateUI();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns the chosen settings to the caller and closes the screen
        SettingsExpiredView baseActivityView = getView();
        if (baseActivityView != null) {
            BaseActivity baseActivity = baseActivityView.getBaseActivity();
            if (baseActivity != null) {
                // Settings go out as JSON together with the request code, before the screen is
                // popped below. Each step is skipped without error when the view, activity or
                // router is null.
                baseActivity.notifyChooseResult(requestCode, null, ExtensionsKt.toJson$default(this.settings, false, 1, null));
            }
        }

        SettingsExpiredView baseRouterView = getView();
        if (baseRouterView != null) {
            Router baseRouter = baseRouterView.getBaseRouter();
            if (baseRouter != null) {
                baseRouter.popBackStackDeferredLocked(1, false, true, false, false, false);
            }
        }

        // Returns false after handling back.
        return false;
    }

    /**
     * Finds the first checked frequency row and creates count rows 1..N, where N is that
     * interval's getIntervalDays(). It then checks the row equal to the stored count. Example:
     * with N = 7 and every = 3, row 3 is checked; with every = 10, row 1 is checked and every
     * becomes 1.
     */
    public final void updateExpiryItems() {
        Object selected;
        Iterator<AdditionalInfoObject<ReminderInterval>> it = this.settingItems.iterator();
        while (true) {
            if (!it.hasNext()) {
                selected = null;
                break;
            }
            selected = it.next();
            if ((((AdditionalInfoObject)selected).isChecked())) {
                break;
            }
        }
        AdditionalInfoObject selectedSettingItem = (AdditionalInfoObject)selected;
        // With no checked frequency, the count list ends up empty and settings.every is left
        // unchanged.
        if(selectedSettingItem == null) {
            expiryItems.clear();
            return;
        }
        ArrayList tempExpiryItems = new ArrayList<AdditionalInfoObject<Integer>>();

        int maxValue = ((ReminderInterval)selectedSettingItem.getData()).getIntervalDays();
        // An N below 1 produces no rows, so the list is cleared and nothing is checked.
        if (1 <= maxValue) {
            int value = 1;
            while (true) {

                // Each row gets its own new map, so no CHECKED flag survives from the previous
                // list.
                tempExpiryItems.add(new AdditionalInfoObject(Integer.valueOf(value), new HashMap()));

                if (value == maxValue) {
                    break;
                }
                value++;
            }
        }

        if(!tempExpiryItems.isEmpty()) {
            try {
                Object lastChecked;
                // Searches from the end. The values are unique, so at most one row matches. If
                // every lies outside 1..N, the first count is checked and stored in settings.
                ListIterator listIterator = tempExpiryItems.listIterator(tempExpiryItems.size());
                while (true) {
                    Object obj;
                    if (!listIterator.hasPrevious()) {
                        lastChecked = null;
                        break;
                    }
                    obj = listIterator.previous();
                    if (((Number)((AdditionalInfoObject)obj).getData()).intValue() == this.settings.getEvery()) {
                        lastChecked = obj;
                        break;
                    }
                }
                AdditionalInfoObject lastCheckedExpiryItem = (AdditionalInfoObject)lastChecked;
                if(lastCheckedExpiryItem != null) {
                    lastCheckedExpiryItem.getAdditionalInfo().put("CHECKED", Boolean.TRUE);
                } else {
                    AdditionalInfoObject firstExpiryItem = (AdditionalInfoObject)tempExpiryItems.get(0);
                    firstExpiryItem.getAdditionalInfo().put("CHECKED", Boolean.TRUE);
                    this.settings.setEvery(((Number)firstExpiryItem.getData()).intValue());
                }
            } catch (Exception e) {
                ((AdditionalInfoObject)tempExpiryItems.get(0)).getAdditionalInfo().put("CHECKED", Boolean.TRUE);
            }
        }
        // The shared list is replaced only after the new rows are fully built and flagged.
        expiryItems.clear();
        expiryItems.addAll(tempExpiryItems);
    }
}
