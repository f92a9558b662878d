/*
 * Sets a GeneratePasswordFragment's passwordStrengthMeter field to a PasswordStrengthChecker.
 * injectMembers takes one checker from the provider per call and passes it to the static
 * injectPasswordStrengthMeter, which writes the field. Code that already holds a checker can call
 * injectPasswordStrengthMeter directly.
 */
package app.generatepassword.inject;

import com.dordezo.passwarden.ui.screens.generatepassword.GeneratePasswordFragment;

import app.ui.inject.passwordstrength.PasswordStrengthChecker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GeneratePasswordFragment_MembersInjector implements MembersInjector<GeneratePasswordFragment> {
    private final Provider<PasswordStrengthChecker> passwordStrengthMeterProvider;

    public GeneratePasswordFragment_MembersInjector(Provider<PasswordStrengthChecker> passwordStrengthMeterProvider) {
        this.passwordStrengthMeterProvider = passwordStrengthMeterProvider;
    }

    @Override
    public void injectMembers(GeneratePasswordFragment instance) {
        injectPasswordStrengthMeter(instance, passwordStrengthMeterProvider.get());
    }


  public static void injectPasswordStrengthMeter(GeneratePasswordFragment instance,
      PasswordStrengthChecker passwordStrengthMeter) {
    instance.passwordStrengthMeter = passwordStrengthMeter;
  }
}
