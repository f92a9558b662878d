/*
 * Builds the navigation action that leads from email registration to email confirmation, together
 * with its arguments. actionConfirmEmail returns a fresh ActionConfirmEmail. Callers chain its
 * setters, and each setter stores one value in the values map under the key that getArguments
 * later reads. getArguments turns that map into a Bundle and fills every argument left unset with
 * a fixed default. The getters, equals, hashCode and toString all read the same map.
 */
package app.auth.register.presenter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.dordezo.passwarden.R;

import java.util.HashMap;

public class EmaRegFragmentDirections {
  public EmaRegFragmentDirections() {
  }

  @NonNull
  public static ActionConfirmEmail actionConfirmEmail() {
    // Each call returns a new instance with an empty map, so arguments set on one action never
    // carry over to another.
    return new ActionConfirmEmail();
  }

  public static class ActionConfirmEmail implements NavDirections {
    /**
     * Holds boxed Boolean and String values, read back by casts. A key is present only once its
     * setter has been called, and equals depends on that presence as well as on the values.
     */
    public final HashMap values = new HashMap();

    public ActionConfirmEmail() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionConfirmEmail setFromAuth(boolean fromAuth) {
      // The boolean is autoboxed to Boolean. Setters return this so calls can be chained, e.g.
      // actionConfirmEmail().setFromAuth(true).setEnteredEmailAddress(email).
      this.values.put("from_auth", fromAuth);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionConfirmEmail setEnteredEmailAddress(@NonNull String enteredEmailAddress) {
      // @NonNull is not enforced at runtime, so this explicit check is what rejects null here.
      if (enteredEmailAddress == null) {
        throw new IllegalArgumentException("Argument \"entered_email_address\" is marked as non-null but was passed a null value.");
      }
      this.values.put("entered_email_address", enteredEmailAddress);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionConfirmEmail setNeedToCheckImmediately(boolean needToCheckImmediately) {
      this.values.put("need_to_check_immediately", needToCheckImmediately);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionConfirmEmail setConfirmationRequired(boolean confirmationRequired) {
      this.values.put("confirmation_required", confirmationRequired);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionConfirmEmail setAfterMergeRegister(boolean afterMergeRegister) {
      this.values.put("after_merge_register", afterMergeRegister);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getActionId() {
      // Resource id of the navigation action. It also enters equals and hashCode, though it is the
      // same for every instance.
      return R.id.action_confirm_email;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // All five keys are always written, so the destination receives every argument whether or
      // not it was set.
      Bundle __result = new Bundle();
      if (values.containsKey("from_auth")) {
        boolean fromAuth = (boolean) values.get("from_auth");
        __result.putBoolean("from_auth", fromAuth);
      } else {
        __result.putBoolean("from_auth", false);
      }
      if (values.containsKey("entered_email_address")) {
        String enteredEmailAddress = (String) values.get("entered_email_address");
        __result.putString("entered_email_address", enteredEmailAddress);
      } else {
        // An unset address becomes a single space, not an empty string or null.
        __result.putString("entered_email_address"," ");
      }
      if (values.containsKey("need_to_check_immediately")) {
        boolean needToCheckImmediately = (boolean) values.get("need_to_check_immediately");
        __result.putBoolean("need_to_check_immediately", needToCheckImmediately);
      } else {
        __result.putBoolean("need_to_check_immediately", false);
      }
      if (values.containsKey("confirmation_required")) {
        boolean confirmationRequired = (boolean) values.get("confirmation_required");
        __result.putBoolean("confirmation_required", confirmationRequired);
      } else {
        // confirmation_required is the only argument that defaults to true; the other booleans
        // fall back to false.
        __result.putBoolean("confirmation_required", true);
      }
      if (values.containsKey("after_merge_register")) {
        boolean afterMergeRegister = (boolean) values.get("after_merge_register");
        __result.putBoolean("after_merge_register", afterMergeRegister);
      } else {
        __result.putBoolean("after_merge_register", false);
      }
      return __result;
    }

    /**
     * A boolean left unset reads as its getArguments default.
     */
    @SuppressWarnings("unchecked")
    public boolean getFromAuth() {
      return values.containsKey("from_auth") ? (boolean) values.get("from_auth") : false;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getEnteredEmailAddress() {
      return (String) values.get("entered_email_address");
    }

    @SuppressWarnings("unchecked")
    public boolean getNeedToCheckImmediately() {
      return values.containsKey("need_to_check_immediately") ? (boolean) values.get("need_to_check_immediately") : false;
    }

    @SuppressWarnings("unchecked")
    public boolean getConfirmationRequired() {
      return values.containsKey("confirmation_required") ? (boolean) values.get("confirmation_required") : true;
    }

    @SuppressWarnings("unchecked")
    public boolean getAfterMergeRegister() {
      return values.containsKey("after_merge_register") ? (boolean) values.get("after_merge_register") : false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || ActionConfirmEmail.class != object.getClass()) {
          return false;
      }
      ActionConfirmEmail that = (ActionConfirmEmail) object;
      // Presence is compared before value. An action on which setConfirmationRequired(true) was
      // called is therefore not equal to one where it was left unset, even though both produce the
      // same Bundle.
      if (values.containsKey("from_auth") != that.values.containsKey("from_auth")) {
        return false;
      }
      if (getFromAuth() != that.getFromAuth()) {
        return false;
      }
      if (values.containsKey("entered_email_address") != that.values.containsKey("entered_email_address")) {
        return false;
      }
      if (getEnteredEmailAddress() != null ? !getEnteredEmailAddress().equals(that.getEnteredEmailAddress()) : that.getEnteredEmailAddress() != null) {
        return false;
      }
      if (values.containsKey("need_to_check_immediately") != that.values.containsKey("need_to_check_immediately")) {
        return false;
      }
      if (getNeedToCheckImmediately() != that.getNeedToCheckImmediately()) {
        return false;
      }
      if (values.containsKey("confirmation_required") != that.values.containsKey("confirmation_required")) {
        return false;
      }
      if (getConfirmationRequired() != that.getConfirmationRequired()) {
        return false;
      }
      if (values.containsKey("after_merge_register") != that.values.containsKey("after_merge_register")) {
        return false;
      }
      if (getAfterMergeRegister() != that.getAfterMergeRegister()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Only getter values are folded in, not key presence, so the two actions above still hash
      // alike. With nothing set the running value goes 1, 31, 961 (null email adds 0), 29791,
      // 923522 (confirmation true adds 1), 28629182, then times 31 plus the action id. Int
      // overflow wraps silently.
      result = 31 * result + (getFromAuth() ? 1 : 0);
      result = 31 * result + (getEnteredEmailAddress() != null ? getEnteredEmailAddress().hashCode() : 0);
      result = 31 * result + (getNeedToCheckImmediately() ? 1 : 0);
      result = 31 * result + (getConfirmationRequired() ? 1 : 0);
      result = 31 * result + (getAfterMergeRegister() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Reads through the getters, so unset booleans print as their defaults.
      return "ActionConfirmEmail(actionId=" + getActionId() + "){"
          + "fromAuth=" + getFromAuth()
          + ", enteredEmailAddress=" + getEnteredEmailAddress()
          + ", needToCheckImmediately=" + getNeedToCheckImmediately()
          + ", confirmationRequired=" + getConfirmationRequired()
          + ", afterMergeRegister=" + getAfterMergeRegister()
          + "}";
    }
  }
}
