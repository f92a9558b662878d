/*
 * Builds the navigation request for the action_confirm_email route. A caller gets an
 * ActionConfirmEmail from the static factory and chains setters, which store values in the
 * instance's arguments map. The navigation library then reads getActionId and getArguments.
 * getArguments turns the map into a Bundle holding all five keys and supplies a default for each
 * key that is not set. The getters, equals, hashCode and toString read the map directly. Instances
 * are mutable, so set every value before handing the directions to navigation.
 */
package app.auth.social;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.dordezo.passwarden.R;

import java.util.HashMap;

public class LoginDirections {
    @NonNull
    public static ActionConfirmEmail actionConfirmEmail() {
        return new ActionConfirmEmail();
    }

    public static class ActionConfirmEmail implements NavDirections {
        /**
         * Keyed by the bundle argument names, with boxed Boolean or String values. The map is
         * public, so code can also add from_auth, which no setter writes.
         */
        public final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        public ActionConfirmEmail() {
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ActionConfirmEmail setEnteredEmailAddress(
                @NonNull String enteredEmailAddress) {
            // The check still runs because @NonNull is only an annotation and does not stop a null
            // at run time. Passing null fails here, at the call, rather than later when the Bundle
            // is built.
            if (enteredEmailAddress == null) {
                throw new IllegalArgumentException("Argument \"entered_email_address\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("entered_email_address", enteredEmailAddress);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ActionConfirmEmail setNeedToCheckImmediately(boolean needToCheckImmediately) {
            // Stored even when the value equals the default. equals then treats this action as
            // different from one where the flag was left unset.
            this.arguments.put("need_to_check_immediately", needToCheckImmediately);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ActionConfirmEmail setConfirmationRequired(boolean confirmationRequired) {
            this.arguments.put("confirmation_required", confirmationRequired);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ActionConfirmEmail setAfterMergeRegister(boolean afterMergeRegister) {
            this.arguments.put("after_merge_register", afterMergeRegister);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            // A fresh Bundle is built on each call, so setter calls made after an earlier call
            // show up in the next Bundle.
            Bundle __result = new Bundle();
            // No setter writes from_auth, so unless code puts it into the public map directly,
            // this key goes out as false.
            if (arguments.containsKey("from_auth")) {
                boolean fromAuth = (boolean) arguments.get("from_auth");
                __result.putBoolean("from_auth", fromAuth);
            } else {
                __result.putBoolean("from_auth", false);
            }
            if (arguments.containsKey("entered_email_address")) {
                String enteredEmailAddress = (String) arguments.get("entered_email_address");
                __result.putString("entered_email_address", enteredEmailAddress);
            } else {
                // An unset email goes out as a one-space string rather than null, so the Bundle
                // never lacks this key.
                __result.putString("entered_email_address", " ");
            }
            if (arguments.containsKey("need_to_check_immediately")) {
                boolean needToCheckImmediately = (boolean) arguments.get("need_to_check_immediately");
                __result.putBoolean("need_to_check_immediately", needToCheckImmediately);
            } else {
                __result.putBoolean("need_to_check_immediately", false);
            }
            if (arguments.containsKey("confirmation_required")) {
                boolean confirmationRequired = (boolean) arguments.get("confirmation_required");
                __result.putBoolean("confirmation_required", confirmationRequired);
            } else {
                // confirmation_required is the only flag that defaults to true. An action built
                // with no setter calls sends true here and false for the other three flags.
                __result.putBoolean("confirmation_required", true);
            }
            if (arguments.containsKey("after_merge_register")) {
                boolean afterMergeRegister = (boolean) arguments.get("after_merge_register");
                __result.putBoolean("after_merge_register", afterMergeRegister);
            } else {
                __result.putBoolean("after_merge_register", false);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // The id of this action in the navigation graph. It also feeds equals and hashCode.
            return R.id.action_confirm_email;
        }

        @SuppressWarnings("unchecked")
        public boolean getFromAuth() {
            return arguments.containsKey("from_auth") ? (boolean) arguments.get("from_auth") : false;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getEnteredEmailAddress() {
            return (String) arguments.get("entered_email_address");
        }

        /**
         * The getters read only the map. A flag left to its getArguments default is missing here,
         * and its getter returns that same default.
         */
        @SuppressWarnings("unchecked")
        public boolean getNeedToCheckImmediately() {
            return arguments.containsKey("need_to_check_immediately") ? (boolean) arguments.get("need_to_check_immediately") : false;
        }

        @SuppressWarnings("unchecked")
        public boolean getConfirmationRequired() {
            return arguments.containsKey("confirmation_required") ? (boolean) arguments.get("confirmation_required") : true;
        }

        @SuppressWarnings("unchecked")
        public boolean getAfterMergeRegister() {
            return arguments.containsKey("after_merge_register") ? (boolean) arguments.get("after_merge_register") : false;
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
            @SuppressWarnings("unchecked")
            ActionConfirmEmail that = (ActionConfirmEmail) object;
            // Each key is checked in two steps: first whether both maps hold it, then the getter
            // values. Take one action with confirmation_required unset and another with
            // setConfirmationRequired(true). Both getters report true, yet the presence check
            // differs, so the two are unequal.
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
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @SuppressWarnings("unchecked")
        @Override
        public int hashCode() {
            // Hashes getter values, not key presence, so the two unequal actions described in
            // equals share a hash, which the hashCode contract allows. With all defaults and no
            // email, the running value goes 31, 961, 29791, then 923522 (confirmation_required
            // adds 1), then 28629182. The last step gives 887504642 plus the action id, wrapping
            // on int overflow.
            int result = 1;
            result = 31 * result + (getFromAuth() ? 1 : 0);
            result = 31 * result + (getEnteredEmailAddress() != null ? getEnteredEmailAddress().hashCode() : 0);
            result = 31 * result + (getNeedToCheckImmediately() ? 1 : 0);
            result = 31 * result + (getConfirmationRequired() ? 1 : 0);
            result = 31 * result + (getAfterMergeRegister() ? 1 : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        public String toString() {
            // Built from the getters, so unset flags print their defaults and an unset email
            // prints null.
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
