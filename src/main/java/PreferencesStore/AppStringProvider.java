/*
 * Overrides three strings of the shared default string provider: a data-usage link built from the
 * environment prefix, the product name from app resources, and a fixed website link.
 */
package PreferencesStore;

import com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils.KSDefaultStringProvider;
import com.dordezo.passwarden.R;
import app.network.ApiEndpoints;
import app.util.ResourceStrings;

import kotlin.text.StringsKt;

public final class AppStringProvider extends KSDefaultStringProvider {

    @Override
    public String getDataUsageLink() {
        // Each hyphen in the prefix becomes a dot, so an "x-" prefix yields an "x." subdomain in
        // front of the fixed host.
        return "https://" + StringsKt.replace(ApiEndpoints.Companion.getEnvPrefix(), '-', '.', false) + "company.example/product/docs-data-usage-regulations";
    }

    @Override
    public String getProductName() {
        return ResourceStrings.INSTANCE.getStringById(R.string.APP_NAME);
    }

    @Override
    public String getAppWebsiteLink() {
        return "https://product.example";
    }
}
