/*
 * Holds one shared static Helper that the DI providers use to read the support FragmentManager
 * from a BaseActivity.
 */
package app.ui.di;

import androidx.fragment.app.FragmentManager;

import com.dordezo.passwarden.ui.base.BaseActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseActivityAccess {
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
         * Throws if the activity is null or if it reports a null support fragment manager;
         * otherwise returns that manager as is.
         */
        public final FragmentManager supportFragmentManagerOf(BaseActivity baseActivity) {
            Intrinsics.checkNotNullParameter(baseActivity, "baseActivity");
            FragmentManager supportFragmentManager = baseActivity.getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "baseActivity.supportFragmentManager");
            return supportFragmentManager;
        }
    }
}
