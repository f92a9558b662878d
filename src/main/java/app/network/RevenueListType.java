package app.network;

import account.api.model.RevenueItem;

import i.f.e.w.TypeToken;

import java.util.ArrayList;

/**
 * Keeps ArrayList<RevenueItem> available at runtime so Gson builds RevenueItem elements.
 */
public final class RevenueListType extends TypeToken<ArrayList<RevenueItem>> {
}
