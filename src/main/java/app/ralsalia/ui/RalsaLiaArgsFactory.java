/*
 * Supplies a RalsaLiaFragment's argument Bundle for dependency injection. get() resolves the
 * fragment and reads the Bundle through RalsaLiaFragmentArgs.Companion.
 */
package app.ralsalia.ui;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.masterrecovery.RalsaLiaFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RalsaLiaArgsFactory implements Factory<Bundle> {
  public final Provider<RalsaLiaFragment> fragment;

  public RalsaLiaArgsFactory(Provider<RalsaLiaFragment> fragment) {
    this.fragment = fragment;
  }

  public static Bundle provideArguments(RalsaLiaFragment fragment) {
    return RalsaLiaFragmentArgs.Companion.fromFragment(fragment);
  }

  public static RalsaLiaArgsFactory create(Provider<RalsaLiaFragment> fragment) {
    return new RalsaLiaArgsFactory(fragment);
  }

  @Override
  public Bundle get() {
    // The fragment is resolved on each call. The Bundle may be null, which RalsaLiaPresenterImpl
    // handles by leaving chainUuid and recoveryKey null.
    return provideArguments(fragment.get());
  }
}
