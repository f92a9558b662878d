/*
 * Checks whether the email address stored in a vault record appears in breach data from the API,
 * and stores the outcome against the task's record and category. executeTask first requires the
 * dashboard-accepted preference and then reads the "email" component. With no address it clears
 * the task's rows through finishTask; otherwise it loops on isCompromised until a call succeeds or
 * hasRecordAndNetwork returns false. finishTask and reportResult each run inside a database
 * transaction, and both delete the key-DAO row for the task's record and category.
 */
package app.security.dashboard;

import com.dordezo.passwarden.repository.db.PWDatabase;
import com.dordezo.passwarden.repository.model.decryptedmodels.Breach;
import com.dordezo.passwarden.utils.NetworkUtils;

import com.google.gson.JsonArray;

import app.billing.CacheHolder;
import app.billing.DataMapper;
import app.billing.PreferencesManager;
import app.network.VaultApi;
import app.vault.task.base.NetworkVaultTask;
import app.vault.db.GaldeNorInfo;
import app.vault.db.GaldeNorTask;
import app.keychain.model.Payload;
import app.keychain.model.VaultRecord;

import java.util.List;

import kotlin.jvm.internal.Ref;

import io.reactivex.Single;

public final class EmailBreachTask extends NetworkVaultTask {

  public final PreferencesManager preferences;

  public final VaultApi apiManager;

  public EmailBreachTask(
      GaldeNorTask task,
      PWDatabase database,
      DataMapper modelConverter,
      CacheHolder decryptedCache,
      NetworkUtils networkUtils,
      PreferencesManager preferencesManager,
      VaultApi apiManager) {
    super(task, database, modelConverter, decryptedCache, networkUtils);
    this.preferences = preferencesManager;
    this.apiManager = apiManager;
  }

  @Override
  public void executeTask(VaultRecord vaultRecord) {
    // trace messages are assembled but not output
    String startMessage = getLogPrefix() + " executeTask START";

    // Without this preference the method returns before touching the database, so the task's key
    // row is left in place.
    if (!preferences.getBooleanPreference("PREF_SECURITY_DASHBOARD_ACCEPTED")) {
      String exitMessage = getLogPrefix() + " EXIT (not accepted)";
      return;
    }
    String email = getEmail(vaultRecord);
    String loginMessage = getLogPrefix() + " login=" + email;
    // A missing or empty address needs no lookup, so finishTask drops both the key row and any
    // settings row stored earlier.
    if (email == null || email.length() == 0) {
      getDatabase().runInTransaction(() -> finishTask(EmailBreachTask.this));
      return;
    }
    // A Ref.BooleanRef holds the result so that the lambda passed to runInTransaction can read a
    // value assigned inside the loop.
    final Ref.BooleanRef compromised = new Ref.BooleanRef();
    while (true) {
      String loopMessage = getLogPrefix() + " while (true) isNetworkAvailable()=" + getNetworkUtils().isNetworkConnected() + " requestNumber=" + getRetryCount().get() +
          " task exist=" + getDatabase().getKeyDao().existsByRecordUuidAndCategory(getTask().getVaultRecordUuid(), getTask().getCategoryId());
      // When this check fails the loop exits without writing anything, and the key row stays for a
      // later run.
      if (!hasRecordAndNetwork())
        break;
      try {
        Payload payload = vaultRecord.getPayload();
        // A null payload passes a null list, which isCompromised counts as zero irrelevant
        // breaches.
        compromised.element = isCompromised(email, payload != null ? payload.getIrrelevantBreaches() : null);

      } catch (Exception e) {
        // Any failure, including the RuntimeException rethrown by isCompromised, waits and goes
        // round the loop again instead of storing a result.
        sleepBeforeRetry();
        continue;
      }
      getDatabase().runInTransaction(() -> reportResult(EmailBreachTask.this, compromised));
      String endMessage = getLogPrefix() + " executeTask END";
      return;
    }
  }

  @Override
  public boolean isRecordValid(VaultRecord vaultRecord) {
    // Uses the same emptiness test as executeTask, so a record without an address is rejected here
    // before any task work.
    String email = getEmail(vaultRecord);
    return !(email == null || email.length() == 0);
  }

  public final String getEmail(VaultRecord vaultRecord) {
    // The "email" component is cast to String, so a value of another type fails with
    // ClassCastException.
    return (String) vaultRecord.getPayload().getComponents().get("email");
  }

  public final boolean isCompromised(String email, List<Breach> breach){
    boolean isCompromised = false;
    try {
      // blockingGet makes this call wait for the Single's value on the current thread, so
      // executeTask is synchronous.
      Single response = apiManager.getGaldeNorSingle(email);
      String responseMessage = getLogPrefix() + " fkdfkdfkd response " + response.blockingGet() + " ";
      // The address counts as compromised only when the server lists more breaches than the record
      // marks as irrelevant. For example, 3 listed and 2 irrelevant gives true, while 2 listed and
      // 2 irrelevant gives false. An exception here is printed and rethrown so the caller retries.
      isCompromised = ((JsonArray) response.blockingGet()).size() > (breach != null ? breach.size() : 0);
    } catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }

    return isCompromised;
  }

  public static void finishTask(EmailBreachTask emailTask) {
    // Used when the record has no address: both the key row and any earlier settings row for this
    // record and category are removed.
    emailTask.getDatabase().getKeyDao().deleteByRecordAndCategory(emailTask.getTask().getVaultRecordUuid(), emailTask.getTask().getCategoryId());
    emailTask.getDatabase().getSettingsDao().deleteByRecordUuidAndCategory(emailTask.getTask().getVaultRecordUuid(), emailTask.getTask().getCategoryId());
  }

  public static void reportResult(EmailBreachTask emailTask, Ref.BooleanRef compromised) {
    String resultMessage = emailTask.getLogPrefix() + " compromised=" + compromised.element;
    // A compromised address upserts a settings row stamped with the current time. A clean one
    // deletes any existing row, so an earlier warning is cleared.
    if (compromised.element) {
      emailTask.getDatabase().getSettingsDao().upsert(
          new GaldeNorInfo(emailTask.getTask().getVaultUuid(), emailTask.getTask().getVaultRecordUuid(), emailTask.getTask().getCategoryId(),
              null, System.currentTimeMillis(), null));
    } else {
      emailTask.getDatabase().getSettingsDao().deleteByRecordUuidAndCategory(emailTask.getTask().getVaultRecordUuid(), emailTask.getTask().getCategoryId());
    }
    // The key row for this record and category is deleted in both branches, inside the same
    // transaction as the settings change.
    emailTask.getDatabase().getKeyDao().deleteByRecordAndCategory(emailTask.getTask().getVaultRecordUuid(), emailTask.getTask().getCategoryId());
  }

  @Override
  public boolean requiresNetwork() {
    // The breach check calls the API, so this task declares that it needs the network.
    return true;
  }
}
