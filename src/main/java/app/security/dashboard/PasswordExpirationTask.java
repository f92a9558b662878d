/*
 * Works out when a vault record's password or stored expiration date runs out, and records an
 * expired or expiring-soon state for the record. executeTask picks a path by record type id. Ids
 * 0, 1, 2 and 5 read the "expiration_date" component through checkExpirationDate. Any other id
 * derives a date from expiry settings through checkPasswordExpiration. Both paths end in
 * checkExpiration, which compares the date with the current time. In a transaction it then either
 * clears the rows through finishTask or writes the state through updateExpirationState. Each path
 * that reaches checkExpiration finishes by deleting the key row for the task's record and
 * category.
 */
package app.security.dashboard;

import com.dordezo.passwarden.repository.db.PWDatabase;

import com.google.gson.JsonObject;

import app.billing.CacheHolder;
import app.billing.DataMapper;
import app.billing.PreferencesManager;
import app.galdenor.GaldeNorManager;
import app.vault.task.base.VaultTask;
import app.vault.db.GaldeNorInfo;
import app.vault.db.GaldeNorTask;
import app.model.enums.PasswordRiskType;
import app.model.enums.ReminderInterval;
import app.keychain.model.PasswordExpirySettings;
import app.keychain.model.VaultRecord;
import app.util.ExtensionsKt;

import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import kotlin.text.StringsKt;

public final class PasswordExpirationTask extends VaultTask {

  public final PreferencesManager preferences;

  public final GaldeNorManager dashboardManager;

  public PasswordExpirationTask(
      GaldeNorTask task,
      PWDatabase database,
      DataMapper modelConverter,
      CacheHolder decryptedCache,
      PreferencesManager preferencesManager,
      GaldeNorManager galdeNorManager) {
    super(task, database, modelConverter, decryptedCache);
    this.preferences = preferencesManager;
    this.dashboardManager = galdeNorManager;
  }

  @Override
  public void executeTask(VaultRecord vaultRecord) {
    // trace messages are assembled but not output
    String startMessage = getLogPrefix() + " executeTask START";
    String typeMessage = getLogPrefix() + " vaultRecord.payload.type.id=" + vaultRecord.getPayload().getRecordType().getId();
    // Type ids 0, 1, 2 and 5 are judged by their explicit expiration date field. Every other id is
    // judged by the password's age under the expiry settings.
    switch (vaultRecord.getPayload().getRecordType().getId()) {

      case 0:
      case 1:
      case 2:
      case 5:
        checkExpirationDate(vaultRecord);
        break;
      default:
        checkPasswordExpiration(vaultRecord);
        break;
    }
    String endMessage = getLogPrefix() + " executeTask END";
  }

  @Override
  public boolean isRecordValid(VaultRecord vaultRecord) {
    // A record is valid when it has a parseable expiration date or a non-empty password, whatever
    // its type. Either source gives checkExpiration something to work with.
    if (getExpirationDate(vaultRecord) != null) {
      return true;
    }
    CharSequence password = (CharSequence) vaultRecord.getPayload().getComponents().get("password");
    return !(password == null || password.length() == 0);
  }

  public final void checkPasswordExpiration(VaultRecord vaultRecord) {
    String password = (String) vaultRecord.getPayload().getComponents().get("password");
    String passwordMessage = getLogPrefix() + " checkPasswordExpired password=" + password;
    // Passing null makes checkExpiration clear the settings and key rows through finishTask
    // instead of computing a state.
    if (password == null || password.length() == 0) {
      checkExpiration(vaultRecord, null);
      return;
    }
    Calendar date;
    PasswordExpirySettings expirySettings = vaultRecord.getPayload().getExpiredSettings();
    // Settings on the record take precedence, and the stored defaults are used when there are
    // none. If the record's frequency is null or DEFAULT, the default frequency and every value
    // are taken, but the record's own password change date is kept.
    if (expirySettings == null) {
      expirySettings = preferences.loadSettingsExpired();
    } else {
      if (expirySettings.getFrequency() == null || expirySettings.getFrequency() == ReminderInterval.DEFAULT) {
        PasswordExpirySettings defaultExpirySettings = preferences.loadSettingsExpired();
        expirySettings = defaultExpirySettings.copy(defaultExpirySettings.getFrequency(), expirySettings.getPasswordChangeDate(), defaultExpirySettings.getEvery());
      }
    }
    // Without a change date, updatedAt is used, falling back to createdAt, and the value is
    // divided by 1000. For example, 5000 becomes 5.
    if (expirySettings.getPasswordChangeDate() == null) {
      Long changeDate = vaultRecord.getUpdatedAt();
      if (changeDate == null) {
        changeDate = vaultRecord.getCreatedAt();
      }
      expirySettings.setPasswordChangeDate(changeDate != null ? changeDate / 1000L : null);
    }
    String settingsMessage = getLogPrefix() + " checkPasswordExpired settingsExpired = " + expirySettings;
    // NEVER is handled like a missing password: checkExpiration receives null and the record's
    // rows are cleared.
    if (expirySettings.getFrequency() == ReminderInterval.NEVER) {
      checkExpiration(vaultRecord, null);
    } else {
      date = dashboardManager.calcExpirationDate(expirySettings);
      // If calcExpirationDate returns null, this throws NullPointerException and no transaction
      // runs for the record.
      Intrinsics.checkNotNull(date);
      checkExpiration(vaultRecord, date.getTimeInMillis());
    }
  }

  public final void checkExpirationDate(VaultRecord vaultRecord) {
    Calendar date = getExpirationDate(vaultRecord);
    String dateMessage = getLogPrefix() + " checkExpirationDateField expirationDate=" + (date != null ? date.getTimeInMillis() : null);
    if (date == null) {
      checkExpiration(vaultRecord, null);
    } else {
      // After truncateToDay, the comparison in checkExpiration works from the start of that day
      // rather than the stored time of day.
      ExtensionsKt.truncateToDay(date);
      // for record type 5 the date is moved to the first day of the following month
      if (vaultRecord.getPayload().getRecordType().getId() == 5) {
        // Day 15 of month 3 becomes day 1 of month 4. The day is set before the month is added, so
        // the calendar's month rollover applies to a day-1 date.
        date.set(Calendar.DAY_OF_MONTH, 1);
        date.add(Calendar.MONTH, 1);
      }

      checkExpiration(vaultRecord, date.getTimeInMillis());
    }
  }

  public final void checkExpiration(VaultRecord vaultRecord, Long expirationDate) {
    Calendar expirationCalendar;
    String formattedDate;
    // The formatted date only feeds the trace message; the decision below uses the raw millisecond
    // value.
    if (expirationDate != null && (expirationCalendar = ExtensionsKt.calendarFromMillis(expirationDate, true)) != null) {
      formattedDate = ExtensionsKt.formatDateTime(expirationCalendar, true);
    } else {
      formattedDate = null;
    }
    String typeMessage = getLogPrefix() + " checkExpiration type=" + vaultRecord.getPayload().getRecordType().getId() + " expirationDate=" + formattedDate;

    String nowMessage = getLogPrefix() + " checkExpiration now=" + ExtensionsKt.formatDateTime(ExtensionsKt.calendarFromMillis(System.currentTimeMillis(), true), true);
    // A null date means nothing can be judged, so the task's settings and key rows are removed.
    if (expirationDate == null) {
      getDatabase().runInTransaction(() -> finishTask(PasswordExpirationTask.this));
      return;
    }
    Ref.BooleanRef expiringSoon = new Ref.BooleanRef();
    // expiringSoon is true from 604,800,000 ms (7 days) before the date. expired is true from
    // 86,400,000 ms (1 day) before it, so a record counts as expired one day early. For example, 3
    // days before the date gives expiringSoon true and expired false, and 12 hours before gives
    // expired true.
    expiringSoon.element = (System.currentTimeMillis() >= expirationDate - 7 * 24 * 60 * 60 * 1000L);
    boolean expired = System.currentTimeMillis() >= expirationDate - 24 * 60 * 60 * 1000L;
    // The two flags are made exclusive: once expired, the record is never also reported as
    // expiring soon.
    if (expired)
      expiringSoon.element = false;
    String expiredMessage = getLogPrefix() + " checkExpiration expired = " + expired;

    String expiringSoonMessage = getLogPrefix() + " checkExpiration expiringSoon = " + expiringSoon.element;
    // expired is captured directly because it is effectively final, while expiringSoon travels in
    // a Ref.BooleanRef because it is reassigned above.
    getDatabase().runInTransaction(() -> updateExpirationState(PasswordExpirationTask.this, expired, expiringSoon));
  }

  public final Calendar getExpirationDate(VaultRecord vaultRecord) {
    Calendar date = null;
    // The component is read as whole seconds and multiplied by 1000. For example, "1000" gives
    // 1,000,000 ms, while a non-numeric string gives null and counts as no date.
    String expirationDateStr = (String) vaultRecord.getPayload().getComponents().get("expiration_date");
    if (expirationDateStr != null) {
      Long expirationDateLong = StringsKt.toLongOrNull(expirationDateStr);
      if (expirationDateLong != null) {
        date = ExtensionsKt.calendarFromMillis(expirationDateLong * 1000, true);
      }
    }
    return date;
  }

  @Override
  public boolean requiresNetwork() {
    // Expiration is judged from local data and the current clock only, so no network is required.
    return false;
  }

  public static void finishTask(PasswordExpirationTask expirationTask) {
    // Removes the settings row before the key row, so a record with no usable date loses any
    // earlier expiry warning.
    expirationTask.getDatabase().getSettingsDao().deleteByRecordUuidAndCategory(expirationTask.getTask().getVaultRecordUuid(), expirationTask.getTask().getCategoryId());
    expirationTask.getDatabase().getKeyDao().deleteByRecordAndCategory(expirationTask.getTask().getVaultRecordUuid(), expirationTask.getTask().getCategoryId());
  }

  /**
   * When neither flag is set, the settings row is deleted. Expiring soon upserts two rows, one
   * under PasswordRiskType.EXPIRING's code and one under the task's category, both with
   * {"expiring_soon":true}. The remaining case can only be expired=true, which upserts a row under
   * the task's category with {"expired":true}.
   */
  public static void updateExpirationState(PasswordExpirationTask expirationTask, boolean expired, Ref.BooleanRef expiringSoon) {
    String stateMessage = expirationTask.getLogPrefix() + " database.runInTransaction expired = " + expired;
    if (!expired && !expiringSoon.element) {
      expirationTask.getDatabase().getSettingsDao().deleteByRecordUuidAndCategory(expirationTask.getTask().getVaultRecordUuid(), expirationTask.getTask().getCategoryId());

    } else {
      boolean exp = false;
      JsonObject meta = new JsonObject();
      if (!expired && expiringSoon.element) {
        meta.addProperty("expiring_soon", exp = true);
        expirationTask.getDatabase().getSettingsDao().upsert(
            new GaldeNorInfo(expirationTask.getTask().getVaultUuid(), expirationTask.getTask().getVaultRecordUuid(),
                PasswordRiskType.EXPIRING.getCode(), null, System.currentTimeMillis(), meta.toString()));

        // This writes the same true value again, so the second row carries the same metadata as
        // the EXPIRING row.
        meta.addProperty("expiring_soon", expiringSoon.element);
        expirationTask.getDatabase().getSettingsDao().upsert(new GaldeNorInfo(expirationTask.getTask().getVaultUuid(), expirationTask.getTask().getVaultRecordUuid(), expirationTask.getTask().getCategoryId(),
            null, System.currentTimeMillis(), meta.toString()));
      } else {
        meta.addProperty("expired", expired);
        expirationTask.getDatabase().getSettingsDao().upsert(new GaldeNorInfo(expirationTask.getTask().getVaultUuid(), expirationTask.getTask().getVaultRecordUuid(), expirationTask.getTask().getCategoryId(),
            null, System.currentTimeMillis(), meta.toString()));
      }
    }
    // The key row is deleted after every state outcome, inside the same transaction as the
    // settings changes.
    expirationTask.getDatabase().getKeyDao().deleteByRecordAndCategory(expirationTask.getTask().getVaultRecordUuid(), expirationTask.getTask().getCategoryId());
  }
}
