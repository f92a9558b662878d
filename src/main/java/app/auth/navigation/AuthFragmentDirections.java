/*
 * Builds navigation requests for five actions. Each nested class implements NavDirections and
 * pairs a fixed action id with a Bundle of arguments. A caller gets an instance from a static
 * factory, may chain setters that write into that instance's public arguments map, and then passes
 * it on to navigation, which calls getActionId and getArguments. The map is the only state: the
 * getters, equals, hashCode and toString all read it, and getArguments copies it into a Bundle
 * with a fixed default for each optional key that was never set. Only the Fta action takes
 * required values, and it takes them through its constructor.
 */
package app.auth.navigation;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.dordezo.androidkeepsolidcommon.commonsdk.entities.TFAStatuses;

import com.dordezo.passwarden.R;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds no state of its own, only static factories and the nested direction types, so each factory
 * call returns a new, independent instance.
 */
public class AuthFragmentDirections {
    /**
     * Starts with an empty arguments map, so getArguments will supply defaults for all three keys
     * until the matching setters are called.
     */
    @NonNull
    public static ActionRegWithPasswordDirections actionRegWithPassword() {
        return new ActionRegWithPasswordDirections();
    }

    @NonNull
    public static ActionPassRecoveryDirections actionPassRecovery() {
        return new ActionPassRecoveryDirections();
    }

    /**
     * The only factory that takes parameters. The three values become required arguments and go
     * straight to the ActionFtaDirections constructor, which rejects a null tfa_statuses with
     * IllegalArgumentException.
     */
    @NonNull
    public static ActionFtaDirections actionFta(@NonNull TFAStatuses tfa_statuses, int recovery_keys_left,
            int auth_type) {
        return new ActionFtaDirections(tfa_statuses, recovery_keys_left, auth_type);
    }

    /**
     * Like the other no-argument factories, this returns an instance whose optional argument stays
     * unset until its setter runs.
     */
    @NonNull
    public static ActionOneTimePasswordDirections actionOneTimePassword() {
        return new ActionOneTimePasswordDirections();
    }

    @NonNull
    public static ActionConfirmEmailDirections actionConfirmEmail() {
        return new ActionConfirmEmailDirections();
    }

    /**
     * Carries up to three optional arguments. The map is public and mutable, so any holder of the
     * instance can change what getArguments, equals and hashCode see later.
     */
    public static class ActionRegWithPasswordDirections implements NavDirections {
        /**
         * Keys are the Bundle argument names. Values are Strings, boxed Booleans or null. Whether
         * a key is present, and not only its value, matters to equals.
         */
        public final HashMap arguments = new HashMap();

        public ActionRegWithPasswordDirections() { }

        /**
         * A null is refused before it reaches the map. As a result, the getter returns null only
         * when this setter was never called.
         */
        @NonNull
        public ActionRegWithPasswordDirections setReceivedEmail(@NonNull String received_email) {
            if (received_email == null) {
                throw new IllegalArgumentException("Argument \"received_email\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("received_email", received_email);
            return this;
        }

        /**
         * The primitive is autoboxed into the raw map, and the casts in getArguments and the
         * getter unbox it again.
         */
        @NonNull
        public ActionRegWithPasswordDirections setMarketingAccepted(boolean marketing_accepted) {
            this.arguments.put("marketing_accepted", marketing_accepted);
            return this;
        }

        /**
         * Unlike the email setter, this one accepts null and stores it, which marks the key as
         * present with a null value. getArguments writes null in both cases, but equals still
         * treats the key as set.
         */
        @NonNull
        public ActionRegWithPasswordDirections setAffiliateClickId(@Nullable String affiliate_click_id) {
            this.arguments.put("affiliate_click_id", affiliate_click_id);
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.action_reg_with_password;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // A new Bundle is built on every call, so map edits made after one call show up in the
            // next call's Bundle. Every key is written even when unset, so the receiver always
            // finds all three.
            Bundle _args = new Bundle();
            if (this.arguments.containsKey("received_email")) {
                String received_email = (String) this.arguments.get("received_email");
                _args.putString("received_email", received_email);
            }
            else {
                // The default when setReceivedEmail was never called is an empty string, not a
                // missing key.
                _args.putString("received_email", "");
            }
            if (this.arguments.containsKey("marketing_accepted")) {
                // The cast from Object unboxes the stored Boolean. It is non-null here because the
                // setter can only store a primitive.
                boolean marketing_accepted = (boolean) this.arguments.get("marketing_accepted");
                _args.putBoolean("marketing_accepted", marketing_accepted);
            }
            else {
                _args.putBoolean("marketing_accepted", false);
            }
            if (this.arguments.containsKey("affiliate_click_id")) {
                String affiliate_click_id = (String) this.arguments.get("affiliate_click_id");
                _args.putString("affiliate_click_id", affiliate_click_id);
            }
            else {
                // Writes an explicit null entry instead of leaving the key out, so the key is
                // present in every Bundle this method returns.
                _args.putString("affiliate_click_id", null);
            }
            return _args;
        }

        /**
         * Reads the map directly and does not apply the default that getArguments uses, so it
         * yields null until setReceivedEmail has been called.
         */
        @NonNull
        public String getReceivedEmail() {
            return (String) this.arguments.get("received_email");
        }

        /**
         * The containsKey guard returns false when the key is unset, which matches the Bundle
         * default. Without the guard, unboxing the null from get would throw NullPointerException.
         */
        public boolean getMarketingAccepted() {
            return this.arguments.containsKey("marketing_accepted") && (boolean) this.arguments.get("marketing_accepted");
        }

        @Nullable
        public String getAffiliateClickId() {
            return (String) this.arguments.get("affiliate_click_id");
        }

        /**
         * Two instances are equal only if each key is present in both or absent in both, and the
         * present values match. For example, a fresh instance and one after
         * setMarketingAccepted(false) produce identical Bundles, yet this returns false because
         * key presence differs.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || ActionRegWithPasswordDirections.class != object.getClass()) {
                return false;
            }
            ActionRegWithPasswordDirections that = (ActionRegWithPasswordDirections) object;
            if (this.arguments.containsKey("received_email") != that.arguments.containsKey("received_email")) {
                return false;
            }
            // Null-safe comparison: two nulls count as equal; otherwise String.equals decides.
            if (getReceivedEmail() != null ? !getReceivedEmail().equals(that.getReceivedEmail()) : that.getReceivedEmail() != null) {
                return false;
            }
            if (this.arguments.containsKey("marketing_accepted") != that.arguments.containsKey("marketing_accepted")) {
                return false;
            }
            if (getMarketingAccepted() != that.getMarketingAccepted()) {
                return false;
            }
            if (this.arguments.containsKey("affiliate_click_id") != that.arguments.containsKey("affiliate_click_id")) {
                return false;
            }
            if (getAffiliateClickId() != null ? !getAffiliateClickId().equals(that.getAffiliateClickId()) : that.getAffiliateClickId() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        /**
         * Starts from 1 and folds in each value by multiplying by 31 and adding, ignoring key
         * presence. Equal objects still get equal hashes, because equals requires matching values.
         * An unset boolean and a false one both add 0, so such instances share a hash without
         * being equal.
         */
        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getReceivedEmail() != null ? getReceivedEmail().hashCode() : 0);
            result = 31 * result + (getMarketingAccepted() ? 1 : 0);
            result = 31 * result + (getAffiliateClickId() != null ? getAffiliateClickId().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        /**
         * The string getters print null for unset keys, while the boolean prints false.
         */
        @Override
        public String toString() {
            return "ActionRegWithPassword(actionId=" + getActionId() + "){"
                + "receivedEmail=" + getReceivedEmail()
                + ", marketingAccepted=" + getMarketingAccepted()
                + ", affiliateClickId=" + getAffiliateClickId()
                + "}";
        }
    }

    /**
     * Carries one optional argument with the same presence-sensitive equality as the other
     * direction types.
     */
    public static class ActionPassRecoveryDirections implements NavDirections {
        public final HashMap arguments = new HashMap();

        public ActionPassRecoveryDirections() { }

        @NonNull
        public ActionPassRecoveryDirections setEnteredEmailAddress(@NonNull String entered_email_address) {
            // Rejects null up front, so the map never holds a null address.
            if (entered_email_address == null) {
                throw new IllegalArgumentException("Argument \"entered_email_address\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("entered_email_address", entered_email_address);
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.action_pass_recovery;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle _args = new Bundle();
            if (this.arguments.containsKey("entered_email_address")) {
                String entered_email_address = (String) this.arguments.get("entered_email_address");
                _args.putString("entered_email_address", entered_email_address);
            }
            else {
                // The default is a one-space string, not an empty one, so a receiver checking
                // isEmpty will not treat an unset address as empty.
                _args.putString("entered_email_address", " ");
            }
            return _args;
        }

        @NonNull
        public String getEnteredEmailAddress() {
            return (String) this.arguments.get("entered_email_address");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || ActionPassRecoveryDirections.class != object.getClass()) {
                return false;
            }
            ActionPassRecoveryDirections that = (ActionPassRecoveryDirections) object;
            if (this.arguments.containsKey("entered_email_address") != that.arguments.containsKey("entered_email_address")) {
                return false;
            }
            if (getEnteredEmailAddress() != null ? !getEnteredEmailAddress().equals(that.getEnteredEmailAddress()) : that.getEnteredEmailAddress() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        /**
         * Example with no address set: result starts at 1 and becomes 31*1+0 = 31, then 31*31 plus
         * the action id, which is 961 plus the id. Overflow on large ids just wraps, which a hash
         * tolerates.
         */
        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getEnteredEmailAddress() != null ? getEnteredEmailAddress().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionPassRecovery(actionId=" + getActionId() + "){"
                + "enteredEmailAddress=" + getEnteredEmailAddress()
                + "}";
        }
    }

    /**
     * The only direction type with required arguments. The constructor stores tfa_statuses,
     * recovery_keys_left and auth_type, so those keys are present from the start, while the two
     * string setters are optional.
     */
    public static class ActionFtaDirections implements NavDirections {
        public final HashMap arguments = new HashMap();

        /**
         * Validates tfa_statuses before storing anything, so a failed call leaves no partly filled
         * instance. The two ints are stored as boxed Integers, and any value is accepted,
         * including negatives.
         */
        public ActionFtaDirections(@NonNull TFAStatuses tfa_statuses, int recovery_keys_left, int auth_type) {
            if (tfa_statuses == null) {
                throw new IllegalArgumentException("Argument \"tfa_statuses\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("tfa_statuses", tfa_statuses);
            this.arguments.put("recovery_keys_left", recovery_keys_left);
            this.arguments.put("auth_type", auth_type);
        }

        @NonNull
        public ActionFtaDirections setEnteredEmailAddress(@NonNull String entered_email_address) {
            if (entered_email_address == null) {
                throw new IllegalArgumentException("Argument \"entered_email_address\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("entered_email_address", entered_email_address);
            return this;
        }

        @NonNull
        public ActionFtaDirections setEnteredPassword(@NonNull String entered_password) {
            if (entered_password == null) {
                throw new IllegalArgumentException("Argument \"entered_password\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("entered_password", entered_password);
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.action_fta;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // The two strings fall back to a one-space default. The three constructor keys are
            // written only inside containsKey guards, which pass for every constructed instance
            // unless the public map has since been edited.
            Bundle _args = new Bundle();
            if (this.arguments.containsKey("entered_email_address")) {
                String entered_email_address = (String) this.arguments.get("entered_email_address");
                _args.putString("entered_email_address", entered_email_address);
            }
            else {
                _args.putString("entered_email_address", " ");
            }
            if (this.arguments.containsKey("entered_password")) {
                String entered_password = (String) this.arguments.get("entered_password");
                _args.putString("entered_password", entered_password);
            }
            else {
                _args.putString("entered_password", " ");
            }
            if (this.arguments.containsKey("tfa_statuses")) {
                TFAStatuses tfa_statuses = (TFAStatuses) this.arguments.get("tfa_statuses");
                // The test checks the declared class TFAStatuses, not the instance, so every call
                // takes the same branch. A Parcelable type is stored with putParcelable. The null
                // clause matters only if the map entry was replaced with null after construction.
                if (Parcelable.class.isAssignableFrom(TFAStatuses.class) || tfa_statuses == null) {
                    _args.putParcelable("tfa_statuses", (Parcelable) Parcelable.class.cast(tfa_statuses));
                }
                else if (Serializable.class.isAssignableFrom(TFAStatuses.class)) {
                    _args.putSerializable("tfa_statuses", (Serializable) Serializable.class.cast(tfa_statuses));
                }
                else {
                    // The failure surfaces when the Bundle is built, not at construction, so a bad
                    // type passes the constructor and throws only on navigation.
                    throw new UnsupportedOperationException(TFAStatuses.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            if (this.arguments.containsKey("recovery_keys_left")) {
                // This unboxing cast would throw NullPointerException only if the entry had been
                // replaced with null through the public map.
                int recovery_keys_left = (int) this.arguments.get("recovery_keys_left");
                _args.putInt("recovery_keys_left", recovery_keys_left);
            }
            if (this.arguments.containsKey("auth_type")) {
                int auth_type = (int) this.arguments.get("auth_type");
                _args.putInt("auth_type", auth_type);
            }
            return _args;
        }

        /**
         * Like the other string getters here, this reads the raw map, so it returns null rather
         * than the one-space Bundle default when the setter was never called.
         */
        @NonNull
        public String getEnteredEmailAddress() {
            return (String) this.arguments.get("entered_email_address");
        }

        @NonNull
        public String getEnteredPassword() {
            return (String) this.arguments.get("entered_password");
        }

        @NonNull
        public TFAStatuses getTfaStatuses() {
            return (TFAStatuses) this.arguments.get("tfa_statuses");
        }

        /**
         * Unboxes without a guard and relies on the constructor having stored the key. Removing
         * that entry from the public map would make this throw NullPointerException.
         */
        public int getRecoveryKeysLeft() {
            return (int) this.arguments.get("recovery_keys_left");
        }

        public int getAuthType() {
            return (int) this.arguments.get("auth_type");
        }

        /**
         * Checks presence and then value for each of the five keys, in the order hashCode folds
         * them, and then the action id. For normally built instances the three constructor keys
         * are always present, so only their values decide.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || ActionFtaDirections.class != object.getClass()) {
                return false;
            }
            ActionFtaDirections that = (ActionFtaDirections) object;
            if (this.arguments.containsKey("entered_email_address") != that.arguments.containsKey("entered_email_address")) {
                return false;
            }
            if (getEnteredEmailAddress() != null ? !getEnteredEmailAddress().equals(that.getEnteredEmailAddress()) : that.getEnteredEmailAddress() != null) {
                return false;
            }
            if (this.arguments.containsKey("entered_password") != that.arguments.containsKey("entered_password")) {
                return false;
            }
            if (getEnteredPassword() != null ? !getEnteredPassword().equals(that.getEnteredPassword()) : that.getEnteredPassword() != null) {
                return false;
            }
            if (this.arguments.containsKey("tfa_statuses") != that.arguments.containsKey("tfa_statuses")) {
                return false;
            }
            // Equality of the status object is left to TFAStatuses' own equals method.
            if (getTfaStatuses() != null ? !getTfaStatuses().equals(that.getTfaStatuses()) : that.getTfaStatuses() != null) {
                return false;
            }
            if (this.arguments.containsKey("recovery_keys_left") != that.arguments.containsKey("recovery_keys_left")) {
                return false;
            }
            if (getRecoveryKeysLeft() != that.getRecoveryKeysLeft()) {
                return false;
            }
            if (this.arguments.containsKey("auth_type") != that.arguments.containsKey("auth_type")) {
                return false;
            }
            if (getAuthType() != that.getAuthType()) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        /**
         * Integer arguments are added in unchanged. Two instances differing only by 1 in
         * recovery_keys_left pass through two more multiplications by 31, so their hashes differ
         * by 31*31 = 961.
         */
        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getEnteredEmailAddress() != null ? getEnteredEmailAddress().hashCode() : 0);
            result = 31 * result + (getEnteredPassword() != null ? getEnteredPassword().hashCode() : 0);
            result = 31 * result + (getTfaStatuses() != null ? getTfaStatuses().hashCode() : 0);
            result = 31 * result + getRecoveryKeysLeft();
            result = 31 * result + getAuthType();
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionFta(actionId=" + getActionId() + "){"
                + "enteredEmailAddress=" + getEnteredEmailAddress()
                + ", enteredPassword=" + getEnteredPassword()
                + ", tfaStatuses=" + getTfaStatuses()
                + ", recoveryKeysLeft=" + getRecoveryKeysLeft()
                + ", authType=" + getAuthType()
                + "}";
        }
    }

    /**
     * Handles received_email the same way ActionRegWithPasswordDirections does: an empty-string
     * Bundle default, and null from the getter while unset.
     */
    public static class ActionOneTimePasswordDirections implements NavDirections {
        public final HashMap arguments = new HashMap();

        public ActionOneTimePasswordDirections() { }

        @NonNull
        public ActionOneTimePasswordDirections setReceivedEmail(@NonNull String received_email) {
            if (received_email == null) {
                throw new IllegalArgumentException("Argument \"received_email\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("received_email", received_email);
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.action_one_time_password;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle _args = new Bundle();
            if (this.arguments.containsKey("received_email")) {
                String received_email = (String) this.arguments.get("received_email");
                _args.putString("received_email", received_email);
            }
            else {
                // An empty string, unlike the one-space default used for entered_email_address in
                // the other classes.
                _args.putString("received_email", "");
            }
            return _args;
        }

        @NonNull
        public String getReceivedEmail() {
            return (String) this.arguments.get("received_email");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || ActionOneTimePasswordDirections.class != object.getClass()) {
                return false;
            }
            ActionOneTimePasswordDirections that = (ActionOneTimePasswordDirections) object;
            if (this.arguments.containsKey("received_email") != that.arguments.containsKey("received_email")) {
                return false;
            }
            if (getReceivedEmail() != null ? !getReceivedEmail().equals(that.getReceivedEmail()) : that.getReceivedEmail() != null) {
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
            result = 31 * result + (getReceivedEmail() != null ? getReceivedEmail().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionOneTimePassword(actionId=" + getActionId() + "){"
                + "receivedEmail=" + getReceivedEmail()
                + "}";
        }
    }

    /**
     * Carries five optional arguments, four of them booleans. confirmation_required is the only
     * one whose default is true.
     */
    public static class ActionConfirmEmailDirections implements NavDirections {
        public final HashMap arguments = new HashMap();

        public ActionConfirmEmailDirections() { }

        /**
         * Each boolean setter marks its key as present, which affects equals even when the stored
         * value equals the default.
         */
        @NonNull
        public ActionConfirmEmailDirections setFromAuth(boolean from_auth) {
            this.arguments.put("from_auth", from_auth);
            return this;
        }

        @NonNull
        public ActionConfirmEmailDirections setEnteredEmailAddress(@NonNull String entered_email_address) {
            if (entered_email_address == null) {
                throw new IllegalArgumentException("Argument \"entered_email_address\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("entered_email_address", entered_email_address);
            return this;
        }

        @NonNull
        public ActionConfirmEmailDirections setNeedToCheckImmediately(boolean need_to_check_immediately) {
            this.arguments.put("need_to_check_immediately", need_to_check_immediately);
            return this;
        }

        @NonNull
        public ActionConfirmEmailDirections setConfirmationRequired(boolean confirmation_required) {
            this.arguments.put("confirmation_required", confirmation_required);
            return this;
        }

        @NonNull
        public ActionConfirmEmailDirections setAfterMergeRegister(boolean after_merge_register) {
            this.arguments.put("after_merge_register", after_merge_register);
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.action_confirm_email;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // Writes every key. Each boolean falls back to false except confirmation_required,
            // which falls back to true, and the address falls back to one space.
            Bundle _args = new Bundle();
            if (this.arguments.containsKey("from_auth")) {
                boolean from_auth = (boolean) this.arguments.get("from_auth");
                _args.putBoolean("from_auth", from_auth);
            }
            else {
                _args.putBoolean("from_auth", false);
            }
            if (this.arguments.containsKey("entered_email_address")) {
                String entered_email_address = (String) this.arguments.get("entered_email_address");
                _args.putString("entered_email_address", entered_email_address);
            }
            else {
                _args.putString("entered_email_address", " ");
            }
            if (this.arguments.containsKey("need_to_check_immediately")) {
                boolean need_to_check_immediately = (boolean) this.arguments.get("need_to_check_immediately");
                _args.putBoolean("need_to_check_immediately", need_to_check_immediately);
            }
            else {
                _args.putBoolean("need_to_check_immediately", false);
            }
            if (this.arguments.containsKey("confirmation_required")) {
                boolean confirmation_required = (boolean) this.arguments.get("confirmation_required");
                _args.putBoolean("confirmation_required", confirmation_required);
            }
            else {
                // Defaults to true, so a caller must call setConfirmationRequired(false) to switch
                // it off.
                _args.putBoolean("confirmation_required", true);
            }
            if (this.arguments.containsKey("after_merge_register")) {
                boolean after_merge_register = (boolean) this.arguments.get("after_merge_register");
                _args.putBoolean("after_merge_register", after_merge_register);
            }
            else {
                _args.putBoolean("after_merge_register", false);
            }
            return _args;
        }

        /**
         * The ternary applies the same defaults as getArguments, so each is-getter reports the
         * value the Bundle would carry.
         */
        public boolean isFromAuth() {
            return this.arguments.containsKey("from_auth") ? (boolean) this.arguments.get("from_auth") : false;
        }

        @NonNull
        public String getEnteredEmailAddress() {
            return (String) this.arguments.get("entered_email_address");
        }

        public boolean isNeedToCheckImmediately() {
            return this.arguments.containsKey("need_to_check_immediately") ? (boolean) this.arguments.get("need_to_check_immediately") : false;
        }

        /**
         * Returns true when unset, which matches the Bundle default.
         */
        public boolean isConfirmationRequired() {
            return this.arguments.containsKey("confirmation_required") ? (boolean) this.arguments.get("confirmation_required") : true;
        }

        public boolean isAfterMergeRegister() {
            return this.arguments.containsKey("after_merge_register") ? (boolean) this.arguments.get("after_merge_register") : false;
        }

        /**
         * Example: a fresh instance and one after setConfirmationRequired(true) both report true
         * from isConfirmationRequired, but the presence check for that key makes this return
         * false.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || ActionConfirmEmailDirections.class != object.getClass()) {
                return false;
            }
            ActionConfirmEmailDirections that = (ActionConfirmEmailDirections) object;
            if (this.arguments.containsKey("from_auth") != that.arguments.containsKey("from_auth")) {
                return false;
            }
            if (isFromAuth() != that.isFromAuth()) {
                return false;
            }
            if (this.arguments.containsKey("entered_email_address") != that.arguments.containsKey("entered_email_address")) {
                return false;
            }
            if (getEnteredEmailAddress() != null ? !getEnteredEmailAddress().equals(that.getEnteredEmailAddress()) : that.getEnteredEmailAddress() != null) {
                return false;
            }
            if (this.arguments.containsKey("need_to_check_immediately") != that.arguments.containsKey("need_to_check_immediately")) {
                return false;
            }
            if (isNeedToCheckImmediately() != that.isNeedToCheckImmediately()) {
                return false;
            }
            if (this.arguments.containsKey("confirmation_required") != that.arguments.containsKey("confirmation_required")) {
                return false;
            }
            if (isConfirmationRequired() != that.isConfirmationRequired()) {
                return false;
            }
            if (this.arguments.containsKey("after_merge_register") != that.arguments.containsKey("after_merge_register")) {
                return false;
            }
            if (isAfterMergeRegister() != that.isAfterMergeRegister()) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        /**
         * Booleans contribute 1 or 0 through their getters. An unset confirmation_required
         * therefore contributes 1, the same as an explicit true, and hashes match for instances
         * that equals may still tell apart by key presence.
         */
        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (isFromAuth() ? 1 : 0);
            result = 31 * result + (getEnteredEmailAddress() != null ? getEnteredEmailAddress().hashCode() : 0);
            result = 31 * result + (isNeedToCheckImmediately() ? 1 : 0);
            result = 31 * result + (isConfirmationRequired() ? 1 : 0);
            result = 31 * result + (isAfterMergeRegister() ? 1 : 0);
            result = 31 * result + getActionId();
            return result;
        }

        /**
         * Values come from the getters, so unset booleans print their defaults while an unset
         * address prints null.
         */
        @Override
        public String toString() {
            return "ActionConfirmEmail(actionId=" + getActionId() + "){"
                + "fromAuth=" + isFromAuth()
                + ", enteredEmailAddress=" + getEnteredEmailAddress()
                + ", needToCheckImmediately=" + isNeedToCheckImmediately()
                + ", confirmationRequired=" + isConfirmationRequired()
                + ", afterMergeRegister=" + isAfterMergeRegister()
                + "}";
        }
    }
}
