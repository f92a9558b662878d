/*
 * Maps an app package name to its icon drawable or display-name string resource. Both lookups are
 * switches on the exact package string and return -1 for any package they do not list, so callers
 * must check for -1 before using the id. The name table covers six packages but the icon table
 * only four, so two packages have a name but no icon.
 */
package ema.util;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.dordezo.passwarden.R;

public class ProductResources {

    @DrawableRes
    public static int getProductIconRes(@NonNull String packageName) {
        // A switch on a String compares with equals, so matching is exact and case-sensitive.
        switch (packageName) {
            case "com.dordezo.passwarden":
                return R.drawable.ema_xauth_app_icon_pw;

            case "com.simplexsolutionsinc.vpn_unlimited":
                return R.drawable.ema_xauth_app_icon_vpnu;

            case "com.dordezo.dnsfirewall":
                return R.drawable.ema_xauth_app_icon_fw;

            case "com.dordezo.keepsolidsmartdns":
                return R.drawable.ema_xauth_app_icon_sdns;

            default: return -1;
        }
    }

    @StringRes
    public static int getProductNameRes(@NonNull String packageName) {
        switch (packageName) {
            case "com.dordezo.passwarden":
                return R.string.S_PRODUCT_PASSWARDEN_NAME;

            case "com.simplexsolutionsinc.vpn_unlimited":
                return R.string.S_PRODUCT_VPNU_NAME;

            case "com.dordezo.dnsfirewall":
                return R.string.S_PRODUCT_DNS_FIREWALL_NAME;

            case "com.dordezo.keepsolidsmartdns":
                return R.string.S_PRODUCT_SMARTDNS_NAME;

            case "com.dordezo.lezgo":
                return R.string.S_PRODUCT_LEZGO_NAME;

            case "com.dordezo.privatebrowser":
                return R.string.S_PRODUCT_PRIVATE_BROWSER_NAME;

            default: return -1;
        }
    }
}
