/*
 * Dagger members injector that fills two fields of a receiver object from providers. injectMembers
 * asks each provider for a value, then the static helpers assign them: the DeviceInfo goes to
 * appInfoProvider and the AnalyticsLogger to analyticsHelper.
 */
package PreferencesStore;

import app.device.di.DeviceInfo;
import app.billing.AnalyticsLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EMASupportReceiverInjector implements MembersInjector<com.dordezo.passwarden.repository.ema.EMASupportReceiver> {
  private final Provider<DeviceInfo> trackerProvider;
  private final Provider<AnalyticsLogger> settingsProvider;

  public EMASupportReceiverInjector(Provider<DeviceInfo> trackerProvider,
      Provider<AnalyticsLogger> settingsProvider) {
    this.trackerProvider = trackerProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public void injectMembers(com.dordezo.passwarden.repository.ema.EMASupportReceiver instance) {
    // Both providers are queried anew on every injection, so whether receivers share instances
    // depends on what the providers return.
    injectTracker(instance, trackerProvider.get());
    injectSettings(instance, settingsProvider.get());
  }

  public static void injectTracker(com.dordezo.passwarden.repository.ema.EMASupportReceiver instance,
      DeviceInfo tracker) {
    instance.appInfoProvider = tracker;
  }

  public static void injectSettings(com.dordezo.passwarden.repository.ema.EMASupportReceiver instance,
      AnalyticsLogger settings) {
    instance.analyticsHelper = settings;
  }
}
