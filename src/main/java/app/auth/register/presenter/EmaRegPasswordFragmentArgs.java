/*
 * Rebuilds the password step's arguments from the Bundle handed to the destination. fromBundle
 * copies each of three arguments into the values map, substituting a default when its key is
 * missing. The getters, equals, hashCode and toString all read that map.
 */
package app.auth.register.presenter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class EmaRegPasswordFragmentArgs implements NavArgs {
  public final HashMap values = new HashMap();

  @SuppressWarnings("unchecked")
  public EmaRegPasswordFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static EmaRegPasswordFragmentArgs fromBundle(@NonNull Bundle bundle) {
    EmaRegPasswordFragmentArgs __result = new EmaRegPasswordFragmentArgs();
    // Set before any key is read, so unparcelling the Bundle uses this app's class loader.
    bundle.setClassLoader(EmaRegPasswordFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("received_email")) {
      String receivedEmail;
      receivedEmail = bundle.getString("received_email");
      // A key that is present but maps to null is rejected; only an absent key falls back to the
      // empty string.
      if (receivedEmail == null) {
        throw new IllegalArgumentException("Argument \"received_email\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("received_email", receivedEmail);
    } else {
      __result.values.put("received_email","");
    }
    if (bundle.containsKey("marketing_accepted")) {
      boolean marketingAccepted;
      // getBoolean yields false for a present key whose value is not a boolean, so that case
      // cannot be told apart from the default.
      marketingAccepted = bundle.getBoolean("marketing_accepted");
      __result.values.put("marketing_accepted", marketingAccepted);
    } else {
      __result.values.put("marketing_accepted", false);
    }
    if (bundle.containsKey("affiliate_click_id")) {
      String affiliateClickId;
      // Unlike received_email, a null click id is accepted and stored as is, matching the
      // @Nullable getter.
      affiliateClickId = bundle.getString("affiliate_click_id");
      __result.values.put("affiliate_click_id", affiliateClickId);
    } else {
      // The key is stored even with null, so containsKey is true for all three keys on every
      // instance built by fromBundle.
      __result.values.put("affiliate_click_id",null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getReceivedEmail() {
    return (String) values.get("received_email");
  }

  @SuppressWarnings("unchecked")
  public boolean getMarketingAccepted() {
    // Unboxes the stored Boolean and needs fromBundle to have filled the key. An instance from the
    // bare constructor has no entry, and the cast then throws NullPointerException.
    return (boolean) values.get("marketing_accepted");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getAffiliateClickId() {
    return (String) values.get("affiliate_click_id");
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || EmaRegPasswordFragmentArgs.class != object.getClass()) {
        return false;
    }
    EmaRegPasswordFragmentArgs that = (EmaRegPasswordFragmentArgs) object;
    if (values.containsKey("received_email") != that.values.containsKey("received_email")) {
      return false;
    }
    if (getReceivedEmail() != null ? !getReceivedEmail().equals(that.getReceivedEmail()) : that.getReceivedEmail() != null) {
      return false;
    }
    if (values.containsKey("marketing_accepted") != that.values.containsKey("marketing_accepted")) {
      return false;
    }
    if (getMarketingAccepted() != that.getMarketingAccepted()) {
      return false;
    }
    if (values.containsKey("affiliate_click_id") != that.values.containsKey("affiliate_click_id")) {
      return false;
    }
    if (getAffiliateClickId() != null ? !getAffiliateClickId().equals(that.getAffiliateClickId()) : that.getAffiliateClickId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Null strings contribute 0, mirroring the null-tolerant string comparisons in equals.
    result = 31 * result + (getReceivedEmail() != null ? getReceivedEmail().hashCode() : 0);
    result = 31 * result + (getMarketingAccepted() ? 1 : 0);
    result = 31 * result + (getAffiliateClickId() != null ? getAffiliateClickId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "EmaRegPasswordFragmentArgs{" +
        "receivedEmail=" + getReceivedEmail() +
        ", marketingAccepted=" + getMarketingAccepted() +
        ", affiliateClickId=" + getAffiliateClickId() +
        "}";
  }
}
