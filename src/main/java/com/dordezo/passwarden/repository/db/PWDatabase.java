/*
 * A Room database over twelve entity classes at schema version 4, with the exported schema and
 * RoomTypeConverters applied to every column. Room generates the concrete subclass and each
 * abstract DAO getter. Callers reach tables only through those getters. On top of them, three
 * maintenance methods work as a group: clearDeletedRecords bulk-deletes rows through three DAOs
 * and then calls purgeStaleEntries, all in one transaction. isConflicted and hasPendingConflict
 * answer whether a record still has an unresolved conflict.
 */
package com.dordezo.passwarden.repository.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import app.db.converters.RoomTypeConverters;
import app.vault.dao.KeyChainDao;
import app.vault.dao.KeyChainEntityDao;
import app.vault.dao.KeyPairDao;
import app.vault.dao.NotificationDao;
import app.vault.dao.PartnerDao;
import app.vault.dao.RequestDao;
import app.vault.dao.ObtaDorDao;
import app.vault.dao.ObtaDorTaskDao;
import app.vault.dao.VaultConflictDao;
import app.vault.dao.VaultDao;
import app.vault.dao.VaultDao2;
import app.vault.dao.VaultRecordDao;
import app.vault.db.ApiRequestRecord;
import app.vault.db.KeyChain2;
import app.vault.db.KeyChainEntry;
import app.vault.db.KeyChainRevision;
import app.vault.db.Notification;
import app.vault.db.GaldeNorInfo;
import app.vault.db.GaldeNorTask;
import app.vault.db.VaultAccount;
import app.vault.db.VaultEntity;
import app.vault.db.VaultMember;
import app.vault.db.VaultRecordConflictEntity;
import app.vault.db.VaultRecordEntity;
import app.model.enums.StatusCode;

/**
 * Room will not open an existing database whose schema changed unless this version is raised and a
 * migration or destructive fallback is supplied. Adding, removing or altering any entity listed
 * here therefore needs both.
 */
@Database(
        entities = {
                KeyChain2.class,
                KeyChainRevision.class,
                KeyChainEntry.class,
                VaultEntity.class,
                VaultMember.class,
                VaultAccount.class,
                ApiRequestRecord.class,
                VaultRecordEntity.class,
                VaultRecordConflictEntity.class,
                Notification.class,
                GaldeNorInfo.class,
                GaldeNorTask.class
        },
        version = 4,
        exportSchema = true
)
@TypeConverters({RoomTypeConverters.class})
public abstract class PWDatabase extends RoomDatabase {

    // getClass() runs on the Room-generated subclass, so the tag is that subclass's simple name.
    public final String LOG_TAG = getClass().getSimpleName();

    // Go by the return types, not the getter names. The methods below use getTempDao for
    // VaultDao2, getItemDao for VaultRecordDao and getDeletedDao for VaultConflictDao.
    public abstract KeyChainDao getVaultDao();

    public abstract KeyChainEntityDao getTagDao();

    public abstract VaultDao2 getTempDao();

    public abstract VaultRecordDao getItemDao();

    public abstract VaultConflictDao getDeletedDao();

    public abstract PartnerDao getRevisionDao();

    public abstract VaultDao getRecordDao();

    public abstract KeyPairDao getAttachmentDao();

    public abstract RequestDao getFolderDao();

    public abstract NotificationDao getSyncDao();

    public abstract ObtaDorDao getSettingsDao();

    public abstract ObtaDorTaskDao getKeyDao();


    // All four steps share one transaction. If any DAO call throws, Room rolls back every
    // deletion, so no half-cleared state is committed.
    public final void clearDeletedRecords() {
        runInTransaction(new Runnable() {
            @Override
            public void run() {
                getTempDao().deleteDeleted();
                getItemDao().deleteByStatus();
                getDeletedDao().deleteDeleted();

                // This must run after the bulk deletes and inside the same transaction. Then a
                // conflict whose record deleteByStatus just removed finds getByUuid returning null
                // and is dropped as well.
                purgeStaleEntries();
            }
        });
    }

    /**
     * Drops conflict entries whose record is missing or already has a newer revision.
     */
    public final void purgeStaleEntries() {
        // Example: a conflict at revision 5 whose record is now at revision 6 is deleted. At 5
        // against 5 it is kept. A uuid with no record row is always deleted.
        for (String uuid : getDeletedDao().getUuids()) {
            VaultRecordEntity record = getItemDao().getByUuid(uuid);
            if (record == null) {
                getDeletedDao().delete(uuid);
            } else {
                VaultRecordConflictEntity conflict = getDeletedDao().getConflictByUuid(uuid);
                // A record that exists but has no conflict row (conflict null) is left untouched.
                if (conflict != null && record.getRevisionId() > conflict.getRevisionId()) {
                    getDeletedDao().delete(uuid);
                }
            }
        }
    }

    // item must be non-null; only its uuid is used.
    public final boolean isConflicted(VaultRecordEntity item) {
        return hasPendingConflict(item.getUuid());
    }

    // The first test is true when the stored record is marked with REVISIONS_CONFLICT. The
    // conflict DAO is queried only if that test fails. That query counts even when the record row
    // itself is missing.
    public final boolean hasPendingConflict(String uuid) {
        VaultRecordEntity record = getItemDao().getByUuid(uuid);
        return (record != null && record.getSyncStatus() == StatusCode.REVISIONS_CONFLICT.getCode()) || getDeletedDao().exists(uuid);
    }
}
