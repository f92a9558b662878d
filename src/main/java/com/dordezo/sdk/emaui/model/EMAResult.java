/*
 * Carries the outcome of an authentication flow between components as a Parcelable: success and
 * type, registration and guest flags, account info, and cancel and fast-login flags. Instances are
 * filled by the six-argument constructor plus setters. CREATOR rebuilds them through the Parcel
 * constructor. writeToParcel and that constructor must handle the same nine values in the same
 * order, or every value after a mismatch is read from the wrong bytes.
 */
package com.dordezo.sdk.emaui.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountUserInfo;

public class EMAResult implements Parcelable {

  /**
   * Used by the platform to rebuild instances from a Parcel; newArray only allocates an array of
   * nulls.
   */
  public static final Parcelable.Creator<EMAResult> CREATOR = new Parcelable.Creator<EMAResult>() {
    @Override
    public EMAResult createFromParcel(Parcel source) {
      return new EMAResult(source);
    }

    @Override
    public EMAResult[] newArray(int size) {
      return new EMAResult[size];
    }
  };

  private boolean authSuccess;
  /**
   * An int code whose values come from callers; nothing here checks its range.
   */
  private int authType;
  private boolean authorizedAfterRegistration;
  private boolean guestMergeRegistration;
  private boolean marketingMailingAccepted;
  /**
   * May be null; writeParcelable and readParcelable carry a null through the Parcel.
   */
  private KSAccountUserInfo ksAccountUserInfo;
  private boolean guestLogin;

  private boolean userCanceled;
  private boolean isFastLogin;

  /**
   * marketingMailingAccepted is set to false here, and userCanceled and isFastLogin keep their
   * default false, so those three are only changed through setters.
   */
  public EMAResult(boolean authSuccess, int authType, boolean authorizedAfterRegistration, boolean guestMergeRegistration,
                   KSAccountUserInfo ksAccountUserInfo, boolean guestLogin) {
    this.authSuccess = authSuccess;
    this.authType = authType;
    this.authorizedAfterRegistration = authorizedAfterRegistration;
    this.guestMergeRegistration = guestMergeRegistration;
    this.ksAccountUserInfo = ksAccountUserInfo;
    this.guestLogin = guestLogin;
    this.marketingMailingAccepted = false;
  }

  public int getAuthType() {
    return this.authType;
  }

  public KSAccountUserInfo getKsAccountUserInfo() {
    return this.ksAccountUserInfo;
  }

  public boolean isAuthSuccess() {
    return this.authSuccess;
  }

  public boolean isAuthorizedAfterRegistration() {
    return this.authorizedAfterRegistration;
  }

  public boolean isFastLogin() {
    return this.isFastLogin;
  }

  public boolean isGuestLogin() {
    return this.guestLogin;
  }

  public boolean isGuestMergeRegistration() {
    return this.guestMergeRegistration;
  }

  public boolean isMarketingMailingAccepted() {
    return this.marketingMailingAccepted;
  }

  public boolean isUserCanceled() {
    return this.userCanceled;
  }

  public void setAuthSuccess(final boolean authSuccess) {
    this.authSuccess = authSuccess;
  }

  public void setAuthType(final int authType) {
    this.authType = authType;
  }

  public void setAuthorizedAfterRegistration(final boolean authorizedAfterRegistration) {
    this.authorizedAfterRegistration = authorizedAfterRegistration;
  }

  public void setFastLogin(final boolean fastLogin) {
    this.isFastLogin = fastLogin;
  }

  public void setGuestLogin(final boolean guestLogin) {
    this.guestLogin = guestLogin;
  }

  public void setGuestMergeRegistration(final boolean guestMergeRegistration) {
    this.guestMergeRegistration = guestMergeRegistration;
  }

  public void setKsAccountUserInfo(final KSAccountUserInfo ksAccountUserInfo) {
    this.ksAccountUserInfo = ksAccountUserInfo;
  }

  public void setMarketingMailingAccepted(final boolean marketingMailingAccepted) {
    this.marketingMailingAccepted = marketingMailingAccepted;
  }

  public void setUserCanceled(final boolean userCanceled) {
    this.userCanceled = userCanceled;
  }

  @Override
  public String toString() {
    return "EMAResult{authSuccess=" + this.authSuccess + ", authType=" + this.authType + ", authorizedAfterRegistration=" + this.authorizedAfterRegistration + ", guestMergeRegistration=" + this.guestMergeRegistration + ", marketingMailingAccepted=" + this.marketingMailingAccepted + ", ksAccountUserInfo=" + this.ksAccountUserInfo + ", guestLogin=" + this.guestLogin + ", userCanceled=" + this.userCanceled + '}';
  }

  /**
   * 0 means the Parcel carries no file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Each boolean goes in as one byte, 1 for true and 0 for false, and the reader treats any
    // nonzero byte as true.
    dest.writeByte(this.authSuccess ? (byte) 1 : (byte) 0);
    dest.writeInt(this.authType);
    dest.writeByte(this.authorizedAfterRegistration ? (byte) 1 : (byte) 0);
    dest.writeByte(this.guestMergeRegistration ? (byte) 1 : (byte) 0);
    // Account info sits between guestMergeRegistration and guestLogin in the stream, and the
    // reader must keep exactly this position.
    dest.writeParcelable(this.ksAccountUserInfo, flags);
    dest.writeByte(this.guestLogin ? (byte) 1 : (byte) 0);
    dest.writeByte(this.marketingMailingAccepted ? (byte) 1 : (byte) 0);
    dest.writeByte(this.isFastLogin ? (byte) 1 : (byte) 0);
    dest.writeByte(this.userCanceled ? (byte) 1 : (byte) 0);
  }

  public EMAResult(Parcel in) {
    this.authSuccess = in.readByte() != 0;
    this.authType = in.readInt();
    this.authorizedAfterRegistration = in.readByte() != 0;
    this.guestMergeRegistration = in.readByte() != 0;
    // Passing that class's loader lets readParcelable resolve the account class while
    // unmarshalling.
    this.ksAccountUserInfo = in.readParcelable(KSAccountUserInfo.class.getClassLoader());
    this.guestLogin = in.readByte() != 0;
    this.marketingMailingAccepted = in.readByte() != 0;
    // isFastLogin then userCanceled, matching the last two writes.
    this.isFastLogin = in.readByte() != 0;
    this.userCanceled = in.readByte() != 0;
  }
}
