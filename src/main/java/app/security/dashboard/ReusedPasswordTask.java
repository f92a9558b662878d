/*
 * Finds every active record whose password equals this record's password and tags them all with
 * one shared group uuid in the settings table. executeTask reads the password and clears the
 * task's rows when it is empty. Otherwise it runs groupReusedPasswords in a single transaction.
 * That method walks all record uuids and resolves each record through the decrypted cache, filling
 * the cache from the item DAO on a miss. If one or no records match, it deletes this record's
 * settings row. If several match, it upserts a row for each matching record under the same group
 * uuid and deletes each match's key row. The task's own key row is deleted in both cases.
 */
package app.security.dashboard;

import com.dordezo.passwarden.repository.db.PWDatabase;

import com.google.gson.JsonObject;

import app.billing.CacheHolder;
import app.billing.DataMapper;
import app.vault.task.base.VaultTask;
import app.vault.dao.ObtaDorDao;
import app.vault.db.GaldeNorInfo;
import app.vault.db.GaldeNorTask;
import app.model.enums.PasswordRiskType;
import app.model.enums.RecordState;
import app.keychain.model.ObtaDorInfo;
import app.keychain.model.VaultRecord;
import app.util.AppConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ReusedPasswordTask extends VaultTask {

  public ReusedPasswordTask(GaldeNorTask task, PWDatabase database, DataMapper modelConverter, CacheHolder decryptedCache) {
    super(task, database, modelConverter, decryptedCache);
  }

  @Override
  public void executeTask(VaultRecord vaultRecord) {
    // trace messages are assembled but not output
    String startMessage = getLogPrefix() + " executeTask START";
    String password = getPassword(vaultRecord);
    String passwordMessage = getLogPrefix() + " password=" + password;
    // An empty password cannot be reused, so finishTask removes the key row and any earlier
    // grouping row for this record.
    if (password == null || password.length() == 0) {
      getDatabase().runInTransaction(() -> finishTask(ReusedPasswordTask.this));
      return;
    }
    final ArrayList<VaultRecord> reusedPasswordRecords = new ArrayList();

    // The comparison and all writes happen in one transaction, so the group rows and key-row
    // deletions are applied together.
    getDatabase().runInTransaction(() -> groupReusedPasswords(ReusedPasswordTask.this, password, reusedPasswordRecords, vaultRecord));
    String endMessage = getLogPrefix() + " executeTask END";
  }

  @Override
  public boolean requiresNetwork() {
    return false;
  }

  @Override
  public boolean isRecordValid(VaultRecord vaultRecord) {
    String password = getPassword(vaultRecord);
    return !(password == null || password.length() == 0);
  }

  public final String getPassword(VaultRecord vaultRecord) {
    return (String) vaultRecord.getPayload().getComponents().get("password");
  }

  public static void finishTask(ReusedPasswordTask reusedTask) {
    reusedTask.getDatabase().getKeyDao().deleteByRecordAndCategory(reusedTask.getTask().getVaultRecordUuid(), reusedTask.getTask().getCategoryId());
    reusedTask.getDatabase().getSettingsDao().deleteByRecordUuidAndCategory(reusedTask.getTask().getVaultRecordUuid(), reusedTask.getTask().getCategoryId());
  }

  public static void groupReusedPasswords(ReusedPasswordTask reusedTask, String password, ArrayList reusedPasswordRecords, VaultRecord vaultRecord) {
    // Every stored record uuid is checked, so the cost grows with the number of records in the
    // database.
    List<String> recordUuidList = java.util.Arrays.asList(reusedTask.getDatabase().getItemDao().getAllUuids());
    Iterator iterator = recordUuidList.iterator();
    // The outer loop body always ends in return, so it runs exactly once.
    while (true) {
      while (iterator.hasNext()) {
        String recordUuid = (String) iterator.next();

        VaultRecord record;
        try {
          // On a cache miss the converted record is stored under its uuid for later lookups. A
          // null conversion is stored too, and that record is skipped.
          Map cacheMap = reusedTask.getDecryptedCache().getTertiaryByName();
          Object cached = cacheMap.get(recordUuid);
          if (cached == null) {
            Object converted = reusedTask.getModelConverter().toRecordDetailView(reusedTask.getDatabase().getItemDao().getByUuid(recordUuid));
            cacheMap.put(recordUuid, converted);
            cached = converted;
          }

          record = (VaultRecord) cached;
          if (record == null) {
            continue;
          }
        } catch (Exception e) {
          // Any exception ends the method at once, with no rows written or deleted, not even the
          // task's own key row.
          return;
        }
        // Only ACTIVE records with an exactly equal password are collected. The record under check
        // can be among the matches, which is why a count of one is treated as no reuse.
        if (record.getStatus() == RecordState.ACTIVE && Intrinsics.areEqual(password, record.getPayload().getComponents().get("password"))) {
          reusedPasswordRecords.add(record);
        }
      }

      String countMessage = reusedTask.getLogPrefix() + " reusedPasswordRecords = " + reusedPasswordRecords.size();
      // With one or no matches, any earlier grouping row for this record is removed.
      if (reusedPasswordRecords.size() <= 1) {
        reusedTask.getDatabase().getSettingsDao().deleteByRecordUuidAndCategory(reusedTask.getTask().getVaultRecordUuid(), reusedTask.getTask().getCategoryId());
      } else {
        String groupUUID;
        // The group uuid already stored for this record is reused, so an existing group keeps its
        // id; otherwise a random one is created.
        GaldeNorInfo groupSecInfo = reusedTask.getDatabase().getSettingsDao().getByRecordUuidAndCategory(vaultRecord.getRecordUuid(), reusedTask.getTask().getCategoryId());
        if (groupSecInfo != null && groupSecInfo.getGroupUuid() != null) {
          groupUUID = groupSecInfo.getGroupUuid();
        } else {
          groupUUID = AppConstants.INSTANCE.createRandomUuid();
        }

        iterator = reusedPasswordRecords.iterator();

        while (iterator.hasNext()) {
          VaultRecord it = (VaultRecord) iterator.next();
          // An existing settings row is copied with only the group uuid replaced, keeping its date
          // and metadata. A record without a row gets a new entry with the category from
          // PasswordRiskType.LOOKUP, the current time and an empty JSON object.
          ObtaDorInfo src = reusedTask.getModelConverter().toFolder(reusedTask.getDatabase().getSettingsDao().getByRecordUuidAndCategory(it.getRecordUuid(), reusedTask.getTask().getCategoryId()));
          ObtaDorInfo folder;
          if (src != null) {
            folder = src.copy(src.getVaultUuid(), src.getVaultRecordUuid(), src.getCategory(), groupUUID, src.getDate(), src.getMetadata());
          } else {
            folder = new ObtaDorInfo(it.getVaultUuid(), it.getRecordUuid(), PasswordRiskType.LOOKUP.findByCode(reusedTask.getTask().getCategoryId()), groupUUID, System.currentTimeMillis(), new JsonObject());
          }

          ObtaDorDao obtaDorDao = reusedTask.getDatabase().getSettingsDao();
          GaldeNorInfo dbInfo = reusedTask.getModelConverter().toFolderDb(folder);
          // A null result from toFolderDb throws NullPointerException out of the transaction body.
          Intrinsics.checkNotNull(dbInfo);
          obtaDorDao.upsert(dbInfo);
          // The key row of each matched record is deleted for this category, since this one pass
          // has already grouped all of them.
          reusedTask.getDatabase().getKeyDao().deleteByRecordAndCategory(it.getRecordUuid(), reusedTask.getTask().getCategoryId());
        }

        String groupMessage = reusedTask.getLogPrefix() + " groupUUID = " + groupUUID;
      }

      // The task's own key row is deleted whether or not a group was written.
      reusedTask.getDatabase().getKeyDao().deleteByRecordAndCategory(reusedTask.getTask().getVaultRecordUuid(), reusedTask.getTask().getCategoryId());
      return;
    }
  }

}
