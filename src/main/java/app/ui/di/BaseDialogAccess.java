/*
 * Static helper that the dialog-fragment DI providers use to reach a BaseDialogFragment's
 * activity, an activity's support FragmentManager, a new Router, and the parent dialog's child
 * Router. Every method checks its non-null arguments first, so a null fragment, activity or
 * preferences throws before any lookup.
 */
package app.ui.di;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dordezo.passwarden.ui.base.BaseActivity;
import com.dordezo.passwarden.ui.base.BaseDialogFragment;

import app.device.di.Router;
import app.billing.PreferencesManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseDialogAccess {
    public static final Helper helper = new Helper(null);

    public static final class Helper {
        public Helper() {
        }

        /**
         * The marker argument is ignored; this only delegates to the no-argument constructor.
         */
        public Helper(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns getBaseActivity() without checking it for null; BaseDialogActivityProvider
         * performs that check.
         */
        public final BaseActivity activityOf(BaseDialogFragment baseDialogFragment) {
            Intrinsics.checkNotNullParameter(baseDialogFragment, "fragment");
            return baseDialogFragment.getBaseActivity();
        }

        /**
         * Throws when the platform reports a null support fragment manager.
         */
        public final FragmentManager supportFragmentManagerOf(BaseActivity baseActivity) {
            Intrinsics.checkNotNullParameter(baseActivity, "baseActivity");
            FragmentManager supportFragmentManager = baseActivity.getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "baseActivity.supportFragmentManager");
            return supportFragmentManager;
        }

        /**
         * Builds a new Router on each call. It is given the fragment's own child fragment manager,
         * not the activity's support manager, together with the fragment's activity and the
         * preferences.
         */
        public final Router createRouter(BaseDialogFragment baseDialogFragment, PreferencesManager preferencesStore) {
            Intrinsics.checkNotNullParameter(baseDialogFragment, "baseFragment");
            Intrinsics.checkNotNullParameter(preferencesStore, "preferencesManager");
            BaseActivity baseActivity = baseDialogFragment.getBaseActivity();
            FragmentManager childFragmentManager = baseDialogFragment.getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(childFragmentManager, "baseFragment.childFragmentManager");
            return new Router(baseActivity, childFragmentManager, preferencesStore);
        }

        /**
         * Gives the parent's child router only when the parent fragment is a BaseDialogFragment. A
         * missing parent or a parent of another type yields null, because instanceof is false for
         * null.
         */
        public final Router parentRouter(BaseDialogFragment baseDialogFragment) {
            BaseDialogFragment parentDialogFragment;
            Intrinsics.checkNotNullParameter(baseDialogFragment, "baseFragment");
            Fragment parentFragment = baseDialogFragment.getParentFragment();
            if (parentFragment instanceof BaseDialogFragment) {
                parentDialogFragment = (BaseDialogFragment) parentFragment;
            } else {
                parentDialogFragment = null;
            }
            if (parentDialogFragment != null) {
                return parentDialogFragment.getChildRouter();
            }
            return null;
        }
    }
}
