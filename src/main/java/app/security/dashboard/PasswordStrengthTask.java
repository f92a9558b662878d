/*
 * Flags a vault record's password as weak or clears that flag, as one kind of task driven by the
 * VaultTask base class. The base run() loads and decrypts the record and asks isRecordValid, which
 * needs a non-empty "password" component, before it calls executeTask. executeTask scores the
 * password with the injected checker. Then, in one database transaction, it inserts or deletes the
 * settings row for this record and category, and deletes the key-table row for the same pair.
 */
package app.security.dashboard;

import com.dordezo.passwarden.repository.db.PWDatabase;

import app.ui.inject.passwordstrength.PasswordStrengthChecker;
import app.billing.CacheHolder;
import app.billing.DataMapper;
import app.vault.db.GaldeNorInfo;
import app.vault.db.GaldeNorTask;
import app.keychain.model.VaultRecord;
import app.vault.task.base.VaultTask;

import kotlin.jvm.internal.Intrinsics;

public final class PasswordStrengthTask extends VaultTask {
    /**
     * Only getScore() of the checker's result is read, and it is compared against 1.
     */
    public final PasswordStrengthChecker passwordStrengthMeter;

    public PasswordStrengthTask(GaldeNorTask task, PWDatabase pWDatabase, DataMapper dataMapper, CacheHolder cacheHolder, PasswordStrengthChecker passwordStrengthChecker) {
        super(task, pWDatabase, dataMapper, cacheHolder);
        Intrinsics.checkNotNullParameter(task, "task");
        Intrinsics.checkNotNullParameter(pWDatabase, "database");
        Intrinsics.checkNotNullParameter(dataMapper, "modelConverter");
        Intrinsics.checkNotNullParameter(cacheHolder, "decryptedCache");
        // Only this check is new here; the other four arguments were already checked by the
        // VaultTask constructor called just above.
        Intrinsics.checkNotNullParameter(passwordStrengthChecker, "passwordStrengthMeter");
        this.passwordStrengthMeter = passwordStrengthChecker;
    }

    /**
     * VaultTask.run() calls this only after isRecordValid accepted the same record, so the
     * empty-password branch below is reached only when executeTask is invoked some other way.
     */
    @Override
    public void executeTask(VaultRecord vaultRecord) {
        Intrinsics.checkNotNullParameter(vaultRecord, "vaultRecord");
        Intrinsics.checkNotNullExpressionValue(LOG_TAG(), "LOG_TAG");
        String startMessage = getLogPrefix() + " executeTask START";
        String extractPassword = extractPassword(vaultRecord);
        Intrinsics.checkNotNullExpressionValue(LOG_TAG(), "LOG_TAG");
        String passwordMessage = getLogPrefix() + " password=" + extractPassword;
        boolean hasPassword = true;
        // A null value covers a payload with no "password" component at all.
        if (extractPassword == null || extractPassword.length() == 0) {
            hasPassword = false;
        }
        if (!hasPassword) {
            // With no password, both the key row and the settings row for this record and category
            // are removed together in one transaction.
            getDatabase().runInTransaction(new Runnable() {
                @Override
                public void run() {
                    getDatabase().getKeyDao().deleteByRecordAndCategory(getTask().getVaultRecordUuid(), getTask().getCategoryId());
                    getDatabase().getSettingsDao().deleteByRecordUuidAndCategory(getTask().getVaultRecordUuid(), getTask().getCategoryId());
                }
            });
            return;
        }
        // Scores of 1 or below count as weak: a score of 0 or 1 gives weak = true, and a score of
        // 2 gives false.
        final boolean weak = this.passwordStrengthMeter.checkStrength(extractPassword).getScore() <= 1;
        Intrinsics.checkNotNullExpressionValue(LOG_TAG(), "LOG_TAG");
        String weakMessage = getLogPrefix() + " weak = " + weak;
        // Both branches and the key-row delete share one transaction, so the two tables change
        // together or not at all.
        getDatabase().runInTransaction(new Runnable() {
            @Override
            public void run() {
                if (weak) {
                    // The new settings row carries the vault uuid, record uuid, category and the
                    // current time in milliseconds, with the two remaining slots left null.
                    getDatabase().getSettingsDao().insert(new GaldeNorInfo(getTask().getVaultUuid(), getTask().getVaultRecordUuid(), getTask().getCategoryId(), null, System.currentTimeMillis(), null));
                } else {
                    // A password that now scores above 1 has any earlier flag for this category
                    // removed.
                    getDatabase().getSettingsDao().deleteByRecordUuidAndCategory(getTask().getVaultRecordUuid(), getTask().getCategoryId());
                }
                // Runs for weak and strong passwords alike, after the settings change.
                getDatabase().getKeyDao().deleteByRecordAndCategory(getTask().getVaultRecordUuid(), getTask().getCategoryId());
            }
        });
        Intrinsics.checkNotNullExpressionValue(LOG_TAG(), "LOG_TAG");
        String endMessage = getLogPrefix() + " executeTask END";
    }

    @Override
    public boolean isRecordValid(VaultRecord vaultRecord) {
        Intrinsics.checkNotNullParameter(vaultRecord, "vaultRecord");
        String extractPassword = extractPassword(vaultRecord);
        return !(extractPassword == null || extractPassword.length() == 0);
    }

    @Override
    public boolean requiresNetwork() {
        return false;
    }

    /**
     * Looks up the "password" key in the payload's components, which yields null when the key is
     * absent.
     */
    public final String extractPassword(VaultRecord vaultRecord) {
        return vaultRecord.getPayload().getComponents().get("password");
    }
}
