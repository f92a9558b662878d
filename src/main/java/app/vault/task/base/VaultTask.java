/*
 * Common frame for background jobs that act on one decrypted vault record for one category. run()
 * loads the stored record by the task's uuid. If the record is missing, empty or not active, run()
 * drops all of that record's key and settings rows. Otherwise it decrypts the record through a
 * shared cache and drops this category's rows when the subclass's isRecordValid rejects it. Only a
 * record that passes all of these steps reaches executeTask. The GaldeNorTask alone gives a task
 * its identity, in both equals and hashCode.
 */
package app.vault.task.base;

import com.dordezo.passwarden.repository.db.PWDatabase;
import com.dordezo.passwarden.repository.exceptions.PWCryptoModuleBaseException;

import app.billing.CacheHolder;
import app.billing.DataMapper;
import app.vault.db.GaldeNorTask;
import app.vault.db.VaultRecordEntity;
import app.model.enums.PasswordRiskType;
import app.model.enums.RecordState;
import app.keychain.model.VaultRecord;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public abstract class VaultTask implements Runnable {
    public final PWDatabase database;
    public final CacheHolder decryptedCache;
    /**
     * run() sets this from the cache before the null and validity checks, so it can hold a record
     * that executeTask never receives.
     */
    public VaultRecord currentRecord;
    /**
     * Taken from the runtime class, so each subclass gets its own tag.
     */
    public final String logTag = getClass().getSimpleName();
    public final DataMapper modelConverter;
    public final GaldeNorTask task;

    public abstract void executeTask(VaultRecord vaultRecord);

    public abstract boolean isRecordValid(VaultRecord vaultRecord);

    public abstract boolean requiresNetwork();

    public final PWDatabase getDatabase() {
        return this.database;
    }

    public final CacheHolder getDecryptedCache() {
        return this.decryptedCache;
    }

    public final String LOG_TAG() {
        return this.logTag;
    }

    /**
     * Produces "<hash> <record uuid> <category>", where the hash is the task's hash and the
     * category is looked up from its code through PasswordRiskType.
     */
    public final String getLogPrefix() {
        StringBuilder sb = new StringBuilder();
        sb.append(hashCode());
        sb.append(" ");
        sb.append(this.task.getVaultRecordUuid());
        sb.append(" ");
        sb.append(PasswordRiskType.LOOKUP.findByCode(this.task.getCategoryId()));
        return sb.toString();
    }

    public final DataMapper getModelConverter() {
        return this.modelConverter;
    }

    public final GaldeNorTask getTask() {
        return this.task;
    }

    /**
     * Every argument is required; a null one throws with its parameter name before any field is
     * assigned.
     */
    public VaultTask(GaldeNorTask galdeNorTask, PWDatabase pWDatabase, DataMapper dataMapper, CacheHolder cacheHolder) {
        Intrinsics.checkNotNullParameter(galdeNorTask, "task");
        Intrinsics.checkNotNullParameter(pWDatabase, "database");
        Intrinsics.checkNotNullParameter(dataMapper, "modelConverter");
        Intrinsics.checkNotNullParameter(cacheHolder, "decryptedCache");
        this.task = galdeNorTask;
        this.database = pWDatabase;
        this.modelConverter = dataMapper;
        this.decryptedCache = cacheHolder;
    }

    // Decrypted records are cached by uuid; a missing one is converted from the stored item and cached.
    public final VaultRecord getCachedRecord(String str) {
        // The map belongs to the shared CacheHolder, so records cached by any task holding the
        // same holder are reused here.
        Map map = this.decryptedCache.getTertiaryByName();
        Object record = map.get(str);
        // A stored null looks the same as a missing entry, so a conversion that returned null is
        // simply repeated on the next call.
        if (record == null) {
            record = this.modelConverter.toVaultRecord(this.database.getItemDao().getByUuid(str));
            map.put(str, record);
        }
        return (VaultRecord) record;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The test is against VaultTask rather than the exact class, so tasks of different
        // subclasses compare equal when their GaldeNorTask objects are equal.
        if (!(obj instanceof VaultTask)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.task, ((VaultTask) obj).task)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: tasks with equal GaldeNorTask objects give equal hash codes.
        return this.task.hashCode();
    }

    @Override
    public void run() {
        Intrinsics.checkNotNullExpressionValue(LOG_TAG(), "LOG_TAG");
        String startMessage = getLogPrefix() + " run START";
        VaultRecordEntity entity = this.database.getItemDao().getByUuid(this.task.getVaultRecordUuid());
        // Rejects a record that is absent, has an empty payload, or has a status other than
        // RecordState.ACTIVE's code. The null test comes first, so the other two tests never
        // dereference null.
        if (entity == null || entity.getPayload().length() == 0 || entity.getStatus() != RecordState.ACTIVE.getCode()) {
            Intrinsics.checkNotNullExpressionValue(LOG_TAG(), "LOG_TAG");
            StringBuilder sb = new StringBuilder();
            sb.append(getLogPrefix());
            sb.append(" null = ");
            sb.append(entity == null);
            sb.append(" payload.isEmpty() = ");
            sb.append(entity == null ? null : Boolean.valueOf(entity.getPayload().length() == 0));
            sb.append(" status = ");
            sb.append(entity == null ? null : Integer.valueOf(entity.getStatus()));
            String skipMessage = sb.toString();
            // Deletes key and settings rows for every category of this record, not only this
            // task's category, in one transaction.
            this.database.runInTransaction(new Runnable() {
                @Override
                public void run() {
                    getDatabase().getKeyDao().deleteByRecordUuid(getTask().getVaultRecordUuid());
                    getDatabase().getSettingsDao().deleteByRecordUuid(getTask().getVaultRecordUuid());
                }
            });
            return;
        }
        VaultRecord cachedRecord;
        try {
            // A failure here leaves all key and settings rows in place, unlike the inactive-record
            // case above, which deletes them.
            cachedRecord = getCachedRecord(this.task.getVaultRecordUuid());
        } catch (Exception e) {
            // a record that can't be loaded is skipped
            if (!(e instanceof PWCryptoModuleBaseException)) {
                Intrinsics.checkNotNullExpressionValue(LOG_TAG(), "LOG_TAG");
            }
            return;
        }
        this.currentRecord = cachedRecord;
        // A null record also ends the run, with no deletes.
        if (cachedRecord == null) {
            Intrinsics.checkNotNullExpressionValue(LOG_TAG(), "LOG_TAG");
            String nullMessage = getLogPrefix() + " vaultRecord==null";
            return;
        }
        Intrinsics.checkNotNull(cachedRecord);
        // A rejected record loses only this category's rows; rows for its other categories stay.
        if (!isRecordValid(cachedRecord)) {
            Intrinsics.checkNotNullExpressionValue(LOG_TAG(), "LOG_TAG");
            String invalidMessage = getLogPrefix() + " record NOT VALID!";
            this.database.runInTransaction(new Runnable() {
                @Override
                public void run() {
                    getDatabase().getKeyDao().deleteByRecordAndCategory(getTask().getVaultRecordUuid(), getTask().getCategoryId());
                    getDatabase().getSettingsDao().deleteByRecordUuidAndCategory(getTask().getVaultRecordUuid(), getTask().getCategoryId());
                }
            });
            return;
        }
        Intrinsics.checkNotNullExpressionValue(LOG_TAG(), "LOG_TAG");
        String endMessage = getLogPrefix() + " run END";
        // executeTask runs on the thread that calls run(), after every transaction opened above
        // has finished.
        VaultRecord vaultRecord = this.currentRecord;
        Intrinsics.checkNotNull(vaultRecord);
        executeTask(vaultRecord);
    }
}
