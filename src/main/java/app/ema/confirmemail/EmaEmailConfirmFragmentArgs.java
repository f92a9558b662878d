/*
 * Reads the email-confirmation screen's navigation arguments from a Bundle into a map and exposes
 * them through typed getters. fromBundle puts all five keys into the map, using a default for each
 * key the bundle lacks. The getters, equals, hashCode and toString all read the values back from
 * that map.
 */
package app.ema.confirmemail;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class EmaEmailConfirmFragmentArgs implements NavArgs {
  /**
   * Keyed by the bundle key names. The four flags are stored as Boolean and the email address as
   * String.
   */
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  @NonNull
  public static EmaEmailConfirmFragmentArgs fromBundle(@NonNull Bundle bundle) {
    EmaEmailConfirmFragmentArgs __result = new EmaEmailConfirmFragmentArgs();
    // Sets the class loader the bundle uses to unparcel its contents, before any key is read.
    bundle.setClassLoader(EmaEmailConfirmFragmentArgs.class.getClassLoader());
    // Each key follows the same pattern: a present key is copied and an absent key gets a default,
    // so afterwards the map holds all five keys.
    if (bundle.containsKey("from_auth")) {
      boolean fromAuth;
      fromAuth = bundle.getBoolean("from_auth");
      __result.arguments.put("from_auth", fromAuth);
    } else {
      __result.arguments.put("from_auth", false);
    }
    if (bundle.containsKey("entered_email_address")) {
      String enteredEmailAddress;
      enteredEmailAddress = bundle.getString("entered_email_address");
      // Only the address is checked. A key that is present but holds null throws, while a missing
      // key falls back to a single space below.
      if (enteredEmailAddress == null) {
        throw new IllegalArgumentException("Argument \"entered_email_address\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("entered_email_address", enteredEmailAddress);
    } else {
      __result.arguments.put("entered_email_address", " ");
    }
    if (bundle.containsKey("need_to_check_immediately")) {
      boolean needToCheckImmediately;
      needToCheckImmediately = bundle.getBoolean("need_to_check_immediately");
      __result.arguments.put("need_to_check_immediately", needToCheckImmediately);
    } else {
      __result.arguments.put("need_to_check_immediately", false);
    }
    if (bundle.containsKey("confirmation_required")) {
      boolean confirmationRequired;
      confirmationRequired = bundle.getBoolean("confirmation_required");
      __result.arguments.put("confirmation_required", confirmationRequired);
    } else {
      // Unlike the other flags, confirmation_required defaults to true. An empty bundle therefore
      // yields from_auth, need_to_check_immediately and after_merge_register false, and
      // confirmation_required true.
      __result.arguments.put("confirmation_required", true);
    }
    if (bundle.containsKey("after_merge_register")) {
      boolean afterMergeRegister;
      afterMergeRegister = bundle.getBoolean("after_merge_register");
      __result.arguments.put("after_merge_register", afterMergeRegister);
    } else {
      __result.arguments.put("after_merge_register", false);
    }
    return __result;
  }

  /**
   * Unboxes the stored Boolean. This relies on the key being in the map, which fromBundle ensures
   * for an instance it built.
   */
  @SuppressWarnings("unchecked")
  public boolean getFromAuth() {
    return (boolean) arguments.get("from_auth");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getEnteredEmailAddress() {
    return (String) arguments.get("entered_email_address");
  }

  @SuppressWarnings("unchecked")
  public boolean getNeedToCheckImmediately() {
    return (boolean) arguments.get("need_to_check_immediately");
  }

  @SuppressWarnings("unchecked")
  public boolean getConfirmationRequired() {
    return (boolean) arguments.get("confirmation_required");
  }

  @SuppressWarnings("unchecked")
  public boolean getAfterMergeRegister() {
    return (boolean) arguments.get("after_merge_register");
  }

  /**
   * Two instances are equal when each key is either present in both maps or absent from both, and
   * the values match. The address is compared with equals and the flags by value.
   */
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || EmaEmailConfirmFragmentArgs.class != object.getClass()) {
        return false;
    }
    EmaEmailConfirmFragmentArgs that = (EmaEmailConfirmFragmentArgs) object;
    if (arguments.containsKey("from_auth") != that.arguments.containsKey("from_auth")) {
      return false;
    }
    if (getFromAuth() != that.getFromAuth()) {
      return false;
    }
    if (arguments.containsKey("entered_email_address") != that.arguments.containsKey("entered_email_address")) {
      return false;
    }
    if (getEnteredEmailAddress() != null ? !getEnteredEmailAddress().equals(that.getEnteredEmailAddress()) : that.getEnteredEmailAddress() != null) {
      return false;
    }
    if (arguments.containsKey("need_to_check_immediately") != that.arguments.containsKey("need_to_check_immediately")) {
      return false;
    }
    if (getNeedToCheckImmediately() != that.getNeedToCheckImmediately()) {
      return false;
    }
    if (arguments.containsKey("confirmation_required") != that.arguments.containsKey("confirmation_required")) {
      return false;
    }
    if (getConfirmationRequired() != that.getConfirmationRequired()) {
      return false;
    }
    if (arguments.containsKey("after_merge_register") != that.arguments.containsKey("after_merge_register")) {
      return false;
    }
    if (getAfterMergeRegister() != that.getAfterMergeRegister()) {
      return false;
    }
    return true;
  }

  /**
   * Folds the five values in getter order with multiplier 31. For an empty bundle: 1 → 31 →
   * 31*31+32 (the hash of " ") = 993 → 30783 → 954274 (confirmation_required true) → 29582494.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getFromAuth() ? 1 : 0);
    result = 31 * result + (getEnteredEmailAddress() != null ? getEnteredEmailAddress().hashCode() : 0);
    result = 31 * result + (getNeedToCheckImmediately() ? 1 : 0);
    result = 31 * result + (getConfirmationRequired() ? 1 : 0);
    result = 31 * result + (getAfterMergeRegister() ? 1 : 0);
    return result;
  }

  /**
   * Builds the text through the getters, so every key must be in the map.
   */
  @Override
  public String toString() {
    return "EmaEmailConfirmFragmentArgs{"
        + "fromAuth=" + getFromAuth()
        + ", enteredEmailAddress=" + getEnteredEmailAddress()
        + ", needToCheckImmediately=" + getNeedToCheckImmediately()
        + ", confirmationRequired=" + getConfirmationRequired()
        + ", afterMergeRegister=" + getAfterMergeRegister()
        + "}";
  }
}
