/*
 * Dagger factory that supplies a BaseActivity's support FragmentManager for the fragment graph,
 * through BaseFragmentAccess.helper.
 */
package app.ui.di;

import androidx.fragment.app.FragmentManager;

import com.dordezo.passwarden.ui.base.BaseActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseFragmentManagerProvider implements Factory<FragmentManager> {

    /**
     * Throws on a null activity or a null manager, so it never returns null.
     */
    public static FragmentManager provideFragmentManager(BaseActivity baseActivity) {
        FragmentManager supportFragmentManagerOf = BaseFragmentAccess.helper.supportFragmentManagerOf(baseActivity);
        Preconditions.checkNotNullFromProvides(supportFragmentManagerOf);
        return supportFragmentManagerOf;
    }

    public FragmentManager get() {
        return provideFragmentManager((BaseActivity) null);
    }
}
