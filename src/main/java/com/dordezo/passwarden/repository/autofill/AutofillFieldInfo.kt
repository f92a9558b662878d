/*
 * Carries one autofill field (its hint, type, id, current value and option list) as a Parcelable
 * so it can be passed between Android components. The secondary constructor reads values back in
 * exactly the order writeToParcel writes them, and CREATOR builds instances through that
 * constructor. equals and hashCode are written out by hand so that the options array counts by its
 * contents rather than by reference.
 */
package com.dordezo.passwarden.repository.autofill

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.view.autofill.AutofillId
import android.view.autofill.AutofillValue

import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.O)
data class AutofillFieldInfo(
    val autofillHint: String,
    val autofillType: Int,
    val autofillId: AutofillId?,
    val autofillValue: AutofillValue?,
    val autofillOptions: Array<String>?
) : Parcelable {

    /**
     * The read order must match writeToParcel field for field, or every later value is misread; a
     * null hint string comes back as "".
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readParcelable<AutofillId>(AutofillId::class.java.classLoader),
        parcel.readParcelable<AutofillValue>(AutofillValue::class.java.classLoader),
        parcel.createStringArray()
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class check means an instance is only ever equal to another AutofillFieldInfo.
        if (javaClass != other?.javaClass) return false

        other as AutofillFieldInfo

        if (autofillHint != other.autofillHint) return false
        if (autofillType != other.autofillType) return false
        if (autofillId != other.autofillId) return false
        if (autofillValue != other.autofillValue) return false
        // Options are compared by content, not by array reference
        if (autofillOptions != null) {
            if (other.autofillOptions == null) return false
            if (!autofillOptions.contentEquals(other.autofillOptions)) return false
        } else if (other.autofillOptions != null) return false

        return true
    }

    /**
     * Uses contentHashCode so equal instances hash alike, and null fields add 0; for example, null
     * options add 0, an empty array adds 1, and equals likewise treats those two as different.
     */
    override fun hashCode(): Int {
        var result = autofillHint.hashCode()
        result = 31 * result + autofillType
        result = 31 * result + (autofillId?.hashCode() ?: 0)
        result = 31 * result + (autofillValue?.hashCode() ?: 0)
        result = 31 * result + (autofillOptions?.contentHashCode() ?: 0)
        return result
    }

    /**
     * Writes hint, type, id, value and options in the order the parcel constructor reads them
     * back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(autofillHint)
        parcel.writeInt(autofillType)
        parcel.writeParcelable(autofillId, flags)
        parcel.writeParcelable(autofillValue, flags)
        parcel.writeStringArray(autofillOptions)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AutofillFieldInfo> {
        override fun createFromParcel(parcel: Parcel): AutofillFieldInfo {
            return AutofillFieldInfo(parcel)
        }

        override fun newArray(size: Int): Array<AutofillFieldInfo?> {
            return arrayOfNulls(size)
        }
    }
}
