/*
 * An immutable value holding one breach name. Gson reads it from JSON under the key name, and
 * Android passes it between components as a Parcelable. Equality, hash and text form all come from
 * the name alone, so two Breach objects with the same name are interchangeable in sets and maps.
 * The parcel carries a single string, which writeToParcel writes and BreachCreator reads back.
 */
package com.dordezo.passwarden.repository.model.decryptedmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class Breach implements Parcelable {

    @SerializedName("name")
    private final String name;

    /**
     * Rejects a null name, so createFromParcel fails if the parcel holds a null string.
     */
    public Breach(String name) {
        super();
        Intrinsics.checkNotNullParameter(name, "name");

        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Breach)) {
            return false;
        } else {
            Breach breach = (Breach) other;
            return Intrinsics.areEqual(this.name, breach.name);
        }
    }

    @Override
    public int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public String toString() {
        return "Breach(name=" + this.name + ")";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.name);
    }

    public static final class BreachCreator implements Creator<Breach> {
        @Override
        public final Breach createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Reads the single string that writeToParcel wrote; adding a field would require
            // changing both sides in the same order.
            return new Breach(parcel.readString());
        }

        @Override
        public final Breach[] newArray(int size) {
            return new Breach[size];
        }
    }

    /**
     * Android looks up this static field by the name CREATOR when it rebuilds a Breach from a
     * parcel.
     */
    public static final Parcelable.Creator<Breach> CREATOR = new BreachCreator();
}
