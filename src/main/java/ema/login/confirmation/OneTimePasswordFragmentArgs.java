/*
 * Reads the single argument of its destination, received_email, from a navigation Bundle into a
 * map and exposes it through getReceivedEmail; equals, hashCode and toString all go through that
 * getter.
 */
package ema.login.confirmation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class OneTimePasswordFragmentArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    @NonNull
    public static OneTimePasswordFragmentArgs fromBundle(@NonNull Bundle bundle) {
        OneTimePasswordFragmentArgs __result = new OneTimePasswordFragmentArgs();
        // Sets the loader the Bundle uses for any objects it unparcels. Only a String is read
        // here.
        bundle.setClassLoader(OneTimePasswordFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("received_email")) {
            String receivedEmail;
            receivedEmail = bundle.getString("received_email");
            // A present key holding null is rejected, while a missing key falls back to an empty
            // string. As a result, the getter never returns null after fromBundle.
            if (receivedEmail == null) {
                throw new IllegalArgumentException("Argument \"received_email\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("received_email", receivedEmail);
        } else {
            __result.arguments.put("received_email", "");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getReceivedEmail() {
        return (String) arguments.get("received_email");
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
        OneTimePasswordFragmentArgs that = (OneTimePasswordFragmentArgs) object;
        // Instances built by fromBundle always hold this key, so only the email strings can make
        // them differ.
        if (arguments.containsKey("received_email") != that.arguments.containsKey("received_email")) {
            return false;
        }
        if (getReceivedEmail() != null ? !getReceivedEmail().equals(that.getReceivedEmail()) : that.getReceivedEmail() != null) {
            return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int hashCode() {
        int result = 1;
        // Starts at 1, so a received email of "a" (hash 97) gives 31 + 97 = 128.
        result = 31 * result + (getReceivedEmail() != null ? getReceivedEmail().hashCode() : 0);
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public String toString() {
        return "EmaOneTimePasswordFragmentArgs{"
                + "receivedEmail=" + getReceivedEmail()
                + "}";
    }
}
