/*
 * Static helper that stores the given DeviceInfo in a RateUsFragment's applicationInfoProvider
 * field, overwriting any earlier value.
 */
package app.ui.rateus;

import app.device.di.DeviceInfo;

import com.dordezo.passwarden.ui.screens.rateus.RateUsFragment;

import dagger.MembersInjector;

public final class RateUsFragmentMembersInjector {
  public static void injectDependency(RateUsFragment rateUsFragment, DeviceInfo ctx) {
    rateUsFragment.applicationInfoProvider = ctx;
  }

}
