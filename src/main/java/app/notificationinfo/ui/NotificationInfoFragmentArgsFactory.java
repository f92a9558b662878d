/*
 * Supplies a NotificationInfoFragment's argument Bundle for dependency injection. get() resolves
 * the fragment from its provider and reads the Bundle through
 * NotificationInfoFragmentArgs.Companion.
 */
package app.notificationinfo.ui;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.notifcationinfo.NotificationInfoFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationInfoFragmentArgsFactory implements Factory<Bundle> {
  public final Provider<NotificationInfoFragment> fragment;

  public NotificationInfoFragmentArgsFactory(Provider<NotificationInfoFragment> fragment) {
    this.fragment = fragment;
  }

  public static Bundle provideArguments(NotificationInfoFragment fragment) {
    return NotificationInfoFragmentArgs.Companion.fromFragment(fragment);
  }

  public static NotificationInfoFragmentArgsFactory create(Provider<NotificationInfoFragment> fragment) {
    return new NotificationInfoFragmentArgsFactory(fragment);
  }

  @Override
  public Bundle get() {
    // The fragment must already exist when this is called. The result is null if the fragment has
    // no arguments.
    return provideArguments(fragment.get());
  }
}
