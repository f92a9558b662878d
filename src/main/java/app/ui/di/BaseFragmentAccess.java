/*
 * Static helper that the fragment DI providers use to reach a BaseFragment's activity, an
 * activity's support FragmentManager, a new Router, and the parent fragment's child Router. Every
 * method checks its non-null arguments first, so null input throws before any lookup.
 */
package app.ui.di;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dordezo.passwarden.ui.base.BaseActivity;
import com.dordezo.passwarden.ui.base.BaseFragment;

import app.device.di.Router;
import app.billing.PreferencesManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseFragmentAccess {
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
         * Returns getBaseActivity() without a null check; BaseFragmentActivityProvider checks the
         * result.
         */
        public final BaseActivity activityOf(BaseFragment baseFragment) {
            Intrinsics.checkNotNullParameter(baseFragment, "fragment");
            return baseFragment.getBaseActivity();
        }

        /**
         * Throws when the activity reports a null support fragment manager.
         */
        public final FragmentManager supportFragmentManagerOf(BaseActivity baseActivity) {
            Intrinsics.checkNotNullParameter(baseActivity, "baseActivity");
            FragmentManager supportFragmentManager = baseActivity.getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "baseActivity.supportFragmentManager");
            return supportFragmentManager;
        }

        /**
         * Creates a new Router on each call. It uses the fragment's child fragment manager, so it
         * is tied to this fragment rather than to the activity's support manager.
         */
        public final Router createRouter(BaseFragment baseFragment, PreferencesManager preferencesStore) {
            Intrinsics.checkNotNullParameter(baseFragment, "baseFragment");
            Intrinsics.checkNotNullParameter(preferencesStore, "preferencesManager");
            BaseActivity baseActivity = baseFragment.getBaseActivity();
            FragmentManager childFragmentManager = baseFragment.getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(childFragmentManager, "baseFragment.childFragmentManager");
            return new Router(baseActivity, childFragmentManager, preferencesStore);
        }

        /**
         * Only a parent that is a BaseFragment yields a router. A parent of another type, or no
         * parent, yields null because instanceof is false for null.
         */
        public final Router parentRouter(BaseFragment baseFragment) {
            BaseFragment parentBaseFragment;
            Intrinsics.checkNotNullParameter(baseFragment, "baseFragment");
            Fragment parentFragment = baseFragment.getParentFragment();
            if (parentFragment instanceof BaseFragment) {
                parentBaseFragment = (BaseFragment) parentFragment;
            } else {
                parentBaseFragment = null;
            }
            if (parentBaseFragment != null) {
                return parentBaseFragment.getChildRouter();
            }
            return null;
        }
    }
}
