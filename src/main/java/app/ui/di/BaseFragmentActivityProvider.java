/*
 * Dagger factory that supplies the BaseActivity hosting a BaseFragment, through
 * BaseFragmentAccess.helper.
 */
package app.ui.di;

import com.dordezo.passwarden.ui.base.BaseActivity;
import com.dordezo.passwarden.ui.base.BaseFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseFragmentActivityProvider implements Factory<BaseActivity> {

    /**
     * The result of activityOf is unchecked there, so checkNotNullFromProvides rejects a null
     * activity here.
     */
    public static BaseActivity provideActivity(BaseFragment baseFragment) {
        BaseActivity activity = BaseFragmentAccess.helper.activityOf(baseFragment);
        Preconditions.checkNotNullFromProvides(activity);
        return activity;
    }

    public BaseActivity get() {
        return provideActivity((BaseFragment) null);
    }
}
