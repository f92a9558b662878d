/*
 * Dagger factory that supplies a BaseActivity's support FragmentManager through
 * BaseActivityAccess.helper.
 */
package app.ui.di;

import androidx.fragment.app.FragmentManager;

import com.dordezo.passwarden.ui.base.BaseActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityFragmentManagerProvider implements Factory<FragmentManager> {

    /**
     * checkNotNullFromProvides throws if the helper yields null, so injection never receives a
     * null manager from this method.
     */
    public static FragmentManager provideFragmentManager(BaseActivity baseActivity) {
        FragmentManager supportFragmentManagerOf = BaseActivityAccess.helper.supportFragmentManagerOf(baseActivity);
        Preconditions.checkNotNullFromProvides(supportFragmentManagerOf);
        return supportFragmentManagerOf;
    }

    public FragmentManager get() {
        return provideFragmentManager((BaseActivity) null);
    }
}
