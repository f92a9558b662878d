/*
 * A static Companion whose fromFragment returns a RalsaLiaFragment's getArguments result
 * unchanged, null included. The marker constructor just delegates to the empty one.
 */
package app.ralsalia.ui;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.masterrecovery.RalsaLiaFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class RalsaLiaFragmentArgs {
  public static final Companion Companion = new Companion(null);

  public static final class Companion {
    public Companion() {}

    public final Bundle fromFragment(RalsaLiaFragment fragment) {
      return fragment.getArguments();
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
