/*
 * Gson type token that carries the generic type of a list of vault item types.
 */
package app.util;

import i.h.c.h.h9.field.VaultItemType;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class RecordTypeListType extends TypeToken<ArrayList<VaultItemType>> {
}
