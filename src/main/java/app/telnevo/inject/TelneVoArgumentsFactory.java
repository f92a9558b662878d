/*
 * Supplies a TelneVoFragment's arguments Bundle as an injectable value. get() takes the fragment
 * from its provider and passes it to provideArguments, which reads the bundle through
 * TelneVoFragmentArgs.companion.
 */
package app.telnevo.inject;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.lockscreen.root.TelneVoFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TelneVoArgumentsFactory implements Factory<Bundle> {
  public final Provider<TelneVoFragment> fragmentProvider;

  public TelneVoArgumentsFactory(Provider<TelneVoFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public Bundle get() {
    // Resolves the fragment on each call. A fragment with no arguments yields a null bundle.
    return provideArguments(fragmentProvider.get());
  }

  public static TelneVoArgumentsFactory create(
      Provider<TelneVoFragment> fragmentProvider) {
    return new TelneVoArgumentsFactory(fragmentProvider);
  }

  public static Bundle provideArguments(TelneVoFragment fragment) {
    return TelneVoFragmentArgs.companion.getFragmentArguments(fragment);
  }
}
