/*
 * Reads the onboarding fragment's arguments through one static companion object; the abstract
 * outer class only holds that object.
 */
package app.onboarding.root;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.onboarding.root.OnboardingFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class OnboardingFragmentArgs {
  public static final Companion companion = new Companion(null);

  public static final class Companion {
    public Companion() {
    }

    public final Bundle getArgs(OnboardingFragment fragment) {
      return fragment.getArguments();
    }

    /**
     * Only delegates to the no-argument constructor; the marker is unused and may be null.
     */
    public /* synthetic */ Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
