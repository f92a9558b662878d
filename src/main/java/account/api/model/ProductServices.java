/*
 * Gson wrapper for a product's md_services list, which stays null when the key is absent.
 */
package account.api.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public final class ProductServices {
    @SerializedName("md_services") private ArrayList<String> mdServices;

    public final ArrayList<String> getMdServices() {
        return this.mdServices;
    }
}
