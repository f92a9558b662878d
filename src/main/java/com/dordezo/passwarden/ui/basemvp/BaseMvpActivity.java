/*
 * Forwards activity lifecycle callbacks to the presenter from getPresenter(), which is called
 * again on every callback, so subclasses supply the presenter and implement V themselves. Create,
 * start and resume reach the presenter after the superclass has run, while pause, stop and destroy
 * reach it before, so the presenter still has its view during teardown.
 */
package com.dordezo.passwarden.ui.basemvp;

import android.os.Bundle;

import com.dordezo.passwarden.ui.base.BaseActivity;

import app.presenter.base.Presenter;
import app.presenter.base.PresenterView;

public abstract class BaseMvpActivity<V extends PresenterView, P extends Presenter<V>>
    extends BaseActivity{

  public abstract P getPresenter();

  @Override public boolean isFragment() {
    return false;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The unchecked cast holds only when the concrete subclass implements V.
    getPresenter().attachView((V)this);
    getPresenter().restoreState(savedInstanceState);
    getPresenter().onCreate();
  }

  @Override public void onDestroy() {
    getPresenter().onViewDetach();
    getPresenter().detachView();
    super.onDestroy();
  }

  @Override public void onPause() {
    getPresenter().onPause();
    super.onPause();
  }

  @Override public void onResume() {
    super.onResume();
    getPresenter().onResume();
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    getPresenter().saveState(outState);
  }

  @Override public void onStart() {
    super.onStart();
    getPresenter().onStart();
  }

  @Override public void onStop() {
    getPresenter().onStop();
    super.onStop();
  }
}
