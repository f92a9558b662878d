/*
 * Dagger factory that supplies the BaseActivity hosting a BaseDialogFragment, through
 * BaseDialogAccess.helper.
 */
package app.ui.di;

import com.dordezo.passwarden.ui.base.BaseActivity;
import com.dordezo.passwarden.ui.base.BaseDialogFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseDialogActivityProvider implements Factory<BaseActivity> {

    /**
     * The null check lives here because activityOf passes the getBaseActivity() result through
     * unchecked.
     */
    public static BaseActivity provideActivity(BaseDialogFragment baseDialogFragment) {
        BaseActivity activityOf = BaseDialogAccess.helper.activityOf(baseDialogFragment);
        Preconditions.checkNotNullFromProvides(activityOf);
        return activityOf;
    }

    public BaseActivity get() {
        return provideActivity((BaseDialogFragment) null);
    }
}
