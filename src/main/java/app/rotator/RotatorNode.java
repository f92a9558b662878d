/*
 * Holds one Gson-mapped rotator node: a domain plus five API address strings, each read from the
 * JSON key named in its SerializedName annotation. The fields have no setters or constructor, so
 * Gson reflection fills them. equals, hashCode and toString cover all six fields and treat null as
 * an ordinary value.
 */
package app.rotator;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class RotatorNode {
    @SerializedName("domain")
    private String domain;
    @SerializedName("api_vp")
    private String apiVp;
    @SerializedName("auth_sx")
    private String authSx;
    @SerializedName("api_sx")
    private String apiSx;
    @SerializedName("api_lite")
    private String apiLite;
    /**
     * The Java name differs from the JSON key; Gson reads the annotation, so only changing api_fw
     * alters which key is parsed.
     */
    @SerializedName("api_fw")
    private String apiFirewall;

    public final String getApiFirewall() {
        return this.apiFirewall;
    }

    public final String getApiLite() {
        return this.apiLite;
    }

    public final String getApiSx() {
        return this.apiSx;
    }

    public final String getApiVp() {
        return this.apiVp;
    }

    public final String getAuthSx() {
        return this.authSx;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RotatorNode)) {
            return false;
        }
        // Two nodes are equal only when all six fields match, with null matching null through
        // Intrinsics.areEqual.
        RotatorNode n = (RotatorNode) obj;
        if (!Intrinsics.areEqual(this.domain, n.domain)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.apiVp, n.apiVp)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.authSx, n.authSx)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.apiSx, n.apiSx)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.apiLite, n.apiLite)) {
            return false;
        }
        return Intrinsics.areEqual(this.apiFirewall, n.apiFirewall);
    }

    public final String getDomain() {
        return this.domain;
    }

    @Override
    public int hashCode() {
        // Like the others, domain is hashed with a null guard, so a null domain adds 0.
        int result = (this.domain == null ? 0 : this.domain.hashCode()) * 31;
        // The 31-multiplier chain runs in the order domain, apiVp, authSx, apiSx, apiLite,
        // apiFirewall. For example, if every field is null except apiFirewall "a", the result is
        // 97, because each earlier step stays 0 and the last field is added without a further
        // multiply.
        String str1 = this.apiVp;
        int hashCode = (result + (str1 == null ? 0 : str1.hashCode())) * 31;
        String str2 = this.authSx;
        int result2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.apiSx;
        int hashCode2 = (result2 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.apiLite;
        int result3 = (hashCode2 + (str4 == null ? 0 : str4.hashCode())) * 31;
        String str5 = this.apiFirewall;
        int i = 0;
        if (str5 != null) {
            i = str5.hashCode();
        }
        return result3 + i;
    }

    public String toString() {
        return "RotatorNode(domain=" + this.domain + ", apiVp=" + this.apiVp + ", authSx=" + this.authSx + ", apiSx=" + this.apiSx + ", apiLite=" + this.apiLite + ", apiFirewall=" + this.apiFirewall + ')';
    }
}
