/*
 * Supplies a PasscodeFragment's arguments Bundle as an injectable value. get() takes the fragment
 * from its provider and hands it to provideArguments, which reads the bundle through
 * PasscodeFragmentArgs.companion.
 */
package app.passcode.inject;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.lockscreen.passcode.PasscodeFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PasscodeArgumentsFactory implements Factory<Bundle> {
  public final Provider<PasscodeFragment> fragmentProvider;

  public PasscodeArgumentsFactory(Provider<PasscodeFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public Bundle get() {
    return provideArguments(fragmentProvider.get());
  }

  public static PasscodeArgumentsFactory create(Provider<PasscodeFragment> fragmentProvider) {
    return new PasscodeArgumentsFactory(fragmentProvider);
  }

  public static Bundle provideArguments(PasscodeFragment fragment) {
    // The companion rejects a null fragment and otherwise returns getArguments() unchanged, so the
    // result may be null.
    return PasscodeFragmentArgs.companion.getFragmentArguments(fragment);
  }
}
