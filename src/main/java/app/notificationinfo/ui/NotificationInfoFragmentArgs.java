/*
 * A static Companion whose fromFragment returns a NotificationInfoFragment's arguments exactly as
 * getArguments gives them. The marker constructor only delegates, so Companion holds no state.
 */
package app.notificationinfo.ui;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.notifcationinfo.NotificationInfoFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class NotificationInfoFragmentArgs {
  public static final Companion Companion = new Companion(null);

  public static final class Companion {
    public Companion() {}

    public final Bundle fromFragment(NotificationInfoFragment fragment) {
      // Returns null when the fragment was created without arguments, and callers receive that
      // null as is.
      return fragment.getArguments();
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
