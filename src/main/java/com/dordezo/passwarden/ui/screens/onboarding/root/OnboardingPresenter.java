/*
 * Builds and drives the ordered list of onboarding steps that the view pages through. onCreate
 * fills the page list from device capabilities. getCurrentPosition picks the start page, either
 * from the in-memory currentPage or from the furthest step recorded in preferences. selectPage
 * records the chosen page, logs a screen event and moves that stored step forward, and
 * finishOnboarding routes to the lock screen or the main screen depending on lock state. The state
 * saver keeps currentPage and startFromSettings across recreation.
 */
package com.dordezo.passwarden.ui.screens.onboarding.root;

import android.os.Build;
import android.os.Bundle;

import com.evernote.android.state.StateReflection;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.base.BaseActivity;

import app.billing.AnalyticsLogger;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.autofill.AutofillHelper;
import SettingsStore.AuthStatus;
import SettingsStore.FingerprintHelper;
import app.model.enums.SetupStep;
import app.device.di.Router;
import app.presenter.base.BasePresenter;
import app.onboarding.root.OnboardingView;
import app.onboarding.root.OnboardingViewContract;

import java.util.ArrayList;

public final class OnboardingPresenter extends BasePresenter<OnboardingViewContract> implements OnboardingView {

    public OnboardingPresenter(PWFacade facade
            , KSFacade sdkApiFacade
            , PreferencesManager preferencesStore
            , PurchaseManager purchaseManager
            , Bundle savedBundle
            , FingerprintHelper fingerprintHelper
            , AnalyticsLogger analyticsLogger
            , PWLockScreenManager lockScreenManager) {
        super(facade, sdkApiFacade, preferencesStore, purchaseManager);
        this.fingerprintHelper = fingerprintHelper;
        this.analyticsLogger = analyticsLogger;
        this.lockScreenManager = lockScreenManager;
        // -1 marks that no page has been chosen yet, which makes getCurrentPosition fall back to
        // the stored preference.
        currentPage = -1;
        pages = new ArrayList<>();
        if (savedBundle != null) {
            // This key is separate from the "currentPage" and "startFromSettings" keys used by the
            // state saver.
            startFromSettings = savedBundle.getBoolean("BUNDLE_START_FROM_SETTINGS");
        }
        // When opened from settings, the wizard starts at the first page instead of resuming the
        // recorded step.
        if (startFromSettings) {
            currentPage = 0;
        }
    }

    @StateReflection
    private boolean startFromSettings;

    @StateReflection
    private int currentPage;

    public final AnalyticsLogger analyticsLogger;
    public final PWLockScreenManager lockScreenManager;
    /**
     * Set by finishOnboarding and read by hasNextPage.
     */
    public boolean finished;

    @Override
    public ArrayList<SetupStep> getPageTypes() {
        return pages;
    }

    public final FingerprintHelper fingerprintHelper;

    public final ArrayList<SetupStep> pages;

    @Override
    public void onCreate() {
        super.onCreate();
        // The list is cleared first so that a repeated onCreate rebuilds it instead of appending
        // duplicate steps.
        pages.clear();

        OnboardingViewContract view = getView();
        if (view != null) {
            BaseActivity baseActivity = view.getBaseActivity();
            // Without a view or an activity the list stays empty.
            if (baseActivity != null) {
                if (AutofillHelper.INSTANCE.isAutofillSupported(baseActivity)) {
                    pages.add(SetupStep.AUTOFILL);
                }

                pages.add(SetupStep.AUTOLOCK);

                // The fingerprint page is added only on API 23 and above, and only for SUCCESS or
                // NO_FINGERPRINTS. With autofill and a usable sensor, the list is AUTOFILL,
                // AUTOLOCK, FINGERPRINT, IMPORT, OTHER_PLATFORMS, NEW_ITEM, FINISH; with neither,
                // it has five entries starting at AUTOLOCK.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (fingerprintHelper != null) {
                        fingerprintHelper.initStrategy(baseActivity);
                    }
                    AuthStatus availability = fingerprintHelper != null ? fingerprintHelper.getAvailability() : null;
                    if (availability != null) {
                        switch (availability) {
                            case SUCCESS:
                            case NO_FINGERPRINTS:
                                pages.add(SetupStep.FINGERPRINT);
                                break;
                        }
                    }
                }
                pages.add(SetupStep.IMPORT);
                pages.add(SetupStep.OTHER_PLATFORMS);
                pages.add(SetupStep.NEW_ITEM);
                pages.add(SetupStep.FINISH);
            }
        }
    }

    @Override
    public int getCurrentPosition() {
        if (currentPage != -1) {
            return currentPage;
        }

        int startPage = 0;
        // -1 is the default when no step has been stored yet.
        SetupStep viewedSteep = SetupStep.LOOKUP.findByCode(getPreferencesManager().getIntPreference("PREF_ONBOARDING_VIEWED_STEP_ID", -1));

        // A linear scan finds the stored step's index in this device's list. For example, stored
        // IMPORT with the list AUTOLOCK, IMPORT, … gives 1. A step absent from the list, such as
        // FINGERPRINT on a device without it, leaves the result at 0.
        int index = 0;
        for (SetupStep pageType : pages) {
            if (pageType.getCode() == viewedSteep.getCode()) {
                startPage = index;
                break;
            }
            index++;
        }
        return startPage;
    }

    @Override
    public boolean hasNextPage() {
        // Returns false in every case; when finished or opened from settings, it also leaves
        // onboarding as a side effect.
        if (finished || startFromSettings) {
            finishOnboarding();
        }
        return false;
    }

    @Override
    public void goToNextPage() {
        // The skip event is logged before navigating away.
        analyticsLogger.logEvent("clicked_onboarding_skip", null);
        finishOnboarding();
    }

    @Override
    public void selectPage(int position) {
        // Stored before the list lookup, so the position is kept even if pages.get throws for an
        // out-of-range index.
        currentPage = position;

        SetupStep setupStep = pages.get(position);

        switch (setupStep) {
            case AUTOFILL:
                analyticsLogger.logScreen("screen_open_onboarding_autofill");
                break;
            case AUTOLOCK:
                analyticsLogger.logScreen("screen_open_onboarding_autolock");
                break;
            case FINGERPRINT:
                analyticsLogger.logScreen("screen_open_onboarding_biometric");
                break;
            case IMPORT:
                analyticsLogger.logScreen("screen_open_onboarding_import");
                break;
            case OTHER_PLATFORMS:
                analyticsLogger.logScreen("screen_open_onboarding_other_platforms");
                break;
            case NEW_ITEM:
                analyticsLogger.logScreen("screen_open_onboarding_new_item");
                break;
            case FINISH:
                analyticsLogger.logScreen("screen_open_onboarding_finish");
                break;
            default:
                throw new IllegalArgumentException("Unknown page type");
        }

        SetupStep viewedSteep = SetupStep.LOOKUP.findByCode(getPreferencesManager().getIntPreference("PREF_ONBOARDING_VIEWED_STEP_ID", -1));
        // The preference only moves to a step whose code is at least the stored one, so going back
        // to an earlier page keeps the furthest progress.
        if (viewedSteep.getCode() <= setupStep.getCode()) {
            getPreferencesManager().saveIntPreference("PREF_ONBOARDING_VIEWED_STEP_ID", setupStep.getCode());
        }
    }

    public final void finishOnboarding() {
        // Set before navigating, so any later hasNextPage call also routes out.
        finished = true;
        // A locked state clears the fragment stack and opens the lock screen; otherwise the main
        // screen opens. In either branch, nothing navigates without a view or router, though
        // finished is already set.
        if (lockScreenManager.isLocked()) {
            OnboardingViewContract view = getView();
            if (view != null) {
                Router router = view.getBaseRouter();
                if (router != null) {
                    router.clearFragments();
                    Router.openLockScreen$default(router, true, false, false, 6, null);
                }
            }
        } else {
            OnboardingViewContract view = getView();
            if (view != null) {
                Router router = view.getBaseRouter();
                if (router != null) {
                    Router.openMainScreen$default(router, 1, false, true, false, false, false, 58, null);
                }
            }
        }
    }
}
