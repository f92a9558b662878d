package com.dordezo.androidkeepsolidcommon.commonsdk.transport.entities

import androidx.annotation.Keep
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.rotator.UrlRotator

/**
 * The server URLs the rotator settled on, each with whether it was found valid. Saved as JSON in
 * the SDK's preferences.
 */
@Keep
data class UrlRotatorResult(
    val apiVpValid: Boolean,
    val apiVp: String?,
    val authSxValid: Boolean,
    val authSx: String?,
    val apiSxValid: Boolean,
    val apiSx: String?,
    val apiLiteValid: Boolean,
    val apiLite: String?,
    val apiFirewallValid: Boolean,
    val apiFirewall: String?,
) {

    /**
     * True when every URL of the given API types is valid.
     */
    fun isUrlsValid(apiTypes: Set<UrlRotator.ROTATOR_API_TYPE>): Boolean {
        if (apiTypes.contains(UrlRotator.ROTATOR_API_TYPE.DEFAULT) && !(apiVpValid && authSxValid && apiSxValid)) {
            return false
        }
        if (apiTypes.contains(UrlRotator.ROTATOR_API_TYPE.LITE) && !apiLiteValid) {
            return false
        }
        if (apiTypes.contains(UrlRotator.ROTATOR_API_TYPE.FIREWALL) && !apiFirewallValid) {
            return false
        }
        return true
    }

    fun getUrlByType(urlType: UrlType): String? {
        return when (urlType) {
            UrlType.API_VPNU -> apiVp
            UrlType.API_SIMPLEX -> apiSx
            UrlType.AUTH_SIMPLEX -> authSx
            UrlType.UNRESOLVED -> null
        }
    }
}
