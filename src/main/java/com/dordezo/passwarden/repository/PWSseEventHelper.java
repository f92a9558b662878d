/*
 * Applies server-sent event notifications to the local vault state through a facade, a database
 * and a decrypted cache. handleSseEvent parses the JSON payload and resolves a NotificationType.
 * When the facade is already synced and the event is not a session or key event, it only stores a
 * resync flag. Otherwise record and vault events update local rows and cache entries and then ask
 * the facade to refetch, while invite and team events show toasts, send refresh broadcasts and
 * start full vault reloads through syncFacade. Asynchronous work goes into one shared static
 * CompositeDisposable, which a receiver registered when the class loads disposes and replaces on
 * the facade's reauth broadcast.
 */
package com.dordezo.passwarden.repository;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.app.PWApplication;
import com.dordezo.passwarden.repository.db.PWDatabase;

import app.billing.CacheHolder;
import app.billing.PreferencesManager;
import app.vault.dao.VaultRecordDao;
import app.keychain.model.PWAccountStatus;
import app.vault.db.VaultEntity;
import app.vault.db.VaultRecordEntity;
import app.model.enums.NotificationType;
import app.model.enums.RecordState;
import app.galdenor.GaldeNorManager;
import app.util.ErrorMessages;
import app.util.ExtensionsKt;
import app.util.ResourceStrings;
import app.util.RxSchedulers;
import app.util.UiHelper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Iterator;
import java.util.Objects;

public final class PWSseEventHelper {

    /**
     * Single shared instance; the handler methods are called on it, while the shared disposable
     * state is static.
     */
    public static final PWSseEventHelper INSTANCE = new PWSseEventHelper();

    /**
     * Declared after INSTANCE so that INSTANCE is already set when this initializer runs; the
     * value is the simple class name, "PWSseEventHelper", and it is used as the tag for
     * unsupported-event logging.
     */
    public static final String LOG_TAG = PWSseEventHelper.INSTANCE.getClass().getSimpleName();

    /**
     * Holds every subscription started here (vault reloads, notification reloads, account status
     * fetches), so one dispose call cancels them all; it is mutable because the reset receiver
     * swaps it for a fresh instance.
     */
    public static CompositeDisposable compositeDisposable = new CompositeDisposable();

    public static final CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    /**
     * Replacing the container here does not dispose the old one; only the reset receiver disposes
     * before it swaps.
     */
    public static final void setCompositeDisposable(CompositeDisposable compositeDisposable) {
        PWSseEventHelper.compositeDisposable = compositeDisposable;
    }

    // Drops all pending subscriptions when the facade broadcasts its reset action
    static {
        // Runs once when the class is initialized, after the static fields above, and needs the
        // application instance to exist by then; nothing here unregisters the receiver, so it
        // stays active for the life of the application.
        PWApplication.Companion.requireInstance().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                CompositeDisposable compositeDisposable = PWSseEventHelper.getCompositeDisposable();
                if (compositeDisposable != null) {
                    compositeDisposable.dispose();
                }
                // A disposed CompositeDisposable immediately disposes anything added to it later,
                // so a new container is required or every later sync and status subscription would
                // be cancelled as soon as it is added.
                PWSseEventHelper.setCompositeDisposable(new CompositeDisposable());
            }
        }, new IntentFilter(PWFacade.Companion.getNeedReauthActionName()));
    }

    /**
     * Helper that honours a bit mask: when bit 2 is set, useDefaults is forced to false whatever
     * the caller passed. For example, the calls below pass mask 2, so they always reload without
     * defaults; the marker argument is ignored.
     */
    public static void syncFacade$default(PWSseEventHelper helper, PWFacade facade, boolean useDefaults, int mask, Object marker) {
        if ((mask & 2) != 0) {
            useDefaults = false;
        }
        helper.syncFacade(facade, useDefaults);
    }

    public static final void logSyncError(Throwable error) {
    }

    public static final void logInviteError(Throwable error) {
    }

    public static final void logSubscriptionError(Throwable error) {
    }

    /**
     * Starts the facade's vault-loading Completable, applies the shared scheduler transformer and
     * subscribes; the disposable is kept in the shared container so that a reauth reset can cancel
     * a reload still in flight. The call returns at once and does not wait for the reload.
     */
    public final void syncFacade(final PWFacade facade, boolean useDefaults) {
        CompositeDisposable compositeDisposable = PWSseEventHelper.getCompositeDisposable();
        if (compositeDisposable != null) {
            compositeDisposable.add(facade.loadVaultsCompletable(useDefaults).compose(RxSchedulers.INSTANCE.completableTransformer()).subscribe(() -> onSyncComplete(), error -> logSyncError(error)));
        }
    }

    /**
     * Handles one event. Payloads that do not parse end the method without any effect. The event
     * name, when given, takes precedence over the payload's own "event_type" field. Every branch
     * returns as soon as its work is done, so exactly one case runs for each event.
     */
    public final void handleSseEvent(String eventId, String eventName, String data, PWFacade facade, PreferencesManager preferencesManager, PWDatabase database, CacheHolder decryptedCache, GaldeNorManager galdeNorManager) {
        JsonObject json = null;
        try {
            json = ExtensionsKt.toJsonObject(data);
        } catch (Exception exception) {
            // payloads that cannot be parsed are ignored
        }
        if (json != null) {
            String type = eventName;
            if (eventName == null) {
                // Only consulted when the caller passes no event name; the type then comes from
                // the payload itself, for example {"event_type":"…","data":{…}}.
                type = json.get("event_type").getAsString();
            }
            String logMessage = "onSSEEvent id=" + eventId + " type=" + type + " data=" + data;
            NotificationType notificationType = NotificationType.LOOKUP.findByType(type);
            // Apart from session and key events, only a resync flag is stored here
            if (facade.isSynced() && notificationType != NotificationType.USER_LOGOUT && notificationType != NotificationType.GDPR_USER_DELETED && notificationType != NotificationType.ACCOUNT_KEYPAIR_CHANGE && notificationType != NotificationType.KEYCHAIN_UPDATED && notificationType != NotificationType.KEYPAIR_UPDATED) {
                preferencesManager.saveBooleanPreference("PREF_NEED_RESYNC", true);
                return;
            }
            // Reached only when the facade is not yet synced, or when the event is one of the five
            // logout, deletion and key types listed above.
            switch (notificationType) {
                case USER_LOGOUT:
                case GDPR_USER_DELETED:
                    // Logout happens before reset; reset on the facade also drives the reauth
                    // broadcast that this class listens for, which clears the pending
                    // subscriptions.
                    facade.logout(true);
                    facade.reset();
                    return;
                case RECORDS_BATCH_UPDATED:
                case RECORDS_BATCH_MOVED: {
                    // Both batch events carry the vault uuid under "data.vault_uuid"; the shape of
                    // "records_uuid_list" differs between them, as handled below.
                    JsonObject eventData = json.getAsJsonObject("data");
                    String vaultUuid = eventData.getAsJsonPrimitive("vault_uuid").getAsString();
                    if (notificationType == NotificationType.RECORDS_BATCH_UPDATED) {
                        // For updates, the list is an object with optional "created" and "updated"
                        // arrays of {"uuid":…} items. For example, created [r1] and updated [r2]
                        // with vault v1 produce requestVaultRecord("r1","v1") and then
                        // requestVaultRecord("r2","v1").
                        JsonObject recordsList = eventData.getAsJsonObject("records_uuid_list");
                        if (recordsList.has("created")) {
                            Iterator<JsonElement> createdIterator = recordsList.getAsJsonArray("created").iterator();
                            while (createdIterator.hasNext()) {
                                String uuid = createdIterator.next().getAsJsonObject().getAsJsonPrimitive("uuid").getAsString();
                                facade.requestVaultRecord(uuid, vaultUuid);
                            }
                        }
                        if (recordsList.has("updated")) {
                            Iterator<JsonElement> updatedIterator = recordsList.getAsJsonArray("updated").iterator();
                            while (updatedIterator.hasNext()) {
                                String uuid = updatedIterator.next().getAsJsonObject().getAsJsonPrimitive("uuid").getAsString();
                                facade.requestVaultRecord(uuid, vaultUuid);
                            }
                        }
                    } else {
                        // For moves, the list is a plain array of {"uuid":…} items and may be
                        // absent; in that case no record is requested, but the current tag is
                        // still validated.
                        JsonArray records = eventData.has("records_uuid_list") ? eventData.getAsJsonArray("records_uuid_list") : null;
                        if (records != null) {
                            Iterator<JsonElement> movedIterator = records.iterator();
                            while (movedIterator.hasNext()) {
                                String uuid = movedIterator.next().getAsJsonObject().getAsJsonPrimitive("uuid").getAsString();
                                facade.requestVaultRecord(uuid, vaultUuid);
                            }
                        }
                        // Called only after a move, which can change which records the currently
                        // selected tag still covers.
                        facade.validateCurrentTag();
                    }
                    return;
                }
                case RECORDS_DELETED_SOFT:
                case RECORDS_DELETED_HARD: {
                    JsonObject eventData = json.getAsJsonObject("data");
                    // Unlike the batch events, these require "records_uuid_list" to be present and
                    // to be an array.
                    JsonArray records = eventData.getAsJsonArray("records_uuid_list");
                    String vaultUuid = eventData.getAsJsonPrimitive("vault_uuid").getAsString();
                    Iterator<JsonElement> recordIterator = records.iterator();
                    while (recordIterator.hasNext()) {
                        String uuid = recordIterator.next().getAsJsonObject().getAsJsonPrimitive("uuid").getAsString();
                        VaultRecordEntity record = database.getItemDao().getByUuid(uuid);
                        // The decrypted cache entry is dropped before the row lookup, so a stale
                        // plaintext copy is removed even when the record is not stored locally.
                        decryptedCache.getTertiaryByName().remove(uuid);
                        if (record != null) {
                            VaultRecordDao itemDao = database.getItemDao();
                            // Soft deletion marks the stored row REMOVED and hard deletion marks
                            // it DELETED, by upserting a copy of the row built with that state
                            // code; records that are not stored locally are left unchanged here.
                            itemDao.upsert(VaultRecordEntity.copy$default(record, null, null, null, null, null,
                                    notificationType == NotificationType.RECORDS_DELETED_SOFT ? RecordState.REMOVED.getCode() : RecordState.DELETED.getCode(),
                                    null, null, 0L, null, null, 0, 3935, null));
                        }
                        // The refetch is requested whether or not a local row existed, so the
                        // server's version can fill in or confirm the new state.
                        facade.requestVaultRecord(uuid, vaultUuid);
                    }
                    // Runs once after the whole list, because deleting records can empty the
                    // currently selected tag.
                    facade.validateCurrentTag();
                    return;
                }
                case RECORDS_RESTORED: {
                    JsonObject eventData = json.getAsJsonObject("data");
                    JsonArray records = eventData.getAsJsonArray("records_uuid_list");
                    String vaultUuid = eventData.getAsJsonPrimitive("vault_uuid").getAsString();
                    Iterator<JsonElement> recordIterator = records.iterator();
                    while (recordIterator.hasNext()) {
                        String uuid = recordIterator.next().getAsJsonObject().getAsJsonPrimitive("uuid").getAsString();
                        VaultRecordEntity record = database.getItemDao().getByUuid(uuid);
                        decryptedCache.getTertiaryByName().remove(uuid);
                        if (record != null) {
                            // The stored row is set back to ACTIVE before the refetch, so it shows
                            // again right away.
                            database.getItemDao().upsert(VaultRecordEntity.copy$default(record, null, null, null, null, null, RecordState.ACTIVE.getCode(), null, null, 0L, null, null, 0, 3935, null));
                            // Only records that already exist locally get GaldeNor tasks queued;
                            // unknown uuids just go on to be refetched.
                            galdeNorManager.addRecordTasksInTransaction(record.getUuid());
                        }
                        facade.requestVaultRecord(uuid, vaultUuid);
                    }
                    return;
                }
                case VAULT_CREATED:
                case VAULT_UPDATED: {
                    String vaultUuid = json.getAsJsonObject("data").getAsJsonPrimitive("vault_uuid").getAsString();
                    // Only this vault is synced; no full reload is started.
                    facade.requestVaultSync(vaultUuid);
                    return;
                }
                case VAULT_DELETED_SOFT: {
                    String vaultUuid = json.getAsJsonObject("data").getAsJsonPrimitive("vault_uuid").getAsString();
                    VaultEntity vault = database.getTempDao().getVaultByUuid(vaultUuid);
                    // The vault's decrypted cache entry is removed even when no local vault row
                    // exists.
                    decryptedCache.getPrimaryByName().remove(vaultUuid);
                    if (vault != null) {
                        database.getTempDao().upsert(VaultEntity.copy$default(vault, null, null, false, null, RecordState.REMOVED.getCode(), 0L, 0L, null, null, 239, null));
                        // If the deleted vault is the selected one, the selection is cleared
                        // before ensureCurrentVault runs, so that call does not keep a vault that
                        // is now removed.
                        if (Objects.equals(facade.getCurrentVaultUUID(), vault.getUuid())) {
                            facade.setCurrentVaultUuid("");
                        }
                        facade.ensureCurrentVault(false);
                    }
                    // The tag check, the vault sync and the full reload run even when the vault
                    // was not stored locally.
                    facade.validateCurrentTag();
                    facade.requestVaultSync(vaultUuid);
                    syncFacade$default(this, facade, false, 2, null);
                    return;
                }
                case VAULT_DELETED_HARD: {
                    String vaultUuid = json.getAsJsonObject("data").getAsJsonPrimitive("vault_uuid").getAsString();
                    VaultEntity vault = database.getTempDao().getVaultByUuid(vaultUuid);
                    decryptedCache.getPrimaryByName().remove(vaultUuid);
                    if (vault != null) {
                        // Same steps as soft deletion, except that the stored state code is
                        // DELETED instead of REMOVED.
                        database.getTempDao().upsert(VaultEntity.copy$default(vault, null, null, false, null, RecordState.DELETED.getCode(), 0L, 0L, null, null, 239, null));
                        if (Objects.equals(facade.getCurrentVaultUUID(), vault.getUuid())) {
                            facade.setCurrentVaultUuid("");
                        }
                        facade.ensureCurrentVault(false);
                    }
                    facade.validateCurrentTag();
                    facade.requestVaultSync(vaultUuid);
                    syncFacade$default(this, facade, false, 2, null);
                    return;
                }
                case VAULT_LEFT:
                case VAULT_LEAVE: {
                    String vaultUuid = json.getAsJsonObject("data").getAsJsonPrimitive("vault_uuid").getAsString();
                    VaultEntity vault = database.getTempDao().getVaultByUuid(vaultUuid);
                    decryptedCache.getPrimaryByName().remove(vaultUuid);
                    if (vault != null) {
                        if (Objects.equals(facade.getCurrentVaultUUID(), vault.getUuid())) {
                            facade.setCurrentVaultUuid("");
                        }
                        facade.ensureCurrentVault(false);
                    }
                    facade.validateCurrentTag();
                    // Unlike deletion, the vault row is removed outright rather than marked; this
                    // happens after the selection was cleared and ensureCurrentVault ran, and no
                    // single-vault sync is requested.
                    database.getTempDao().delete(vaultUuid);
                    syncFacade$default(this, facade, false, 2, null);
                    return;
                }
                case VAULT_RESTORED: {
                    String vaultUuid = json.getAsJsonObject("data").getAsJsonPrimitive("vault_uuid").getAsString();
                    VaultEntity vault = database.getTempDao().getVaultByUuid(vaultUuid);
                    decryptedCache.getPrimaryByName().remove(vaultUuid);
                    // The vault becomes ACTIVE again, but the current selection is left as it is.
                    if (vault != null) {
                        database.getTempDao().upsert(VaultEntity.copy$default(vault, null, null, false, null, RecordState.ACTIVE.getCode(), 0L, 0L, null, null, 239, null));
                    }
                    facade.requestVaultSync(vaultUuid);
                    syncFacade$default(this, facade, false, 2, null);
                    return;
                }
                case INVITE_CONFIRMATION: {
                    UiHelper.INSTANCE.showToastAsync(PWApplication.Companion.requireInstance().getApplicationContext(), ResourceStrings.INSTANCE.getStringById(R.string.NOTIFICATION_INVITE_CONFIRMATION_TITLE));
                    CompositeDisposable compositeDisposable = PWSseEventHelper.getCompositeDisposable();
                    if (compositeDisposable != null) {
                        // Reloads notifications rather than vaults; the subscription goes into the
                        // shared container so a reauth reset can cancel it.
                        compositeDisposable.add(facade.loadNotifications(false).compose(RxSchedulers.INSTANCE.completableTransformer()).subscribe(() -> onInviteComplete(), error -> logInviteError(error)));
                    }
                    return;
                }
                case INVITE_CONFIRMED: {
                    String vaultUuid = json.getAsJsonObject("data").getAsJsonPrimitive("vault_uuid").getAsString();
                    // Shows the toast, then syncs the confirmed vault and runs a full reload
                    // without defaults, using the mask described above.
                    UiHelper.INSTANCE.showToastAsync(PWApplication.Companion.requireInstance().getApplicationContext(), ResourceStrings.INSTANCE.getStringById(R.string.NOTIFICATION_INVITE_CONFIRMED_TITLE));
                    facade.requestVaultSync(vaultUuid);
                    syncFacade$default(this, facade, false, 2, null);
                    return;
                }
                case INVITE_DECLINED: {
                    String vaultUuid = json.getAsJsonObject("data").getAsJsonPrimitive("vault_uuid").getAsString();
                    UiHelper.INSTANCE.showToastAsync(PWApplication.Companion.requireInstance().getApplicationContext(), ResourceStrings.INSTANCE.getStringById(R.string.NOTIFICATION_INVITE_DECLINED_TITLE));
                    Application application = PWApplication.Companion.requireInstance();
                    // The broadcast is limited to this application's own package, so only its own
                    // receivers get the refresh request for this vault.
                    Intent intent = new Intent("BROADCAST_REFRESH_VAULT_PROPERTIES");
                    intent.putExtra("BUNDLE_VAULT_UUID", vaultUuid);
                    intent.setPackage("com.dordezo.passwarden");
                    application.sendBroadcast(intent);
                    syncFacade$default(this, facade, false, 2, null);
                    return;
                }
                case INVITE_CONFIRMED_ME: {
                    String vaultUuid = json.getAsJsonObject("data").getAsJsonPrimitive("vault_uuid").getAsString();
                    facade.requestVaultSync(vaultUuid);
                    // Events about the current user's own invites reload with useDefaults true,
                    // unlike the confirmed, declined and vault events above, which force false.
                    syncFacade(facade, true);
                    return;
                }
                case INVITE_DECLINED_ME:
                    syncFacade(facade, true);
                    return;
                case INVITE_UPDATED:
                case INVITE_REMOVED: {
                    String vaultUuid = json.getAsJsonObject("data").getAsJsonPrimitive("vault_uuid").getAsString();
                    Application application = PWApplication.Companion.requireInstance();
                    Intent intent = new Intent("BROADCAST_REFRESH_VAULT_PROPERTIES");
                    intent.putExtra("BUNDLE_VAULT_UUID", vaultUuid);
                    intent.setPackage("com.dordezo.passwarden");
                    application.sendBroadcast(intent);
                    syncFacade(facade, true);
                    return;
                }
                case INVITE_UPDATED_PERMISSION: {
                    JsonObject eventData = json.getAsJsonObject("data");
                    // The vault uuid wins when both keys are present; if neither is present,
                    // nothing is sent. No sync is started in either case.
                    if (eventData.has("vault_uuid")) {
                        String vaultUuid = eventData.getAsJsonPrimitive("vault_uuid").getAsString();
                        Application application = PWApplication.Companion.requireInstance();
                        Intent intent = new Intent("BROADCAST_REFRESH_VAULT_PROPERTIES");
                        intent.putExtra("BUNDLE_VAULT_UUID", vaultUuid);
                        intent.setPackage("com.dordezo.passwarden");
                        application.sendBroadcast(intent);
                    } else if (eventData.has("invite_id")) {
                        String inviteId = eventData.getAsJsonPrimitive("invite_id").getAsString();
                        Application application = PWApplication.Companion.requireInstance();
                        Intent intent = new Intent("BROADCAST_REFRESH_VAULT_PROPERTIES");
                        intent.putExtra("BUNDLE_INVITE_ID", inviteId);
                        intent.setPackage("com.dordezo.passwarden");
                        application.sendBroadcast(intent);
                    }
                    return;
                }
                case HAS_NEW_INVITE: {
                    String vaultUuid = json.getAsJsonObject("data").getAsJsonPrimitive("vault_uuid").getAsString();
                    UiHelper.INSTANCE.showToastAsync(PWApplication.Companion.requireInstance().getApplicationContext(), ResourceStrings.INSTANCE.getStringById(R.string.NOTIFICATION_HAS_NEW_INVITE_TITLE));
                    Application application = PWApplication.Companion.requireInstance();
                    Intent intent = new Intent("BROADCAST_REFRESH_VAULT_PROPERTIES");
                    intent.putExtra("BUNDLE_VAULT_UUID", vaultUuid);
                    intent.setPackage("com.dordezo.passwarden");
                    application.sendBroadcast(intent);
                    syncFacade(facade, true);
                    return;
                }
                case PARTNER_REMOVED:
                case PARTNER_UPDATED: {
                    String vaultUuid = json.getAsJsonObject("data").getAsJsonPrimitive("vault_uuid").getAsString();
                    // Requests a sync for this vault only and then falls through to the plain
                    // return below, so partner events start no full reload.
                    facade.requestVaultSync(vaultUuid);
                }
                // falls through
                case CONNECTION_ESTABLISHED:
                    return;
                case SUBSCRIPTION_UPDATED:
                case SUBSCRIPTION_EXPIRED: {
                    JsonObject eventData = json.getAsJsonObject("data");
                    Boolean paid;
                    // A missing or non-boolean "paid" field throws and lands in the catch: an
                    // expiry then counts as unpaid (false), while an update leaves the stored
                    // status unchanged (null).
                    try {
                        paid = Boolean.valueOf(eventData.getAsJsonPrimitive("paid").getAsBoolean());
                    } catch (Exception e) {
                        paid = notificationType == NotificationType.SUBSCRIPTION_EXPIRED ? Boolean.FALSE : null;
                    }
                    // The change is written to the locally stored account status only when one is
                    // already saved; none is created here.
                    if (paid != null) {
                        PWAccountStatus accountStatus = preferencesManager.loadAccountStatus();
                        if (accountStatus != null) {
                            accountStatus.setPaid(paid);
                        }
                        if (accountStatus != null) {
                            preferencesManager.saveAccountStatus(accountStatus);
                        }
                    }
                    CompositeDisposable compositeDisposable = PWSseEventHelper.getCompositeDisposable();
                    if (compositeDisposable != null) {
                        // Fetches the account status from the facade anyway, so the local guess
                        // above is followed by the facade's current value, then starts a full
                        // reload with defaults.
                        compositeDisposable.add(facade.getAccountStatus(false).compose(RxSchedulers.INSTANCE.singleTransformer()).subscribe(status -> onSubscriptionComplete(status), error -> logSubscriptionError(error)));
                    }
                    syncFacade(facade, true);
                    return;
                }
                case KEYCHAIN_UPDATED:
                case KEYPAIR_UPDATED:
                    // Keychain and keypair updates call onPasswordChanged with false, while an
                    // account keypair change calls it with true.
                    facade.onPasswordChanged(false);
                    return;
                case ACCOUNT_KEYPAIR_CHANGE:
                    facade.onPasswordChanged(true);
                    return;
                case TEAMS_SLAVE_NEW_INVITE:
                    UiHelper.INSTANCE.showToastAsync(PWApplication.Companion.requireInstance().getApplicationContext(), ResourceStrings.INSTANCE.getStringById(R.string.NOTIFICATION_SLAVE_NEW_INVITE_TITLE));
                    syncFacade(facade, true);
                    return;
                case TEAMS_MASTER_TEAM_CREATED:
                case TEAMS_SLAVE_INVITED:
                case TEAMS_SLAVE_REMOVED: {
                    Application application = PWApplication.Companion.requireInstance();
                    // Team membership changes send the family refresh broadcast, limited to this
                    // application's package.
                    Intent intent = new Intent("BROADCAST_REFRESH_FAMILY_PROPERTIES");
                    intent.setPackage("com.dordezo.passwarden");
                    application.sendBroadcast(intent);
                    // The team creation, invite and removal events call resyncData on the facade,
                    // whereas the decline, delete, accept and leave events below use syncFacade
                    // with defaults.
                    facade.resyncData(false, false);
                    return;
                }
                case TEAMS_SLAVE_INVITE_DECLINED:
                case TEAMS_SLAVE_INVITE_DELETED:
                case TEAMS_MASTER_INVITE_ACCEPTED:
                case TEAMS_MASTER_INVITE_DECLINED:
                case TEAMS_MASTER_SLAVE_LEAVED: {
                    Application application = PWApplication.Companion.requireInstance();
                    Intent intent = new Intent("BROADCAST_REFRESH_FAMILY_PROPERTIES");
                    intent.setPackage("com.dordezo.passwarden");
                    application.sendBroadcast(intent);
                    syncFacade(facade, true);
                    return;
                }
                default:
                    // Unknown types are logged as an IllegalArgumentException and nothing is
                    // thrown, so one unsupported event does not stop event handling.
                    ErrorMessages.logError(PWApplication.Companion.requireInstance().getApplicationContext(), new IllegalArgumentException("Unsupported SSE event " + type), LOG_TAG);
                    return;
            }
        }
    }

    public static final void onSyncComplete() {
    }

    public static final void onInviteComplete() {
    }

    public static final void onSubscriptionComplete(PWAccountStatus accountStatus) {
    }
}
