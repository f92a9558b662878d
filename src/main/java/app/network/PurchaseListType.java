/*
 * Captures ArrayList<Product> as a Gson TypeToken, so a JSON purchase array parses into products.
 */
package app.network;

import account.api.model.Product;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class PurchaseListType extends TypeToken<ArrayList<Product>> {
}
