/*
 * Supplies a FingerprintFragment's arguments Bundle as an injectable value. get() takes the
 * fragment from its provider and hands it to provideArguments, which reads the bundle through
 * FingerprintFragmentArgs.companion.
 */
package app.fingerprint.inject;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.lockscreen.fingerprint.FingerprintFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FingerprintArgumentsFactory implements Factory<Bundle> {
  public final Provider<FingerprintFragment> fragmentProvider;

  public FingerprintArgumentsFactory(Provider<FingerprintFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public Bundle get() {
    return provideArguments(fragmentProvider.get());
  }

  public static FingerprintArgumentsFactory create(Provider<FingerprintFragment> fragmentProvider) {
    return new FingerprintArgumentsFactory(fragmentProvider);
  }

  public static Bundle provideArguments(FingerprintFragment fragment) {
    // Returns the fragment's own getArguments() result unchanged, so a fragment created without
    // arguments yields null.
    return FingerprintFragmentArgs.companion.getFragmentArguments(fragment);
  }
}
