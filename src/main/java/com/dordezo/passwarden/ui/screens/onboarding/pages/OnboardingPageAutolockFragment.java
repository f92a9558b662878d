/*
 * Onboarding page that shows the current auto-lock delay and lets the user pick a new one.
 * onViewCreated writes the saved delay into autoLockTV and wires autoLockLL to
 * showLockDelayChooser. That method builds one titled item per LockDelayOption from
 * AppConstants.getUserPlans and opens them through the router under request code PREF_LOCK_DELAY.
 * The fragment registers as a choose-result listener in onCreate and unregisters in onDestroy; in
 * between, onChooseResult maps the chosen position back to an option and saves that option's id.
 * Chooser positions and options stay linked only through the order of getUserPlans.
 */
package com.dordezo.passwarden.ui.screens.onboarding.pages;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.base.BaseActivity;
import com.dordezo.passwarden.ui.base.BaseFragment;

import app.device.di.Router;
import app.keychain.model.LockDelayOption;
import app.keychain.model.TitledItem;
import app.util.AppConstants;
import app.util.ExtensionsKt;
import app.util.ResourceStrings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class OnboardingPageAutolockFragment extends BaseFragment implements BaseActivity.ChooseResultListener {

    /*
    AutoLock
    */

    public final String formatAutolockDelay(final LockDelayOption lockDelayOption) {
        // Durations -1 and -2 have their own titles. Any other duration is shown as a count of
        // seconds, or as minutes for every unit other than SECONDS; for example, 30 with SECONDS
        // fills AFTER_N_SEC with "30".
        if (lockDelayOption.getDuration() == -1L) {
            return ResourceStrings.INSTANCE.getStringById(R.string.NEVER);
        }
        if (lockDelayOption.getDuration() == -2L) {
            return ResourceStrings.INSTANCE.getStringById(R.string.ON_EXIT_AUTOLOCK_TITLE);
        }
        return ResourceStrings.INSTANCE.getStringById(lockDelayOption.getTimeUnit() == TimeUnit.SECONDS ? R.string.AFTER_N_SEC : R.string.AFTER_N_MIN, String.valueOf(lockDelayOption.getDuration()));
    }

    @Override
    public String getFirebaseAnalyticsName() {
        throw sneakyThrow(new IllegalAccessException("Analytics disabled for this screen"));
    }

    public final PWLockScreenManager getLockScreenManager() {
        // Reading this while setLockScreenManager has not run throws an uninitialized-property
        // exception.
        PWLockScreenManager lockScreenManager = this.lockScreenManager;
        if (lockScreenManager != null) {
            return lockScreenManager;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("lockScreenManager");
            throw null;
        }
    }

    @Override
    public void onChooseResult(final String requestCode, final String selectedId, final String options) {
        Intrinsics.checkNotNullParameter(requestCode, "requestCode");
        if (Intrinsics.areEqual(requestCode, "PREF_LOCK_DELAY")) {
            // selectedId is the position string written by showLockDelayChooser, so "2" picks the
            // third entry of getUserPlans, and null falls back to the first entry. A non-numeric
            // id makes parseInt throw, and a position past the end makes get throw. The option's
            // id is saved, not its position.
            this.getPreferencesManager().saveLockDelay(((LockDelayOption) AppConstants.INSTANCE.getUserPlans().get(selectedId == null ? 0 : Integer.parseInt(selectedId))).getId());
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Because registration is tied to onCreate and onDestroy, results are still received while
        // the view is being recreated.
        getBaseActivity().addChooseListener(OnboardingPageAutolockFragment.this);
    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy so the activity no longer holds a destroyed fragment.
        getBaseActivity().removeChooseListener(OnboardingPageAutolockFragment.this);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        ((TextView) _$_findCachedViewById(R.id.autoLockTV)).setText(formatAutolockDelay(getPreferencesManager().findLockDelayOption()));
        ((LinearLayout) _$_findCachedViewById(R.id.autoLockLL)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                OnboardingPageAutolockFragment.showLockDelayChooser(OnboardingPageAutolockFragment.this, view);
            }
        });
    }

    public static final void showLockDelayChooser(final OnboardingPageAutolockFragment onboardingPageAutolockFragment, final View view) {
        Intrinsics.checkNotNullParameter(onboardingPageAutolockFragment, "this$0");
        // The first pass finds the position of the saved option by id. If no option matches,
        // selectedIdx stays 0; if ids repeat, the last match wins.
        LockDelayOption current = onboardingPageAutolockFragment.getPreferencesManager().findLockDelayOption();
        Iterator<LockDelayOption> iterator = AppConstants.INSTANCE.getUserPlans().iterator();
        int position = 0;
        int index = 0;
        int selectedIdx = 0;
        while (iterator.hasNext()) {
            Object item = iterator.next();
            int nextIndex = index + 1;
            // Index overflow guard
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            if (((LockDelayOption) item).getId() == current.getId()) {
                selectedIdx = index;
            }
            index = nextIndex;
        }
        Router baseRouter = onboardingPageAutolockFragment.getBaseRouter();
        Iterable options = AppConstants.INSTANCE.getUserPlans();
        // The second pass gives each TitledItem its position as a string id, so positions 0, 1 and
        // 2 become "0", "1" and "2", which onChooseResult parses back. Capacity is the collection
        // size, or 10 when options is not a Collection.
        ArrayList items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(options, 10));
        for (Object item : options) {
            int nextPosition = position + 1;
            // Index overflow guard
            if (position < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            LockDelayOption lockDelayOption = (LockDelayOption) item;
            items.add(new TitledItem(String.valueOf(position), onboardingPageAutolockFragment.formatAutolockDelay(lockDelayOption)));
            position = nextPosition;
        }
        ArrayList chooseItems = ExtensionsKt.listToArrayList(items);
        String title = onboardingPageAutolockFragment.getString(R.string.AUTOLOCK);
        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.AUTOLOCK)");
        // selectedIdx preselects the current option, and PREF_LOCK_DELAY is the code that
        // onChooseResult filters on.
        baseRouter.showSettingsChoose(chooseItems, selectedIdx, title, PREF_LOCK_DELAY, true);
    }

    public final void setLockScreenManager(PWLockScreenManager lockScreenManager) {
        Intrinsics.checkNotNullParameter(lockScreenManager, "<set-?>");
        this.lockScreenManager = lockScreenManager;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        viewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int id) {
        // A cached view is returned directly; otherwise it is found under getView, and only
        // non-null results are stored.
        View cached = viewCache.get(id);
        if (cached != null) {
            return cached;
        } else {
            View root = getView();
            if (root == null) {
                return null;
            } else {
                cached = root.findViewById(id);
                if (cached == null) {
                    return null;
                } else {
                    viewCache.put(id, cached);
                    return cached;
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_onboarding_page_autolock;
    }

    @Override
    public boolean isLogScreenView() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the view is destroyed keeps old children out of a recreated view.
        _$_clearFindViewByIdCache();
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public PWLockScreenManager lockScreenManager;
    public Map<Integer, View> viewCache = new LinkedHashMap();
    /**
     * onChooseResult compares against the same text written as a literal, so renaming one requires
     * renaming the other.
     */
    private static final String PREF_LOCK_DELAY = "PREF_LOCK_DELAY";
}
