/*
 * Holds an email and the code of the last server response, passes them through a Parcel, and can
 * turn the code into a localized KSException. Both fields are final, so an instance never changes
 * after construction.
 */
package com.dordezo.sdk.emaui.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.LocalizedResponseProvider;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultResponse;

public class EMASupportData implements Parcelable {

  public static final Parcelable.Creator<EMASupportData> CREATOR = new Parcelable.Creator<EMASupportData>() {
    @Override
    public EMASupportData createFromParcel(Parcel source) {
      return new EMASupportData(source);
    }

    @Override
    public EMASupportData[] newArray(int size) {
      return new EMASupportData[size];
    }
  };

  private final String userEmail;
  /**
   * 0 means there is no response error to report.
   */
  private final int lastResponseCode;

  public EMASupportData(String userEmail, int lastResponseCode) {
    this.userEmail = userEmail;
    this.lastResponseCode = lastResponseCode;
  }

  /**
   * Returns null for code 0; any other code is wrapped in a KSDefaultResponse, localized by the
   * provider and wrapped in a KSException.
   */
  @Nullable
  public KSException getLastResponseAsException(@NonNull LocalizedResponseProvider localizedResponseProvider) {
    if (this.lastResponseCode == 0) {
      return null;
    }
    return new KSException(localizedResponseProvider.getLocalizedResponse(new KSDefaultResponse(this.lastResponseCode)));
  }

  public int getLastResponseCode() {
    return this.lastResponseCode;
  }

  public String getUserEmail() {
    return this.userEmail;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // String first, then int, in the same order the Parcel constructor reads them; a null email
    // survives writeString and readString as null.
    dest.writeString(this.userEmail);
    dest.writeInt(this.lastResponseCode);
  }

  public EMASupportData(Parcel in) {
    this.userEmail = in.readString();
    this.lastResponseCode = in.readInt();
  }
}
