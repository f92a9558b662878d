/*
 * Gson type token that carries the generic type of a list of vault categories.
 */
package app.util;

import i.h.c.h.h9.field.VaultCategory;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class CategoryListType extends TypeToken<ArrayList<VaultCategory>> {
}
