/*
 * Stores an email and two flags and converts them to and from a JSON object with the keys "email",
 * "afterReg" and "marketingAccepted"; toJson and fromJson must agree on these keys. Equality and
 * hashing use all three fields.
 */
package com.dordezo.sdk.emaui.model;

import org.json.JSONException;
import org.json.JSONObject;

public class FastLoginInfo {

  private String email;

  private boolean afterRegistration;
  private boolean marketingAccepted;

  public FastLoginInfo(String email, boolean afterRegistration, boolean marketingAccepted) {
    this.email = email;
    this.afterRegistration = afterRegistration;
    this.marketingAccepted = marketingAccepted;
  }

  /**
   * Returns null instead of throwing when any of the three keys is missing or cannot be converted,
   * so callers must null-check; a partly filled object is never returned.
   */
  public static FastLoginInfo fromJson(JSONObject jsonObject) {
    FastLoginInfo fastLoginInfo = null;
    try {
      String email = jsonObject.getString("email");
      boolean afterRegistration = jsonObject.getBoolean("afterReg");
      boolean marketingAccepted = jsonObject.getBoolean("marketingAccepted");
      fastLoginInfo = new FastLoginInfo(email, afterRegistration, marketingAccepted);
    } catch (JSONException e) {
    }
    return fastLoginInfo;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FastLoginInfo that = (FastLoginInfo) o;
    // email is dereferenced here and in hashCode, so both assume it is non-null.
    return this.afterRegistration == that.afterRegistration && this.marketingAccepted == that.marketingAccepted && this.email.equals(that.email);
  }

  public String getEmail() {
    return this.email;
  }

  @Override
  public int hashCode() {
    // For an email hash h, afterRegistration true and marketingAccepted false, this gives
    // (h*31+1)*31+0 = 961h+31. The setters change these fields, so an instance must not be changed
    // while it is a key in a hash-based collection.
    return (((this.email.hashCode() * 31) + (this.afterRegistration ? 1 : 0)) * 31) + (this.marketingAccepted ? 1 : 0);
  }

  public boolean isAfterRegistration() {
    return this.afterRegistration;
  }

  public boolean isMarketingAccepted() {
    return this.marketingAccepted;
  }

  public void setAfterRegistration(final boolean afterRegistration) {
    this.afterRegistration = afterRegistration;
  }

  public void setEmail(final String email) {
    this.email = email;
  }

  public void setMarketingAccepted(final boolean marketingAccepted) {
    this.marketingAccepted = marketingAccepted;
  }

  public JSONObject toJson() {
    JSONObject obj = new JSONObject();
    // With a non-null email, the result reads back through fromJson into an equal object; a null
    // email leaves the "email" key out, and fromJson then returns null.
    try {
      obj.put("email", this.email);
      obj.put("afterReg", this.afterRegistration);
      obj.put("marketingAccepted", this.marketingAccepted);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return obj;
  }
}
