/*
 * Presenter contract for the main activity, bound to the MainActivityComponent view type.
 */
package app.injection.mainactivity;

import android.content.Intent;

import app.presenter.base.Presenter;

public interface MainActivityView extends Presenter<MainActivityComponent>{

    void handleIntent(Intent intent);

    void refreshUi();

    boolean shouldShowLockScreen();

}
