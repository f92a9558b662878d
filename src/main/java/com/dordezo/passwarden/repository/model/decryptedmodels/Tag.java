/*
 * Holds a tag name as an immutable value. Gson fills it from the JSON key name, and it travels in
 * Parcels as one string. Two tags are equal, hash alike and print alike exactly when their names
 * match. TagCreator rebuilds a Tag from the string that writeToParcel wrote.
 */
package com.dordezo.passwarden.repository.model.decryptedmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class Tag implements Parcelable {
    @SerializedName("name")
    private final String name;
    /**
     * Android finds this creator by the field name CREATOR when it unparcels a Tag.
     */
    public static final Parcelable.Creator<Tag> CREATOR = new TagCreator();

    /**
     * A null name is rejected here, which includes a null string read back from a parcel.
     */
    public Tag(String name) {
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
        } else if (!(other instanceof Tag)) {
            return false;
        } else {
            Tag tag = (Tag)other;
            return Intrinsics.areEqual(this.name, tag.name);
        }
    }

    @Override
    public int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public String toString() {
        return "Tag(name=" + this.name + ")";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.name);
    }

    public static final class TagCreator implements Creator<Tag> {
        @Override
        public final Tag createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "parcel");
            // Reads back the single string in the same order writeToParcel wrote it.
            return new Tag(in.readString());
        }

        @Override
        public final Tag[] newArray(int size) {
            return new Tag[size];
        }
    }
}
