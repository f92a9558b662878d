/*
 * Captures ArrayList<RevenueItem> as a Gson TypeToken, so a JSON event array parses into revenue
 * items.
 */
package app.network;

import account.api.model.RevenueItem;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class RevenueListType extends TypeToken<ArrayList<RevenueItem>> {
}
