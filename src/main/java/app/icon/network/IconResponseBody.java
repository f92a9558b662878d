/*
 * Holds the JSON body of an icon response: Gson fills the icon, message and code fields from keys
 * of the same names, and only icon has a getter. Equality and hashing cover all three fields and
 * accept nulls, so a response with missing keys still compares and hashes without failing.
 */
package app.icon.network;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class IconResponseBody {

    @SerializedName("icon")
    private String icon;

    @SerializedName("message")
    private String message;

    @SerializedName("code")
    private String code;

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IconResponseBody)) {
            return false;
        }
        IconResponseBody iconResponseBody = (IconResponseBody) obj;
        return Intrinsics.areEqual(this.icon, iconResponseBody.icon) && Intrinsics.areEqual(this.message, iconResponseBody.message) && Intrinsics.areEqual(this.code, iconResponseBody.code);
    }

    public final String getIcon() {
        return this.icon;
    }

    public int hashCode() {
        String str = this.icon;
        int i = 0;
        // Each null field counts as 0, so a body with every field null hashes to 0; otherwise the
        // result is (icon*31 + message)*31 + code.
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.message;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.code;
        if (str3 != null) {
            i = str3.hashCode();
        }
        return hashCode2 + i;
    }

    public String toString() {
        return "IconResponseBody(icon=" + this.icon + ", message=" + this.message + ", code=" + this.code + ')';
    }
}
