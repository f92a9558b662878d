package app.generatepassword.inject;

import com.dordezo.passwarden.ui.screens.generatepassword.GeneratePasswordFragment;

import app.ui.inject.passwordstrength.PasswordStrengthChecker;

import dagger.MembersInjector;

public final class GeneratePasswordFragment_MembersInjector implements MembersInjector<GeneratePasswordFragment> {

  /**
   * Stores the checker into the fragment's passwordStrengthMeter field as given. That field must
   * stay non-private for this direct assignment to compile.
   */
  public static void injectPasswordStrengthMeter(GeneratePasswordFragment instance,
      PasswordStrengthChecker passwordStrengthMeter) {
    instance.passwordStrengthMeter = passwordStrengthMeter;
  }
}
