/*
 * Checks whether a record's password appears in a remote range list of breached password hashes
 * and stores the result against the task's record and category. executeTask requires the
 * dashboard-accepted preference, hashes the password with sha12, and then loops on
 * isPasswordPwned. The loop ends when a request succeeds or when hasRecordAndNetwork returns
 * false. isPasswordPwned sends only a five-character hash prefix and matches the returned suffixes
 * locally. finishTask and reportResult each run inside a transaction, and both delete the key row
 * for the task's record and category.
 */
package app.security.dashboard;

import com.dordezo.passwarden.repository.db.PWDatabase;
import com.dordezo.passwarden.utils.NetworkUtils;

import app.billing.CacheHolder;
import app.billing.DataMapper;
import app.billing.PreferencesManager;
import app.vault.task.base.NetworkVaultTask;
import app.vault.db.GaldeNorInfo;
import app.vault.db.GaldeNorTask;
import app.keychain.model.VaultRecord;
import app.util.ExtensionsKt;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Ref;

import kotlin.text.StringsKt;

import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.Response;

public final class PwnedPasswordTask extends NetworkVaultTask {

  public final PreferencesManager preferences;

  public PwnedPasswordTask(GaldeNorTask task,
                           PWDatabase database,
                           DataMapper modelConverter,
                           CacheHolder decryptedCache,
                           NetworkUtils networkUtils,
                           PreferencesManager preferencesManager) {
    super(task, database, modelConverter, decryptedCache, networkUtils);
    this.preferences = preferencesManager;
  }

  @Override
  public void executeTask(VaultRecord vaultRecord) {
    // trace messages are assembled but not output
    String startMessage = getLogPrefix() + " executeTask START";
    // Without this preference the method returns before any database change, so the task's key row
    // stays.
    if (!preferences.getBooleanPreference("PREF_SECURITY_DASHBOARD_ACCEPTED")) {
      String exitMessage = getLogPrefix() + " EXIT (not accepted)";
      return;
    }
    String password = getPassword(vaultRecord);
    String passwordMessage = getLogPrefix() + " password=" + password;
    // An empty password needs no lookup, so finishTask removes both the key row and any earlier
    // settings row.
    if (password == null || password.length() == 0) {
      getDatabase().runInTransaction(() -> finishTask(PwnedPasswordTask.this));
      return;
    }
    // The hash is computed once before the loop, so each retry reuses it.
    String hash = ExtensionsKt.sha12(password);
    String hashMessage = getLogPrefix() + " hash=" + hash;
    Ref.BooleanRef vulnerable = new Ref.BooleanRef();
    while (true) {
      String loopMessage = getLogPrefix() + " while (true) isNetworkAvailable()=" + getNetworkUtils().isNetworkConnected() + " requestNumber=" + getRetryCount().get() +
          " task exist=" + getDatabase().getKeyDao().existsByRecordUuidAndCategory(getTask().getVaultRecordUuid(), getTask().getCategoryId());
      // When this check fails the loop stops without storing a result, and the key row stays for a
      // later run.
      if (!hasRecordAndNetwork())
        break;
      try {
        vulnerable.element = isPasswordPwned(hash);
      } catch (Exception e) {
        // IOExceptions from isPasswordPwned, including the one thrown for an unsuccessful
        // response, wait and retry instead of storing a result.
        sleepBeforeRetry();
        continue;
      }
      getDatabase().runInTransaction(() -> reportResult(PwnedPasswordTask.this, vulnerable));
      String endMessage = getLogPrefix() + " executeTask END";
      return;
    }
  }

  @Override
  public boolean isRecordValid(VaultRecord vaultRecord) {
    String password = getPassword(vaultRecord);
    return !(password == null || password.length() == 0);
  }

  public final String getPassword(VaultRecord vaultRecord) {
    return (String) vaultRecord.getPayload().getComponents().get("password");
  }

  // only the first five hash characters are sent; the match is done locally
  public final boolean isPasswordPwned(String hash) throws IOException {
    boolean vulnerable = false;

    String apiHash = hash.substring(0, 5);
    String apiHashMessage = getLogPrefix() + " apiHash=" + apiHash;
    // The base server can be replaced with the pwned.api.server system property, and the prefix is
    // appended under /range/.
    String url = System.getProperty("pwned.api.server", "https://api.pwnedpasswords.com") + "/range/" + apiHash;
    // noCache and noStore make each check go to the server and keep the response out of the HTTP
    // cache.
    Response response = getHttpClient().newCall(new Request.Builder().url(url).cacheControl(new CacheControl.Builder().noCache().noStore().build()).build()).execute();
    String responseMessage = getLogPrefix() + " response " + url + " " + response.isSuccessful() + " code=" + response.code();
    // body().string() consumes the body, so the text is read once here and reused.
    String responseBody = response.body() != null ? response.body().string() : null;
    if (responseBody != null && response.isSuccessful()) {
      // Each line is split at ":" and the part before the colon is appended to the prefix, then
      // compared with the full hash ignoring case. For example, prefix "ABCDE" and line "F01:3"
      // give "ABCDEF01", which matches a hash "abcdef01". Any "\r" line ending falls after the
      // colon, so it does not affect the comparison.
      List<String> hashList = StringsKt.split(responseBody, new String[]{"\n"}, false, 0);
      Iterator iterator = hashList.iterator();
      while (iterator.hasNext()) {
        String value = (String) iterator.next();
        if (StringsKt.equals(hash, apiHash + StringsKt.split(value, new String[]{":"}, false, 0).get(0), true)) {
          vulnerable = true;
          break;
        }
      }

    } else {
      // A failed status or a null body throws IOException, which executeTask treats as a reason to
      // retry.
      throw new IOException("");
    }
    return vulnerable;
  }

  @Override
  public boolean requiresNetwork() {
    // The range lookup is an HTTP request, so this task declares that it needs the network.
    return true;
  }

  public static void finishTask(PwnedPasswordTask pwnedTask) {
    // Used when the record has no password: both the key row and any settings row for this record
    // and category are removed.
    pwnedTask.getDatabase().getKeyDao().deleteByRecordAndCategory(pwnedTask.getTask().getVaultRecordUuid(), pwnedTask.getTask().getCategoryId());
    pwnedTask.getDatabase().getSettingsDao().deleteByRecordUuidAndCategory(pwnedTask.getTask().getVaultRecordUuid(), pwnedTask.getTask().getCategoryId());
  }

  public static void reportResult(PwnedPasswordTask pwnedTask, Ref.BooleanRef vulnerable) {
    String resultMessage = pwnedTask.getLogPrefix() + " vulnerable=" + vulnerable.element;
    // A match upserts a settings row stamped with the current time. No match deletes any existing
    // row, clearing an earlier warning.
    if (vulnerable.element) {
      pwnedTask.getDatabase().getSettingsDao().upsert(
          new GaldeNorInfo(pwnedTask.getTask().getVaultUuid(), pwnedTask.getTask().getVaultRecordUuid(), pwnedTask.getTask().getCategoryId(),
              null, System.currentTimeMillis(), null));
    } else {
      pwnedTask.getDatabase().getSettingsDao().deleteByRecordUuidAndCategory(pwnedTask.getTask().getVaultRecordUuid(), pwnedTask.getTask().getCategoryId());
    }
    // The key row is deleted in both branches, within the same transaction as the settings change.
    pwnedTask.getDatabase().getKeyDao().deleteByRecordAndCategory(pwnedTask.getTask().getVaultRecordUuid(), pwnedTask.getTask().getCategoryId());
  }

}
