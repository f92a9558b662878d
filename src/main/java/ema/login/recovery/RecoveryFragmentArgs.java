/*
 * Holds the recovery screen's single navigation argument, the entered email address, in the values
 * map, and reads it out of a Bundle through fromBundle. Equality, hash and string form all derive
 * from that one value.
 */
package ema.login.recovery;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class RecoveryFragmentArgs implements NavArgs {
  public final HashMap values = new HashMap();

  public RecoveryFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static RecoveryFragmentArgs fromBundle(@NonNull Bundle bundle) {
    RecoveryFragmentArgs __result = new RecoveryFragmentArgs();
    // Setting the class loader before reading lets the bundle unparcel its contents with this
    // app's classes.
    bundle.setClassLoader(RecoveryFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("entered_email_address")) {
      String enteredEmailAddress;
      enteredEmailAddress = bundle.getString("entered_email_address");
      if (enteredEmailAddress == null) {
        // A key present with a null value is rejected rather than replaced; only an absent key
        // falls back to the fixed default string below.
        throw new IllegalArgumentException("Argument \"entered_email_address\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("entered_email_address", enteredEmailAddress);
    } else {
      __result.values.put("entered_email_address", " ");
    }
    return __result;
  }

  @NonNull
  public String getEnteredEmailAddress() {
    return (String) values.get("entered_email_address");
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    RecoveryFragmentArgs that = (RecoveryFragmentArgs) object;
    // Compares key presence before the value; fromBundle always puts the key, so two parsed
    // instances differ only by their strings.
    if (values.containsKey("entered_email_address") != that.values.containsKey("entered_email_address")) {
      return false;
    }
    if (getEnteredEmailAddress() != null ? !getEnteredEmailAddress().equals(that.getEnteredEmailAddress()) : that.getEnteredEmailAddress() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getEnteredEmailAddress() != null ? getEnteredEmailAddress().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "EmaPassRecoveryFragmentArgs{"
        + "enteredEmailAddress=" + getEnteredEmailAddress()
        + "}";
  }
}
