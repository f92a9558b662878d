/*
 * Rebuilds the two-factor screen's arguments from the Bundle it receives. fromBundle reads five
 * keys in a fixed order and stores each in the values map. The email and password fall back to a
 * default when absent, while tfa_statuses, recovery_keys_left and auth_type are required, and a
 * missing one throws. Getters cast entries back out of the map, and equals, hashCode and toString
 * are built on those getters.
 */
package app.auth.tfa;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.dordezo.androidkeepsolidcommon.commonsdk.entities.TFAStatuses;

import java.io.Serializable;
import java.util.HashMap;

public class EmaTfaFragmentArgs implements NavArgs {
  public final HashMap values = new HashMap();

  @SuppressWarnings("unchecked")
  public EmaTfaFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static EmaTfaFragmentArgs fromBundle(@NonNull Bundle bundle) {
    EmaTfaFragmentArgs __result = new EmaTfaFragmentArgs();
    // Set before any read, so parcelled values such as the TFAStatuses object are restored with
    // this app's class loader.
    bundle.setClassLoader(EmaTfaFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("entered_email_address")) {
      String enteredEmailAddress;
      enteredEmailAddress = bundle.getString("entered_email_address");
      if (enteredEmailAddress == null) {
        throw new IllegalArgumentException("Argument \"entered_email_address\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("entered_email_address", enteredEmailAddress);
    } else {
      // A missing email or password becomes a single space; a present key holding null throws
      // instead.
      __result.values.put("entered_email_address"," ");
    }
    if (bundle.containsKey("entered_password")) {
      String enteredPassword;
      enteredPassword = bundle.getString("entered_password");
      if (enteredPassword == null) {
        throw new IllegalArgumentException("Argument \"entered_password\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("entered_password", enteredPassword);
    } else {
      __result.values.put("entered_password"," ");
    }
    if (bundle.containsKey("tfa_statuses")) {
      TFAStatuses tfaStatuses;
      // The untyped Bundle.get read goes ahead only if TFAStatuses implements Parcelable or
      // Serializable. The cast then assumes the stored object is a TFAStatuses.
      if (Parcelable.class.isAssignableFrom(TFAStatuses.class) || Serializable.class.isAssignableFrom(TFAStatuses.class)) {
        tfaStatuses = (TFAStatuses) bundle.get("tfa_statuses");
      } else {
        throw new UnsupportedOperationException(TFAStatuses.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A null value is rejected here, just as a missing key is rejected below.
      if (tfaStatuses == null) {
        throw new IllegalArgumentException("Argument \"tfa_statuses\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("tfa_statuses", tfaStatuses);
    } else {
      // Parsing stops at the first missing required key. A Bundle lacking both tfa_statuses and
      // auth_type reports only tfa_statuses, and the partly filled result is dropped.
      throw new IllegalArgumentException("Required argument \"tfa_statuses\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("recovery_keys_left")) {
      int recoveryKeysLeft;
      // getInt yields 0 for a present key whose value is not an int, which cannot be told apart
      // from a real zero.
      recoveryKeysLeft = bundle.getInt("recovery_keys_left");
      __result.values.put("recovery_keys_left", recoveryKeysLeft);
    } else {
      throw new IllegalArgumentException("Required argument \"recovery_keys_left\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("auth_type")) {
      int authType;
      authType = bundle.getInt("auth_type");
      __result.values.put("auth_type", authType);
    } else {
      throw new IllegalArgumentException("Required argument \"auth_type\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getEnteredEmailAddress() {
    return (String) values.get("entered_email_address");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getEnteredPassword() {
    return (String) values.get("entered_password");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public TFAStatuses getTfaStatuses() {
    return (TFAStatuses) values.get("tfa_statuses");
  }

  @SuppressWarnings("unchecked")
  public int getRecoveryKeysLeft() {
    // Unboxes the stored Integer. Any instance from fromBundle has this key, because a missing one
    // throws there.
    return (int) values.get("recovery_keys_left");
  }

  @SuppressWarnings("unchecked")
  public int getAuthType() {
    return (int) values.get("auth_type");
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || EmaTfaFragmentArgs.class != object.getClass()) {
        return false;
    }
    EmaTfaFragmentArgs that = (EmaTfaFragmentArgs) object;
    // For each of the five keys in fromBundle's order, presence is compared first and then the
    // value; tfa_statuses uses TFAStatuses.equals.
    if (values.containsKey("entered_email_address") != that.values.containsKey("entered_email_address")) {
      return false;
    }
    if (getEnteredEmailAddress() != null ? !getEnteredEmailAddress().equals(that.getEnteredEmailAddress()) : that.getEnteredEmailAddress() != null) {
      return false;
    }
    if (values.containsKey("entered_password") != that.values.containsKey("entered_password")) {
      return false;
    }
    if (getEnteredPassword() != null ? !getEnteredPassword().equals(that.getEnteredPassword()) : that.getEnteredPassword() != null) {
      return false;
    }
    if (values.containsKey("tfa_statuses") != that.values.containsKey("tfa_statuses")) {
      return false;
    }
    if (getTfaStatuses() != null ? !getTfaStatuses().equals(that.getTfaStatuses()) : that.getTfaStatuses() != null) {
      return false;
    }
    if (values.containsKey("recovery_keys_left") != that.values.containsKey("recovery_keys_left")) {
      return false;
    }
    if (getRecoveryKeysLeft() != that.getRecoveryKeysLeft()) {
      return false;
    }
    if (values.containsKey("auth_type") != that.values.containsKey("auth_type")) {
      return false;
    }
    if (getAuthType() != that.getAuthType()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getEnteredEmailAddress() != null ? getEnteredEmailAddress().hashCode() : 0);
    result = 31 * result + (getEnteredPassword() != null ? getEnteredPassword().hashCode() : 0);
    result = 31 * result + (getTfaStatuses() != null ? getTfaStatuses().hashCode() : 0);
    // The ints are added directly. With a running value h, recovery_keys_left 3 and auth_type 1
    // give 31*(31*h+3)+1, and overflow wraps silently.
    result = 31 * result + getRecoveryKeysLeft();
    result = 31 * result + getAuthType();
    return result;
  }

  @Override
  public String toString() {
    return "EmaTfaFragmentArgs{" +
        "enteredEmailAddress=" + getEnteredEmailAddress() +
        ", enteredPassword=" + getEnteredPassword() +
        ", tfaStatuses=" + getTfaStatuses() +
        ", recoveryKeysLeft=" + getRecoveryKeysLeft() +
        ", authType=" + getAuthType() +
        "}";
  }
}
