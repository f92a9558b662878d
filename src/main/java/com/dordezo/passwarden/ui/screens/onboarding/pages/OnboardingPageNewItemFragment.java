/*
 * Shows the new-item onboarding page, whose add button leads to creating a vault item. A click
 * logs an event; if the lock screen manager reports the vault as locked, it sets
 * showAddVaultItemFragment and routes away through the base router, and otherwise it logs a
 * keychain event and opens the add-item screen. On the next onResume a pending flag is cleared and
 * the click is replayed, so the add flow continues once the user is back on this page. The
 * reflective state saver stores the flag, and both managers must be set before any click.
 */
package com.dordezo.passwarden.ui.screens.onboarding.pages;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.evernote.android.state.StateReflection;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.base.BaseFragment;

import app.device.di.Router;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingPageNewItemFragment extends BaseFragment {
    /**
     * Null or false means no replay is pending; only Boolean.TRUE triggers the replay in onResume.
     */
    @StateReflection
    private Boolean showAddVaultItemFragment;

    public PWLockScreenManager lockScreenManager;

    public PWFacade facade;

    /**
     * Throws an uninitialized-property exception instead of returning null if the setter was not
     * called; the trailing throw null is never reached.
     */
    public final PWLockScreenManager getLockScreenManager() {
        PWLockScreenManager pWLockScreenManager = this.lockScreenManager;
        if (pWLockScreenManager != null) {
            return pWLockScreenManager;
        }
        Intrinsics.throwUninitializedPropertyAccessException("lockScreenManager");
        throw null;
    }

    public final void setLockScreenManager(PWLockScreenManager pWLockScreenManager) {
        Intrinsics.checkNotNullParameter(pWLockScreenManager, "<set-?>");
        this.lockScreenManager = pWLockScreenManager;
    }

    /**
     * Same rule as getLockScreenManager: the facade must be set before the unlocked branch of a
     * click runs.
     */
    public final PWFacade getFacade() {
        PWFacade pWFacade = this.facade;
        if (pWFacade != null) {
            return pWFacade;
        }
        Intrinsics.throwUninitializedPropertyAccessException("facade");
        throw null;
    }

    public final void setFacade(PWFacade pWFacade) {
        Intrinsics.checkNotNullParameter(pWFacade, "<set-?>");
        this.facade = pWFacade;
    }

    @Override
    public String getFirebaseAnalyticsName() {
        throw sneakyThrow(new IllegalAccessException("Analytics disabled for this screen"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_onboarding_page_new_item;
    }

    @Override
    public boolean isLogScreenView() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        OnboardingPageNewItemFragment fragment = this;

        ((AppCompatImageView) _$_findCachedViewById(R.id.addNewItemIV)).setOnClickListener(v -> {
            fragment.getAnalyticsHelper().logEvent("clicked_onboarding_new_item_button", null);

            // Checked on every click, including the replayed one, so a vault that is still locked
            // just sets the flag and routes away again.
            if (fragment.getLockScreenManager().isLocked()) {
                fragment.showAddVaultItemFragment = true;
                Router.showFragmentWithBackStack$default(fragment.getBaseRouter(), false, true, false, 5, null);
            } else {
                fragment.getFacade().getKeyChainManager().logEvent("clicked_create_record", null);
                fragment.getBaseRouter().showAddVaultItem();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // areEqual treats a null flag as no match, so null is never unboxed here.
        if (Intrinsics.areEqual(this.showAddVaultItemFragment, Boolean.TRUE)) {
            // Cleared before the replayed click, so the click sets it again only if the vault is
            // still locked.
            this.showAddVaultItemFragment = null;
            ((AppCompatImageView) _$_findCachedViewById(R.id.addNewItemIV)).performClick();
        }
    }

    public Map<Integer, View> cachedViews4 = new LinkedHashMap<Integer, View>();

/**
 * Same lookup as the other onboarding pages but with its own map; returns null for an id that is
 * not found or before the view exists.
 */
@Override
public View _$_findCachedViewById(int i) {
    Map cachedViews = this.cachedViews4;
    View view = (View)cachedViews.get(i);
    if(view == null) {
        View rootView = getView();
        if(rootView != null) {
            View foundView = rootView.findViewById(i);
            if (foundView != null) {
                cachedViews.put(i, foundView);
                return foundView;
            }
        }
    }
    return view;
}

@Override
public void _$_clearFindViewByIdCache() {
    cachedViews4.clear();
}

@Override
public void onDestroyView() {
    super.onDestroyView();
    // Dropping the cached views here means the replay in onResume looks up the button again in the
    // new view.
    _$_clearFindViewByIdCache();
}

// Rethrows a checked exception without declaring it
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T) throwable;
}

}
