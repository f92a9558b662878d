/*
 * Holds one static Companion whose getFragmentArguments checks the fragment for null and returns
 * that fragment's arguments bundle. TelneVoArgumentsFactory reaches it through the companion
 * field.
 */
package app.telnevo.inject;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.lockscreen.root.TelneVoFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class TelneVoFragmentArgs {
  public TelneVoFragmentArgs() {
  }

  public static final Companion companion = new Companion(null);

  // Supplies the fragment's arguments bundle for injection.
  public static final class Companion {
    public Companion() {
    }

    public final Bundle getFragmentArguments(TelneVoFragment fragment) {
      // A null fragment fails here, with an exception naming the parameter, before getArguments is
      // reached.
      Intrinsics.checkNotNullParameter(fragment, "fragment");
      return fragment.getArguments();
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
