/*
 * Captures the generic type ArrayList<VaultRecord> so Gson can deserialize the stored vault record
 * list.
 */
package app.billing;

import com.google.gson.reflect.TypeToken;
import app.keychain.model.VaultRecord;

import java.util.ArrayList;

public final class VaultRecordListType extends TypeToken<ArrayList<VaultRecord>> {
}
