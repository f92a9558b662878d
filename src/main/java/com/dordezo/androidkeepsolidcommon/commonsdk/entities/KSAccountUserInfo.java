/*
 * Holds the account fields read from a server JSON object and carries them between Android
 * components as a Parcelable. The JSON constructor and the Parcel constructor fill the same
 * fields. writeToParcel writes them in the order the Parcel constructor reads them, so the two
 * must change together. The guest flag has three values: true, false or unknown.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.entities;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The account as the server describes it after a sign-in or a user info request.
 */
public class KSAccountUserInfo implements Parcelable {

    public static final Creator<KSAccountUserInfo> CREATOR = new Creator<KSAccountUserInfo>() {
        @Override
        public KSAccountUserInfo createFromParcel(Parcel source) {
            return new KSAccountUserInfo(source);
        }

        @Override
        public KSAccountUserInfo[] newArray(int size) {
            return new KSAccountUserInfo[size];
        }
    };

    public int ksId;
    private String userName;
    private boolean confirmed;
    private boolean needConfirmation;
    private Boolean guest;

    /**
     * Reads "id", "username", "is_confirmed", "need_confirmation" and, when present, "is_guest".
     */
    public KSAccountUserInfo(JSONObject json) {
        // optInt yields 0 when "id" is missing or not a number.
        this.ksId = json.optInt("id");
        this.userName = json.optString("username", null);
        this.confirmed = json.optBoolean("is_confirmed", false);
        this.needConfirmation = json.optBoolean("need_confirmation", false);
        // The has check keeps an absent key as null rather than false, so callers can tell "not a
        // guest" from "not told".
        this.guest = json.has("is_guest") ? json.optBoolean("is_guest") : null;
    }

    /**
     * Reads in writeToParcel's exact order: int id, string name, then one byte per flag.
     */
    protected KSAccountUserInfo(Parcel in) {
        this.ksId = in.readInt();
        this.userName = in.readString();
        this.confirmed = in.readByte() != 0;
        this.needConfirmation = in.readByte() != 0;
        final byte guestByte = in.readByte();
        // -1 decodes to null; any other nonzero byte is true, so 1 gives true and 0 gives false.
        this.guest = guestByte == -1 ? null : guestByte != 0;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public boolean isNeedConfirmation() {
        return needConfirmation;
    }

    /**
     * Null when the server did not say.
     */
    public Boolean getGuest() {
        return guest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ksId);
        dest.writeString(userName);
        dest.writeByte(confirmed ? (byte) 1 : (byte) 0);
        dest.writeByte(needConfirmation ? (byte) 1 : (byte) 0);
        // Encodes guest as -1 for null, 1 for true and 0 for false, the values the Parcel
        // constructor decodes.
        dest.writeByte(guest == null ? (byte) -1 : guest ? (byte) 1 : (byte) 0);
    }

    @Override
    public String toString() {
        return "KSAccountUserInfo{ksId=" + ksId + ", userName='" + userName + "', confirmed=" + confirmed
                + ", needConfirmation=" + needConfirmation + ", guest=" + guest + '}';
    }
}
