/*
 * Sends requests to the vault backend over two transports. Retrofit requests take a base URL from
 * a RequestType and go through serviceFor, which builds one VaultApi2 service per URL and caches
 * it. All of those services share the single OkHttpClient that initHttpClient builds through
 * ClientFactory, with the auth header interceptor and 30-second timeouts, so initHttpClient has to
 * run before any of these requests. Banner, purchase, event and device requests go through the SDK
 * facade's request builder and transport instead, and Gson parses their raw response message.
 * Network callbacks from NetworkUtils arrive in onAction and evict idle pooled connections on a
 * separate thread, while the static call helpers connect each Rx lambda to its blocking instance
 * method.
 */
package app.network;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSPurchaseItem;
import com.dordezo.passwarden.utils.NetworkUtils;

import account.api.model.AccountActionRequest;
import account.api.model.ApiResponse;
import account.api.model.DataResponse;
import account.api.model.EventRecord;
import account.api.model.Invite;
import account.api.model.InviteEmailsRequest;
import account.api.model.InviteRequest;
import account.api.model.InviteResult;
import account.api.model.KeyPairAccess;
import account.api.model.KeyPairPublic;
import account.api.model.Keychain;
import account.api.model.KeychainRevision;
import account.api.model.KeychainRevisionCreate;
import account.api.model.PasswordKeyPair;
import account.api.model.PermissionsMaskRequest;
import account.api.model.Product;
import account.api.model.RecordMoveRequest;
import account.api.model.RecordResponse;
import account.api.model.RevenueItem;
import account.api.model.TeamInfo;
import account.api.model.UserAccount;
import account.api.model.VaultAccountUpdateRequest;
import account.api.model.VaultInfo;
import account.api.model.VaultRecord;
import account.api.model.VaultRecordPost;
import account.api.model.VaultRequest;

import app.billing.PreferencesManager;
import app.keychain.model.SalesBannerInfo;
import app.util.ActionCallback;
import app.util.ExtensionsKt;
import app.util.GsonProvider;
import app.util.Optional;

import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Single;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;
import okhttp3.logging.LoggingEventListener;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 * Client for the vault backend. Most endpoints have two forms. The blocking form runs a Retrofit
 * call with execute() on the calling thread, so it must not run on the Android main thread. The
 * wrapper form is a Single or Completable that defers the blocking form until subscription and
 * repeats the request on every subscription. A null reply body, or a null data field where one is
 * read, throws NullPointerException from Intrinsics.checkNotNull. Retrofit returns a null body for
 * non-2xx replies, so HTTP errors also surface as NullPointerException rather than as an HTTP
 * exception.
 */
public final class VaultApi implements ActionCallback {

    /**
     * Shared factory instance. The null argument only selects the marker constructor, so creating
     * it needs no other state.
     */
    public static final ClientFactory Companion = new ClientFactory(null);
    /**
     * SDK entry point for the non-Retrofit requests. It is also handed to the
     * AuthHeaderInterceptor when initHttpClient builds the client.
     */
    public final KSFacade sdkFacade;
    /**
     * Passed unchanged into the auth header interceptor when initHttpClient builds the client. No
     * method of this class reads it directly.
     */
    public final PreferencesManager preferences;
    /**
     * Holds the simple class name. The catch blocks of the SDK requests read it and null-check it
     * before they rethrow.
     */
    public final String tag;
    /**
     * Cache of Retrofit services, keyed by the exact base URL string. serviceFor is the only
     * method here that reads or fills it, and it does so under the object lock.
     */
    public HashMap<String,VaultApi2> services;
    /**
     * Null until initHttpClient runs. serviceFor refuses to build a service without it, and
     * callClearConnections skips eviction while it is null.
     */
    public OkHttpClient httpClient;

    /**
     * Only stores collaborators and registers the network listener. No HTTP client exists yet, so
     * initHttpClient must follow before any Retrofit-backed method is used.
     */
    public VaultApi(KSFacade sdkApiFacade, NetworkUtils networkUtils, PreferencesManager preferencesManager) {
        Intrinsics.checkNotNullParameter(sdkApiFacade, "sdkApiFacade");
        Intrinsics.checkNotNullParameter(networkUtils, "networkUtils");
        Intrinsics.checkNotNullParameter(preferencesManager, "preferencesManager");
        this.sdkFacade = sdkApiFacade;
        this.preferences = preferencesManager;
        this.tag = VaultApi.class.getSimpleName();
        this.services = new HashMap<>();
        // Registration comes after every final field is assigned, so an early onAction finds tag,
        // services and sdkFacade already set. httpClient may still be null at that point, and
        // callClearConnections allows for that.
        networkUtils.addListener(this);
    }

    /**
     * Callback from NetworkUtils. It does not block the notifying thread, because the eviction
     * work is handed to a new thread.
     */
    @Override // app.util.ActionCallback
    public void onAction() {
        startConnectionCleanup();
    }

    public final void startConnectionCleanup() {
        // A fresh thread per event keeps evictAll, which closes sockets, off the caller's thread.
        // Repeated events each start their own thread.
        new Thread(() -> VaultApi.callClearConnections(this)).start();
    }

    /**
     * Evicts only idle connections from the shared pool, so requests in flight keep their sockets.
     * The next request then opens a new connection instead of reusing an idle one.
     */
    public static final void callClearConnections(VaultApi api) {
        Intrinsics.checkNotNullParameter(api, "this$0");
        if(api.httpClient != null){
            api.httpClient.connectionPool().evictAll();
        }
    }

    /**
     * The argument checks run here, at assembly time, so a null pwSign or keyPairUUID fails before
     * any Single exists. lastNotificationId is a primitive and needs no check.
     */
    public final Single<ArrayList<EventRecord>> getNotificationsSingle(String pwSign, String keyPairUUID, int lastNotificationId) {
        Intrinsics.checkNotNullParameter(pwSign, "pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "keyPairUUID");
        Single<ArrayList<EventRecord>> fromCallable = Single.fromCallable(() -> callNotifications(this, pwSign, keyPairUUID, lastNotificationId));
        Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable {\n         \u2026NotificationId)\n        }");
        return fromCallable;
    }

    /**
     * Called by the lambda on the subscribing thread. It checks the captured values again and
     * delegates, so an IOException from execute() reaches Rx as the Single's error.
     */
    public static final ArrayList<EventRecord> callNotifications(VaultApi api, String pwSign, String keyPairUUID, int lastNotificationId) throws IOException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(pwSign, "$pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "$keyPairUUID");
        return api.getNotifications(pwSign, keyPairUUID, lastNotificationId);
    }

    /**
     * Passes lastNotificationId unchanged to getNotifications on the GET_NOTIFICATION base URL.
     * The data is cast to a raw ArrayList, so element types are not checked until an element is
     * read as an EventRecord.
     */
    public final ArrayList<EventRecord> getNotifications(String pwSign, String keyPairUUID, int lastNotificationId) throws IOException {
        DataResponse body = serviceFor(RequestType.GET_NOTIFICATION.getBaseUrl()).getNotifications(pwSign, keyPairUUID, lastNotificationId).execute().body();
        Intrinsics.checkNotNull(body);
        ArrayList<EventRecord> arrayList = (ArrayList) body.getData();
        Intrinsics.checkNotNull(arrayList);
        return arrayList;
    }

    /**
     * Deferred form of getNotificationIds, which, despite its name, sends deleteNotifications with
     * the given ids.
     */
    public final Single<ArrayList<EventRecord>> getNotificationIdsSingle(String pwSign, String keyPairUUID, JsonArray ids) {
        Intrinsics.checkNotNullParameter(pwSign, "pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "keyPairUUID");
        Intrinsics.checkNotNullParameter(ids, "ids");
        Single<ArrayList<EventRecord>> fromCallable = Single.fromCallable(() -> callNotificationIds(this, pwSign, keyPairUUID, ids));
        Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable {\n         \u2026yPairUUID, ids)\n        }");
        return fromCallable;
    }

    /**
     * Same pattern as callNotifications. The ids array is captured by reference and is not copied
     * here.
     */
    public static final ArrayList<EventRecord> callNotificationIds(VaultApi api, String pwSign, String keyPairUUID, JsonArray ids) throws IOException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(pwSign, "$pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "$keyPairUUID");
        Intrinsics.checkNotNullParameter(ids, "$ids");
        return api.getNotificationIds(pwSign, keyPairUUID, ids);
    }

    /**
     * Sends the ids to deleteNotifications on the GET_NOTIFICATION base URL. It returns the
     * reply's data list, cast raw to ArrayList<EventRecord>.
     */
    public final ArrayList<EventRecord> getNotificationIds(String pwSign, String keyPairUUID, JsonArray ids) throws IOException {
        DataResponse body = serviceFor(RequestType.GET_NOTIFICATION.getBaseUrl()).deleteNotifications(pwSign, keyPairUUID, ids).execute().body();
        Intrinsics.checkNotNull(body);
        ArrayList<EventRecord> arrayList2 = (ArrayList) body.getData();
        Intrinsics.checkNotNull(arrayList2);
        return arrayList2;
    }

    /**
     * Deferred form of updateNotifications. Unlike the delete above, it reaches
     * acknowledgeNotifications, but both share one cached service because they use the same base
     * URL.
     */
    public final Single<ArrayList<EventRecord>> updateNotificationsSingle(String pwSign, String keyPairUUID, JsonArray ids) {
        Intrinsics.checkNotNullParameter(pwSign, "pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "keyPairUUID");
        Intrinsics.checkNotNullParameter(ids, "ids");
        Single<ArrayList<EventRecord>> fromCallable = Single.fromCallable(() -> callUpdateNotifications(this, pwSign, keyPairUUID, ids));
        Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable {\n         \u2026yPairUUID, ids)\n        }");
        return fromCallable;
    }

    /**
     * Connects the updateNotificationsSingle lambda to the blocking acknowledgement call.
     */
    public static final ArrayList<EventRecord> callUpdateNotifications(VaultApi api, String pwSign, String keyPairUUID, JsonArray ids) throws IOException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(pwSign, "$pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "$keyPairUUID");
        Intrinsics.checkNotNullParameter(ids, "$ids");
        return api.updateNotifications(pwSign, keyPairUUID, ids);
    }

    /**
     * Sends acknowledgeNotifications with the given ids to the same GET_NOTIFICATION base URL and
     * returns the data list from the reply.
     */
    public final ArrayList<EventRecord> updateNotifications(String pwSign, String keyPairUUID, JsonArray ids) throws IOException {
        DataResponse body = serviceFor(RequestType.GET_NOTIFICATION.getBaseUrl()).acknowledgeNotifications(pwSign, keyPairUUID, ids).execute().body();
        Intrinsics.checkNotNull(body);
        ArrayList<EventRecord> arrayList = (ArrayList) body.getData();
        Intrinsics.checkNotNull(arrayList);
        return arrayList;
    }

    /**
     * Checks all five arguments eagerly, including accountVault, which connectVault later
     * serializes into the request body.
     */
    public final Single<Invite> connectVaultSingle(String pwSign, String keyPairUUID, String vaultId, String inviteId, KeyPairAccess accountVault) {
        Intrinsics.checkNotNullParameter(pwSign, "pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "keyPairUUID");
        Intrinsics.checkNotNullParameter(vaultId, "vaultId");
        Intrinsics.checkNotNullParameter(inviteId, "inviteId");
        Intrinsics.checkNotNullParameter(accountVault, "accountVault");
        Single<Invite> fromCallable = Single.fromCallable(() -> callConnectVault(this, pwSign, keyPairUUID, vaultId, inviteId, accountVault));
        Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable {\n         \u2026, accountVault)\n        }");
        return fromCallable;
    }

    /**
     * Checks the captured values again and delegates to connectVault.
     */
    public static final Invite callConnectVault(VaultApi api, String pwSign, String keyPairUUID, String vaultId, String inviteId, KeyPairAccess accountVault) throws IOException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(pwSign, "$pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "$keyPairUUID");
        Intrinsics.checkNotNullParameter(vaultId, "$vaultId");
        Intrinsics.checkNotNullParameter(inviteId, "$inviteId");
        Intrinsics.checkNotNullParameter(accountVault, "$accountVault");
        return api.connectVault(pwSign, keyPairUUID, vaultId, inviteId, accountVault);
    }

    /**
     * Accepts a vault invite through acceptVaultInvite on the VAULTS_CONNECT base URL, sending
     * accountVault as a JsonObject built by toJsonObject. connectVaultWithRecords uses the same
     * base URL and so the same cached service.
     */
    public final Invite connectVault(String pwSign, String keyPairUUID, String vaultId, String inviteId, KeyPairAccess accountVault) throws IOException {
        DataResponse body2 = serviceFor(RequestType.VAULTS_CONNECT.getBaseUrl()).acceptVaultInvite(pwSign, keyPairUUID, vaultId, inviteId, ExtensionsKt.toJsonObject(accountVault)).execute().body();
        Intrinsics.checkNotNull(body2);
        Invite invite = (Invite) body2.getData();
        Intrinsics.checkNotNull(invite);
        return invite;
    }

    /**
     * Emits one merged list. Both SDK calls run inside a single callable, so a failure in either
     * fails the whole Single and no partial list is emitted.
     */
    public final Single<List<Product>> getPurchasesSingle() {
        Single<List<Product>> fromCallable = Single.fromCallable(() -> callPurchases(this));
        Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable {\n         \u2026           list\n        }");
        return fromCallable;
    }

    /**
     * The order is fixed: personal purchases (teams = false) come first, then teams purchases,
     * each appended with addAll. For example, two personal products and one teams product give a
     * list of three with the teams product last. It throws KSException or JSONException rather
     * than IOException, because this path uses the SDK transport.
     */
    public static final List<Product> callPurchases(VaultApi api) throws KSException, JSONException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        ArrayList<Product> arrayList = new ArrayList<>();
        arrayList.addAll(api.getPurchasesByServices(false));
        arrayList.addAll(api.getPurchasesByServices(true));
        return arrayList;
    }

    /**
     * Used by patchInviteSingle. The invite argument is a PermissionsMaskRequest, not an Invite,
     * and patchInvite serializes it as the request body.
     */
    public static final Invite callPatchInvite(VaultApi api, String pwSign, String keyPairUUID, String vaultId, String inviteId, PermissionsMaskRequest invite) throws IOException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(pwSign, "$pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "$keyPairUUID");
        Intrinsics.checkNotNullParameter(vaultId, "$vaultId");
        Intrinsics.checkNotNullParameter(inviteId, "$inviteId");
        Intrinsics.checkNotNullParameter(invite, "$invite");
        return api.patchInvite(pwSign, keyPairUUID, vaultId, inviteId, invite);
    }

    /**
     * showKeys is a plain int passed through unchanged, so there is nothing to null-check at
     * assembly time.
     */
    public final Single<UserAccount> getAccountStatusSingle(int showKeys) {
        Single<UserAccount> fromCallable = Single.fromCallable(() -> callAccountStatus(this, showKeys));
        Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable {\n         \u2026tatus(showKeys)\n        }");
        return fromCallable;
    }

    /**
     * Checks only the receiver, then delegates to getAccountStatus.
     */
    public static final UserAccount callAccountStatus(VaultApi api, int showKeys) throws IOException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        return api.getAccountStatus(showKeys);
    }

    /**
     * Reads the account from the GET_ACCOUNT_STATUS base URL. Both the body and its data must be
     * non-null, so a missing data field fails the call instead of yielding an empty account.
     */
    public final UserAccount getAccountStatus(int showKeys) throws IOException {
        DataResponse body = serviceFor(RequestType.GET_ACCOUNT_STATUS.getBaseUrl()).getAccountStatus(showKeys).execute().body();
        Intrinsics.checkNotNull(body);
        UserAccount userAccount = (UserAccount) body.getData();
        Intrinsics.checkNotNull(userAccount);
        return userAccount;
    }

    /**
     * Used by getVaultsSingle. lastRevisionId passes through as a primitive.
     */
    public static final VaultInfo callVaults(VaultApi api, String pwSign, String keyPairUUID, String vaultId, int lastRevisionId) throws IOException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(pwSign, "$pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "$keyPairUUID");
        Intrinsics.checkNotNullParameter(vaultId, "$vaultId");
        return api.getVaults(pwSign, keyPairUUID, vaultId, lastRevisionId);
    }

    /**
     * Used by getInvitesSingle. It checks the three captured identifiers again, then delegates.
     */
    public static final ArrayList<Invite> callInvites(VaultApi api, String pwSign, String keyPairUUID, String vaultId) throws IOException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(pwSign, "$pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "$keyPairUUID");
        Intrinsics.checkNotNullParameter(vaultId, "$vaultId");
        return api.getInvites(pwSign, keyPairUUID, vaultId);
    }

    /**
     * Used by moveRecordsSingle. The records list is handed over as captured, and moveRecords
     * converts it to JSON only when the request runs.
     */
    public static final ArrayList<RecordResponse> callMoveRecords(VaultApi api, String pwSign, String keyPairPWUUID, ArrayList<RecordMoveRequest> records) throws IOException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(pwSign, "$pwSign");
        Intrinsics.checkNotNullParameter(keyPairPWUUID, "$keyPairPWUUID");
        Intrinsics.checkNotNullParameter(records, "$records");
        return api.moveRecords(pwSign, keyPairPWUUID, records);
    }

    /**
     * Moves records through MOVE_RECORDS, sending the literal "1" as the second argument
     * (hardDeleteVault sends the same literal) and the list serialized by toJsonArray. The reply
     * list is cast raw, so a mismatched element type only shows up when an element is read.
     */
    public final ArrayList<RecordResponse> moveRecords(String pwSign, String keyPairPWUUID, ArrayList<RecordMoveRequest> records) throws IOException {
        DataResponse body = serviceFor(RequestType.MOVE_RECORDS.getBaseUrl()).moveRecords(pwSign, "1", keyPairPWUUID, ExtensionsKt.toJsonArray(records)).execute().body();
        Intrinsics.checkNotNull(body);
        ArrayList<RecordResponse> arrayList = (ArrayList) body.getData();
        Intrinsics.checkNotNull(arrayList);
        return arrayList;
    }

    /**
     * Used by postRecordsSingle. It checks the four captured values again, then delegates.
     */
    public static final ArrayList<RecordResponse> callPostRecords(VaultApi api, String pwSign, String keyPairPWUUID, String vaultId, ArrayList<VaultRecordPost> records) throws IOException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(pwSign, "$pwSign");
        Intrinsics.checkNotNullParameter(keyPairPWUUID, "$keyPairPWUUID");
        Intrinsics.checkNotNullParameter(vaultId, "$vaultId");
        Intrinsics.checkNotNullParameter(records, "$records");
        return api.postRecords(pwSign, keyPairPWUUID, vaultId, records);
    }

    /**
     * Used by restoreVaultSingle. It checks the captured values again, then delegates.
     */
    public static final VaultInfo callRestoreVault(VaultApi api, String pwSign, String keyPairUUID, String vaultId) throws IOException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(pwSign, "$pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "$keyPairUUID");
        Intrinsics.checkNotNullParameter(vaultId, "$vaultId");
        return api.restoreVault(pwSign, keyPairUUID, vaultId);
    }

    /**
     * Despite the Async suffix, it runs resendInvite synchronously on whatever thread subscribed
     * to resendInviteSingle.
     */
    public static final Invite callResendInviteAsync(VaultApi api, String pwSign, String keyPairUUID, String vaultId, String inviteId) throws IOException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(pwSign, "$pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "$keyPairUUID");
        Intrinsics.checkNotNullParameter(vaultId, "$vaultId");
        Intrinsics.checkNotNullParameter(inviteId, "$inviteId");
        return api.resendInvite(pwSign, keyPairUUID, vaultId, inviteId);
    }

    /**
     * Used by softDeleteVaultSingle. It checks the captured identifiers, then delegates.
     */
    public static final VaultInfo callSoftDeleteVault(VaultApi api, String pwSign, String keyPairUUID, String vaultId) throws IOException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(pwSign, "$pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "$keyPairUUID");
        Intrinsics.checkNotNullParameter(vaultId, "$vaultId");
        return api.softDeleteVault(pwSign, keyPairUUID, vaultId);
    }

    /**
     * Used by getGaldeNorSingle. An IOException from the network call propagates as the Single's
     * error.
     */
    public static final JsonArray callGaldeNor(VaultApi api, String account) throws IOException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(account, "$account");
        return api.getGaldeNor(account);
    }

    /**
     * Used by softDeleteVaultSingleAsync. It reaches softDeleteVaultAsync, which sends the same
     * request as softDeleteVault.
     */
    public static final VaultInfo callSoftDeleteVaultAsync(VaultApi api, String pwSign, String keyPairUUID, String vaultId) throws IOException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(pwSign, "$pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "$keyPairUUID");
        Intrinsics.checkNotNullParameter(vaultId, "$vaultId");
        return api.softDeleteVaultAsync(pwSign, keyPairUUID, vaultId);
    }

    /**
     * Used by leaveTeamsCompletable. It returns nothing, so success is only the absence of an
     * exception.
     */
    public static final void callLeaveTeams(VaultApi api) throws IOException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        api.leaveTeams();
    }

    /**
     * Used by getClientParamsSingle. It checks only the receiver.
     */
    public static final JsonObject callClientParams(VaultApi api) throws IOException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        return api.getClientParams();
    }

    /**
     * Sends updateTeamInvite on TEAMS_INVITE_RESEND. The reply is read as a bare JsonElement with
     * no data wrapper, and its content is discarded once it proves non-null.
     */
    public final void resendTeamsInvite(String inviteUUID) throws IOException {
        RequestType requestType = RequestType.TEAMS_INVITE_RESEND;
        JsonElement body = serviceFor(requestType.getBaseUrl()).updateTeamInvite(inviteUUID).execute().body();
        Intrinsics.checkNotNull(body);
    }

    /**
     * Fetches client parameters from GET_CLIENT_PARAMS. The data is cast to JsonObject, and if it
     * holds any other type the cast throws ClassCastException.
     */
    public final JsonObject getClientParams() throws IOException {
        RequestType requestType = RequestType.GET_CLIENT_PARAMS;
        DataResponse body = serviceFor(requestType.getBaseUrl()).getClientParams().execute().body();
        Intrinsics.checkNotNull(body);
        JsonObject jsonObject = (JsonObject) body.getData();
        Intrinsics.checkNotNull(jsonObject);
        return jsonObject;
    }

    /**
     * Used by postKeyChainSingle. It checks the captured revision, then delegates.
     */
    public static final Keychain callPostKeyChain(VaultApi api, KeychainRevision keyChain) throws IOException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(keyChain, "$keyChain");
        return api.postKeyChain(keyChain);
    }

    /**
     * Creates a keychain through createKeychain on POST_KEY_CHAINS. The input is a
     * KeychainRevision serialized to a JsonObject, and the reply's data is returned as the created
     * Keychain.
     */
    public final Keychain postKeyChain(KeychainRevision keyChain) throws IOException {
        RequestType requestType = RequestType.POST_KEY_CHAINS;
        DataResponse body = serviceFor(requestType.getBaseUrl()).createKeychain(ExtensionsKt.toJsonObject(keyChain)).execute().body();
        Intrinsics.checkNotNull(body);
        Keychain keychain = (Keychain) body.getData();
        Intrinsics.checkNotNull(keychain);
        return keychain;
    }

    /**
     * Despite its name, this Completable runs callTeamsInviteResend, which calls resendTeamsInvite
     * on TEAMS_INVITE_RESEND. The acceptTeamInvite request is reached through
     * teamsInviteAcceptAsync.
     */
    public final Completable teamsInviteAcceptCompletable(String inviteUUID) {
        Intrinsics.checkNotNullParameter(inviteUUID, "inviteUUID");
        Completable fromAction = Completable.fromAction(() -> VaultApi.callTeamsInviteResend(this,inviteUUID));
        Intrinsics.checkNotNullExpressionValue(fromAction, "fromAction { teamsInviteResend(inviteUUID) }");
        return fromAction;
    }

    /**
     * Deferred form of getClientParams. It takes no arguments, so nothing is checked at assembly.
     */
    public final Single<JsonObject> getClientParamsSingle() {
        Single<JsonObject> fromCallable = Single.fromCallable(() -> VaultApi.callClientParams(this));
        Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable {\n         \u2026tClientParams()\n        }");
        return fromCallable;
    }

    /**
     * Checks keyChain eagerly. Serialization happens later, when postKeyChain runs on
     * subscription.
     */
    public final Single<Keychain> postKeyChainSingle(KeychainRevision keyChain) {
        Intrinsics.checkNotNullParameter(keyChain, "keyChain");
        Single<Keychain> fromCallable = Single.fromCallable(() -> VaultApi.callPostKeyChain(this, keyChain));
        Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable {\n         \u2026Chain(keyChain)\n        }");
        return fromCallable;
    }

    /**
     * Reached from teamsInviteAcceptCompletable. It delegates to resendTeamsInvite.
     */
    public static final void callTeamsInviteResend(VaultApi api, String inviteUUID) throws IOException{
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(inviteUUID, "$inviteUUID");
        api.resendTeamsInvite(inviteUUID);
    }

    /**
     * Deletes a team invite through deleteTeamInvite on TEAMS_INVITE_DELETE. Only a non-null
     * JsonElement reply is required, and its content is discarded.
     */
    public final void deleteTeamsInvite(String inviteUUID) throws IOException {
        RequestType requestType = RequestType.TEAMS_INVITE_DELETE;
        JsonElement body = serviceFor(requestType.getBaseUrl()).deleteTeamInvite(inviteUUID).execute().body();
        Intrinsics.checkNotNull(body);
    }

    /**
     * Used by deleteTeamsInviteCompletable. It checks the captured inviteUUID again, then
     * delegates.
     */
    public static final void callTeamsInviteDelete(VaultApi api, String inviteUUID) throws IOException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(inviteUUID, "$inviteUUID");
        api.deleteTeamsInvite(inviteUUID);
    }

    /**
     * Fetches the public key pair for an invite through getKeypairInvite on INVITE_KEY_PAIR. The
     * data is cast to KeyPairPublic.
     */
    public final KeyPairPublic getInviteKeyPair(String pwSign, String keyPairUUID, String inviteId) throws IOException {
        RequestType requestType = RequestType.INVITE_KEY_PAIR;
        DataResponse body = serviceFor(requestType.getBaseUrl()).getKeypairInvite(pwSign, keyPairUUID, inviteId).execute().body();
        Intrinsics.checkNotNull(body);
        KeyPairPublic keyPairPublic = ((KeyPairPublic) body.getData());
        Intrinsics.checkNotNull(keyPairPublic);
        return keyPairPublic;
    }

    /**
     * Completes when deleteTeamsInvite returns. Any IOException, or a null reply body, becomes the
     * Completable's error.
     */
    public final Completable deleteTeamsInviteCompletable(String inviteUUID) {
        Intrinsics.checkNotNullParameter(inviteUUID, "inviteUUID");
        Completable fromAction = Completable.fromAction(() -> callTeamsInviteDelete(this,inviteUUID));
        Intrinsics.checkNotNullExpressionValue(fromAction, "fromAction { teamsInvitesDelete(inviteUUID) }");
        return fromAction;
    }

    /**
     * Deferred form of getInviteKeyPair, with all three identifiers checked eagerly.
     */
    public final Single<KeyPairPublic> getInviteKeyPairSingle(String pwSign, String keyPairUUID, String inviteId) {
        Intrinsics.checkNotNullParameter(pwSign, "pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "keyPairUUID");
        Intrinsics.checkNotNullParameter(inviteId, "inviteId");
        Single<KeyPairPublic> fromCallable = Single.fromCallable(() -> callInviteKeyPair(this,pwSign, keyPairUUID, inviteId));
        Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable {\n         \u2026UUID, inviteId)\n        }");
        return fromCallable;
    }

    /**
     * Used by getInviteKeyPairSingle. It checks the captured values, then delegates.
     */
    public static final KeyPairPublic callInviteKeyPair(VaultApi api, String pwSign, String keyPairUUID, String inviteId) throws IOException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(pwSign, "$pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "$keyPairUUID");
        Intrinsics.checkNotNullParameter(inviteId, "$inviteId");
        return api.getInviteKeyPair(pwSign, keyPairUUID, inviteId);
    }

    /**
     * Creates a key pair through createKeypair on NEW_KEY_PAIR, passing kcSign alongside the key
     * pair serialized to a JsonObject. putKeyPair, by contrast, addresses an existing pair by its
     * own UUID.
     */
    public final PasswordKeyPair createKeyPair(String kcSign, PasswordKeyPair keyPair) throws IOException {
        RequestType requestType = RequestType.NEW_KEY_PAIR;
        DataResponse body = serviceFor(requestType.getBaseUrl()).createKeypair(kcSign, ExtensionsKt.toJsonObject(keyPair)).execute().body();
        Intrinsics.checkNotNull(body);
        PasswordKeyPair keyPairBody = ((PasswordKeyPair) body.getData());
        Intrinsics.checkNotNull(keyPairBody);
        return keyPairBody;
    }

    /**
     * The second parameter is named keyChain, but it is the PasswordKeyPair handed to
     * createKeyPair.
     */
    public final Single<PasswordKeyPair> createKeyPairSingle(String kcSign, PasswordKeyPair keyChain) {
        Intrinsics.checkNotNullParameter(kcSign, "kcSign");
        Intrinsics.checkNotNullParameter(keyChain, "keyChain");
        Single<PasswordKeyPair> fromCallable = Single.fromCallable(() -> callCreateKeyPair(this,kcSign, keyChain));
        Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable {\n         \u2026Sign, keyChain)\n        }");
        return fromCallable;
    }

    /**
     * Used by createKeyPairSingle. It checks kcSign and the key pair again, then delegates.
     */
    public static final PasswordKeyPair callCreateKeyPair(VaultApi api, String kcSign, PasswordKeyPair keyChain) throws IOException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(kcSign, "$kcSign");
        Intrinsics.checkNotNullParameter(keyChain, "$keyChain");
        return api.createKeyPair(kcSign, keyChain);
    }

    /**
     * Sends the invite emails as one JsonObject through createTeamInvites on TEAMS_INVITES_SEND.
     * It returns the InviteResult from the data field.
     */
    public final InviteResult sendTeamsInvites(InviteEmailsRequest emails) throws IOException {
        RequestType requestType = RequestType.TEAMS_INVITES_SEND;
        DataResponse body = serviceFor(requestType.getBaseUrl()).createTeamInvites(ExtensionsKt.toJsonObject(emails)).execute().body();
        Intrinsics.checkNotNull(body);
        InviteResult inviteResult = (InviteResult) body.getData();
        Intrinsics.checkNotNull(inviteResult);
        return inviteResult;
    }

    /**
     * Checks emails eagerly. The request body is built only when a subscriber runs
     * sendTeamsInvites.
     */
    public final Single<InviteResult> sendTeamsInvitesSingle(InviteEmailsRequest emails) {
        Intrinsics.checkNotNullParameter(emails, "emails");
        Single<InviteResult> fromCallable = Single.fromCallable(() -> callSendTeamsInvites(this,emails));
        Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable {\n         \u2026tesSend(emails)\n        }");
        return fromCallable;
    }

    /**
     * Used by sendTeamsInvitesSingle. It checks the captured emails request, then delegates.
     */
    public static final InviteResult callSendTeamsInvites(VaultApi api, InviteEmailsRequest emails) throws IOException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(emails, "$emails");
        return api.sendTeamsInvites(emails);
    }

    /**
     * Lists a vault's invites through getVaultInvites on GET_INVITES. An empty list is a valid
     * result, while a missing data field throws.
     */
    public final ArrayList<Invite> getInvites(String pwSign, String keyPairUUID, String vaultId) throws IOException {
        RequestType requestType = RequestType.GET_INVITES;
        DataResponse body = serviceFor(requestType.getBaseUrl()).getVaultInvites(pwSign, keyPairUUID, vaultId).execute().body();
        Intrinsics.checkNotNull(body);
        ArrayList<Invite> arrayList = (ArrayList) body.getData();
        Intrinsics.checkNotNull(arrayList);
        return arrayList;
    }

    /**
     * Deferred form of getInvites, with all three identifiers checked at assembly.
     */
    public final Single<ArrayList<Invite>> getInvitesSingle(String pwSign, String keyPairUUID, String vaultId) {
        Intrinsics.checkNotNullParameter(pwSign, "pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "keyPairUUID");
        Intrinsics.checkNotNullParameter(vaultId, "vaultId");
        Single<ArrayList<Invite>> fromCallable = Single.fromCallable(() -> callInvites(this,pwSign, keyPairUUID, vaultId));
        Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable {\n         \u2026rUUID, vaultId)\n        }");
        return fromCallable;
    }

    /**
     * Creates a vault through createVault on NEW_VAULT, with the VaultRequest as a JsonObject
     * body. It returns the VaultInfo from the reply.
     */
    public final VaultInfo createVault(String pwSign, String keyPairUUID, VaultRequest vault) throws IOException {
        RequestType requestType = RequestType.NEW_VAULT;
        DataResponse body = serviceFor(requestType.getBaseUrl()).createVault(pwSign, keyPairUUID, ExtensionsKt.toJsonObject(vault)).execute().body();
        Intrinsics.checkNotNull(body);
        VaultInfo vaultInfo = (VaultInfo) body.getData();
        Intrinsics.checkNotNull(vaultInfo);
        return vaultInfo;
    }

    /**
     * Sends leaveTeam on TEAMS_LEAVE with no arguments. Only a non-null reply body is required.
     */
    public final void leaveTeams() throws IOException {
        RequestType requestType = RequestType.TEAMS_LEAVE;
        JsonElement body = serviceFor(requestType.getBaseUrl()).leaveTeam().execute().body();
        Intrinsics.checkNotNull(body);
    }

    /**
     * Deferred form of createVault. The vault object is serialized only at subscription.
     */
    public final Single<VaultInfo> createVaultSingle(String pwSign, String keyPairUUID, VaultRequest vault) {
        Intrinsics.checkNotNullParameter(pwSign, "pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "keyPairUUID");
        Intrinsics.checkNotNullParameter(vault, "vault");
        Single<VaultInfo> fromCallable = Single.fromCallable(() -> callCreateVault(this,pwSign, keyPairUUID, vault));
        Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable {\n         \u2026airUUID, vault)\n        }");
        return fromCallable;
    }

    /**
     * Used by createVaultSingle. It checks the captured values again, then delegates.
     */
    public static final VaultInfo callCreateVault(VaultApi api, String pwSign, String keyPairUUID, VaultRequest vault) throws IOException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(pwSign, "$pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "$keyPairUUID");
        Intrinsics.checkNotNullParameter(vault, "$vault");
        return api.createVault(pwSign, keyPairUUID, vault);
    }

    /**
     * Deferred form of updateVault. The vault UUID is read from the request object only at
     * subscription.
     */
    public final Single<VaultInfo> updateVaultSingle(String pwSign, String keyPairUUID, VaultRequest vault) {
        Intrinsics.checkNotNullParameter(pwSign, "pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "keyPairUUID");
        Intrinsics.checkNotNullParameter(vault, "vault");
        Single<VaultInfo> fromCallable = Single.fromCallable(() -> callUpdateVault(this, pwSign, keyPairUUID, vault));
        Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable {\n         \u2026airUUID, vault)\n        }");
        return fromCallable;
    }

    /**
     * Used by updateVaultSingle. It checks the captured values again, then delegates.
     */
    public static final VaultInfo callUpdateVault(VaultApi api, String pwSign, String keyPairUUID, VaultRequest vault) throws IOException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(pwSign, "$pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "$keyPairUUID");
        Intrinsics.checkNotNullParameter(vault, "$vault");
        return api.updateVault(pwSign, keyPairUUID, vault);
    }

    /**
     * Updates a vault through updateVault on EDIT_VAULT. The path identifier comes from
     * vault.getVaultUuid(), and the same object is also serialized as the body.
     */
    public final VaultInfo updateVault(String pwSign, String keyPairUUID, VaultRequest vault) throws IOException {
        RequestType requestType = RequestType.EDIT_VAULT;
        DataResponse body = serviceFor(requestType.getBaseUrl()).updateVault(pwSign, keyPairUUID, vault.getVaultUuid(), ExtensionsKt.toJsonObject(vault)).execute().body();
        Intrinsics.checkNotNull(body);
        VaultInfo vaultInfo = (VaultInfo) body.getData();
        Intrinsics.checkNotNull(vaultInfo);
        return vaultInfo;
    }

    /**
     * Deferred form of leaveTeams, which takes no arguments.
     */
    public final Completable leaveTeamsCompletable() {
        Completable fromAction = Completable.fromAction(() -> callLeaveTeams(this));
        Intrinsics.checkNotNullExpressionValue(fromAction, "fromAction { teamsLeave() }");
        return fromAction;
    }

    /**
     * Unlike the other wrappers, this one does not null-check currentVersion. A null passes
     * through and getJsonScheme replaces it with "0".
     */
    public final Single<JsonElement> getJsonSchemeSingle(String currentVersion) {
        Single<JsonElement> fromCallable = Single.fromCallable(() -> callJsonScheme(this,currentVersion));
        Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable {\n         \u2026currentVersion)\n        }");
        return fromCallable;
    }

    /**
     * Changes a partner's permissions through updatePartnerPermissions on PARTNER_PERMISSION. Both
     * the body and its data must be non-null, and the data is then discarded.
     */
    public final void updatePartnerPermissions(String pwSign, String keyPairUUID, String vaultId, String partnerId, PermissionsMaskRequest permissions) throws IOException {
        RequestType requestType = RequestType.PARTNER_PERMISSION;
        DataResponse body = serviceFor(requestType.getBaseUrl()).updatePartnerPermissions(pwSign, keyPairUUID, vaultId, partnerId, ExtensionsKt.toJsonObject(permissions)).execute().body();
        Intrinsics.checkNotNull(body);
        Intrinsics.checkNotNull(body.getData());
    }

    /**
     * Used by updatePartnerPermissionsCompletable. It checks all five captured values again, then
     * delegates.
     */
    public static final void callUpdatePartnerPermissions(VaultApi api, String pwSign, String keyPairUUID, String vaultId, String partnerId, PermissionsMaskRequest permissions) throws IOException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(pwSign, "$pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "$keyPairUUID");
        Intrinsics.checkNotNullParameter(vaultId, "$vaultId");
        Intrinsics.checkNotNullParameter(partnerId, "$partnerId");
        Intrinsics.checkNotNullParameter(permissions, "$permissions");
        api.updatePartnerPermissions(pwSign, keyPairUUID, vaultId, partnerId, permissions);
    }

    /**
     * Used by getJsonSchemeSingle. The version is passed on without a null check.
     */
    public static final JsonElement callJsonScheme(VaultApi api, String currentVersion) throws IOException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        return api.getJsonScheme(currentVersion);
    }

    /**
     * Deferred form of updatePartnerPermissions, with all five arguments checked eagerly.
     */
    public final Completable updatePartnerPermissionsCompletable(String pwSign, String keyPairUUID, String vaultId, String partnerId, PermissionsMaskRequest permissions) {
        Intrinsics.checkNotNullParameter(pwSign, "pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "keyPairUUID");
        Intrinsics.checkNotNullParameter(vaultId, "vaultId");
        Intrinsics.checkNotNullParameter(partnerId, "partnerId");
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Completable fromAction = Completable.fromAction(() -> callUpdatePartnerPermissions(this,pwSign, keyPairUUID, vaultId, partnerId, permissions));
        Intrinsics.checkNotNullExpressionValue(fromAction, "fromAction {\n           \u2026d, permissions)\n        }");
        return fromAction;
    }

    /**
     * A null version is sent as "0". For example, getJsonScheme(null) requests getSchema("0"),
     * while getJsonScheme("3") sends "3" unchanged. The data from JSON_SCHEME is returned as a
     * JsonElement.
     */
    public final JsonElement getJsonScheme(String version) throws IOException {
        if(version == null){
            version = "0";
        }
        RequestType requestType = RequestType.JSON_SCHEME;
        DataResponse body = serviceFor(requestType.getBaseUrl()).getSchema(version).execute().body();
        Intrinsics.checkNotNull(body);
        JsonElement scheme = (JsonElement) body.getData();
        Intrinsics.checkNotNull(scheme);
        return scheme;
    }

    /**
     * Removes a team member by numeric id through TEAMS_MEMBERS_DELETE.
     */
    public final void deleteTeamsMember(long memberUserId) throws IOException {
        RequestType requestType = RequestType.TEAMS_MEMBERS_DELETE;
        // memberUserId is passed to deleteTeamMember as a long. Only the presence of a body is
        // checked.
        JsonElement body = serviceFor(requestType.getBaseUrl()).deleteTeamMember(memberUserId).execute().body();
        Intrinsics.checkNotNull(body);
    }

    /**
     * Lists keychains through getKeychains on GET_KEY_CHAINS. It takes no identifiers, and the
     * data list is cast raw to ArrayList<Keychain>.
     */
    public final ArrayList<Keychain> getKeyChains() throws IOException {
        RequestType requestType = RequestType.GET_KEY_CHAINS;
        DataResponse body = serviceFor(requestType.getBaseUrl()).getKeychains().execute().body();
        Intrinsics.checkNotNull(body);
        ArrayList<Keychain> keychains = (ArrayList) body.getData();
        Intrinsics.checkNotNull(keychains);
        return keychains;
    }

    /**
     * Deferred form of patchInvite. invite is the permissions mask to apply.
     */
    public final Single<Invite> patchInviteSingle(String pwSign, String keyPairUUID, String vaultId, String inviteId, PermissionsMaskRequest invite) {
        Intrinsics.checkNotNullParameter(pwSign, "pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "keyPairUUID");
        Intrinsics.checkNotNullParameter(vaultId, "vaultId");
        Intrinsics.checkNotNullParameter(inviteId, "inviteId");
        Intrinsics.checkNotNullParameter(invite, "invite");
        Single<Invite> fromCallable = Single.fromCallable(() -> callPatchInvite(this,pwSign, keyPairUUID, vaultId, inviteId, invite));
        Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable {\n         \u2026viteId, invite)\n        }");
        return fromCallable;
    }

    /**
     * Used by deleteTeamsMemberCompletable. memberUserId is a primitive and needs no check.
     */
    public static final void callDeleteTeamsMember(VaultApi api, long memberUserId) throws IOException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        api.deleteTeamsMember(memberUserId);
    }

    /**
     * Changes an invite's permissions through updateVaultInvite on PATCH_INVITE and returns the
     * updated Invite. patchInviteToken and declineInviteToken share this base URL and its cached
     * service.
     */
    public final Invite patchInvite(String pwSign, String keyPairUUID, String vaultId, String inviteId, PermissionsMaskRequest invite) throws IOException {
        RequestType requestType = RequestType.PATCH_INVITE;
        DataResponse body = serviceFor(requestType.getBaseUrl()).updateVaultInvite(pwSign, keyPairUUID, vaultId, inviteId, ExtensionsKt.toJsonObject(invite)).execute().body();
        Intrinsics.checkNotNull(body);
        Invite invite2 = ((Invite) body.getData());
        Intrinsics.checkNotNull(invite2);
        return invite2;
    }

    /**
     * memberUserId is a primitive long, so this wrapper checks nothing before deferring.
     */
    public final Completable deleteTeamsMemberCompletable(long memberUserId) {
        Completable fromAction = Completable.fromAction(() -> callDeleteTeamsMember(this,memberUserId));
        Intrinsics.checkNotNullExpressionValue(fromAction, "fromAction { teamsMembersDelete(memberUserId) }");
        return fromAction;
    }

    /**
     * Deferred form of getKeyChains, which takes no arguments.
     */
    public final Single<ArrayList<Keychain>> getKeyChainsSingle() {
        Single<ArrayList<Keychain>> fromCallable = Single.fromCallable(() -> callKeyChains(this));
        Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable {\n         \u2026 getKeyChains()\n        }");
        return fromCallable;
    }

    /**
     * Deferred form of getTeamsSummary, which takes no arguments.
     */
    public final Single<TeamInfo> getTeamsSummarySingle() {
        Single<TeamInfo> fromCallable = Single.fromCallable(() -> callTeamsSummary(this));
        Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable {\n         \u2026 teamsSummary()\n        }");
        return fromCallable;
    }

    /**
     * Used by getTeamsSummarySingle. It checks only the receiver.
     */
    public static final TeamInfo callTeamsSummary(VaultApi api) throws IOException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        return api.getTeamsSummary();
    }

    /**
     * Fetches the team summary through getTeamsSummary on TEAMS_SUMMARY and returns its data as a
     * TeamInfo.
     */
    public final TeamInfo getTeamsSummary() throws IOException {
        RequestType requestType = RequestType.TEAMS_SUMMARY;
        DataResponse body = serviceFor(requestType.getBaseUrl()).getTeamsSummary().execute().body();
        Intrinsics.checkNotNull(body);
        TeamInfo teamInfo = (TeamInfo) body.getData();
        Intrinsics.checkNotNull(teamInfo);
        return teamInfo;
    }

    /**
     * Creates invites in bulk. The InviteRequest list becomes one JsonArray body for
     * createVaultInvites on POST_INVITES, and the reply's data is returned as the list of created
     * invites.
     */
    public final ArrayList<Invite> postInvites(String pwSign, String keyPairUUID, String vaultId, ArrayList<InviteRequest> invites) throws IOException {
        RequestType requestType = RequestType.POST_INVITES;
        DataResponse body = serviceFor(requestType.getBaseUrl()).createVaultInvites(pwSign, keyPairUUID, vaultId, ExtensionsKt.toJsonArray(invites)).execute().body();
        Intrinsics.checkNotNull(body);
        ArrayList<Invite> arrayList = (ArrayList) body.getData();
        Intrinsics.checkNotNull(arrayList);
        return arrayList;
    }

    /**
     * Deferred form of postInvites. The invites list is captured as given and serialized only when
     * the request runs.
     */
    public final Single<ArrayList<Invite>> postInvitesSingle(String pwSign, String keyPairUUID, String vaultId, ArrayList<InviteRequest> invites) {
        Intrinsics.checkNotNullParameter(pwSign, "pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "keyPairUUID");
        Intrinsics.checkNotNullParameter(vaultId, "vaultId");
        Intrinsics.checkNotNullParameter(invites, "invites");
        Single<ArrayList<Invite>> fromCallable = Single.fromCallable(() -> callPostInvites(this, pwSign, keyPairUUID, vaultId, invites));
        Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable {\n         \u2026ultId, invites)\n        }");
        return fromCallable;
    }

    /**
     * Used by postInvitesSingle. It checks the captured values again, then delegates.
     */
    public static final ArrayList<Invite> callPostInvites(VaultApi api, String pwSign, String keyPairUUID, String vaultId, ArrayList<InviteRequest> invites) throws IOException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(pwSign, "$pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "$keyPairUUID");
        Intrinsics.checkNotNullParameter(vaultId, "$vaultId");
        Intrinsics.checkNotNullParameter(invites, "$invites");
        return api.postInvites(pwSign, keyPairUUID, vaultId, invites);
    }

    /**
     * Deferred form of moveRecords, with all three arguments checked eagerly.
     */
    public final Single<ArrayList<RecordResponse>> moveRecordsSingle(String pwSign, String keyPairPWUUID, ArrayList<RecordMoveRequest> records) {
        Intrinsics.checkNotNullParameter(pwSign, "pwSign");
        Intrinsics.checkNotNullParameter(keyPairPWUUID, "keyPairPWUUID");
        Intrinsics.checkNotNullParameter(records, "records");
        Single<ArrayList<RecordResponse>> fromCallable = Single.fromCallable(() -> callMoveRecords(this,pwSign, keyPairPWUUID, records));
        Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable {\n         \u2026WUUID, records)\n        }");
        return fromCallable;
    }

    /**
     * Deferred form of postRecords, with all four arguments checked eagerly.
     */
    public final Single<ArrayList<RecordResponse>> postRecordsSingle(String pwSign, String keyPairPWUUID, String vaultId, ArrayList<VaultRecordPost> records) {
        Intrinsics.checkNotNullParameter(pwSign, "pwSign");
        Intrinsics.checkNotNullParameter(keyPairPWUUID, "keyPairPWUUID");
        Intrinsics.checkNotNullParameter(vaultId, "vaultId");
        Intrinsics.checkNotNullParameter(records, "records");
        Single<ArrayList<RecordResponse>> fromCallable = Single.fromCallable(() -> callPostRecords(this,pwSign, keyPairPWUUID, vaultId, records));
        Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable {\n         \u2026ultId, records)\n        }");
        return fromCallable;
    }

    /**
     * Deferred form of restoreVault, with all three identifiers checked eagerly.
     */
    public final Single<VaultInfo> restoreVaultSingle(String pwSign, String keyPairUUID, String vaultId) {
        Intrinsics.checkNotNullParameter(pwSign, "pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "keyPairUUID");
        Intrinsics.checkNotNullParameter(vaultId, "vaultId");
        Single<VaultInfo> fromCallable = Single.fromCallable(() -> callRestoreVault(this,pwSign, keyPairUUID, vaultId));
        Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable {\n         \u2026rUUID, vaultId)\n        }");
        return fromCallable;
    }

    /**
     * Posts new records into vaultId through createRecords on POST_RECORDS, with the list
     * serialized by toJsonArray. The per-record results come back as a raw-cast list.
     */
    public final ArrayList<RecordResponse> postRecords(String pwSign, String keyPairPWUUID, String vaultId, ArrayList<VaultRecordPost> records) throws IOException {
        RequestType request = RequestType.POST_RECORDS;
        DataResponse body = serviceFor(request.getBaseUrl()).createRecords(pwSign, keyPairPWUUID, vaultId, ExtensionsKt.toJsonArray(records)).execute().body();
        Intrinsics.checkNotNull(body);
        ArrayList<RecordResponse> arrayList = (ArrayList) body.getData();
        Intrinsics.checkNotNull(arrayList);
        return arrayList;
    }

    /**
     * Sends the update list through connectVault on VAULTS_CONNECT. The body and its data must
     * both be present, but the data is discarded, so callers learn only success or an exception.
     */
    public final void connectVaultWithRecords(String pwSign, String keyPairUUID, ArrayList<VaultAccountUpdateRequest> data) throws IOException {
        RequestType request = RequestType.VAULTS_CONNECT;
        DataResponse body = serviceFor(request.getBaseUrl()).connectVault(pwSign, keyPairUUID, ExtensionsKt.toJsonArray(data)).execute().body();
        Intrinsics.checkNotNull(body);
        Intrinsics.checkNotNull(body.getData());
    }

    /**
     * Deferred form of connectVaultWithRecords, with all three arguments checked eagerly.
     */
    public final Completable connectVaultWithRecordsCompletable(String pwSign, String keyPairUUID, ArrayList<VaultAccountUpdateRequest> data) {
        Intrinsics.checkNotNullParameter(pwSign, "pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "keyPairUUID");
        Intrinsics.checkNotNullParameter(data, "data");
        Completable fromAction = Completable.fromAction(() -> callConnectVaultWithRecords(this, pwSign, keyPairUUID, data));
        Intrinsics.checkNotNullExpressionValue(fromAction, "fromAction {\n           \u2026PairUUID, data)\n        }");
        return fromAction;
    }

    /**
     * Used by connectVaultWithRecordsCompletable. It checks the captured values again, then
     * delegates.
     */
    public static final void callConnectVaultWithRecords(VaultApi api, String pwSign, String keyPairUUID, ArrayList<VaultAccountUpdateRequest> data) throws IOException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(pwSign, "$pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "$keyPairUUID");
        Intrinsics.checkNotNullParameter(data, "$data");
        api.connectVaultWithRecords(pwSign, keyPairUUID, data);
    }

    /**
     * Used by getVaultListSingle. lastRevisionId passes through as a primitive.
     */
    public static final ArrayList<VaultInfo> callVaultList(VaultApi api, String pwSign, String keyPairUUID, int lastRevisionId) throws IOException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(pwSign, "$pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "$keyPairUUID");
        return api.getVaultList(pwSign, keyPairUUID, lastRevisionId);
    }

    /**
     * showRecords is sent as 1, the value VaultApi2 declares as its default. The data list is cast
     * unchecked to ArrayList<VaultInfo>.
     */
    public final ArrayList<VaultInfo> getVaultList(String pwSign, String keyPairUUID, int lastRevisionId) throws IOException {
        DataResponse body = serviceFor(RequestType.GET_VAULTS.getBaseUrl()).getVaults(pwSign, keyPairUUID, 1, lastRevisionId).execute().body();
        Intrinsics.checkNotNull(body);
        ArrayList<VaultInfo> arrayList = (ArrayList) body.getData();
        Intrinsics.checkNotNull(arrayList);
        return arrayList;
    }

    /**
     * Used by teamsInviteAcceptAsync. It delegates to teamsInviteAccept2.
     */
    public static final void callTeamsInviteAccept(VaultApi api, String inviteUUID) throws IOException{
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(inviteUUID, "$inviteUUID");
        api.teamsInviteAccept2(inviteUUID);
    }

    /**
     * Used by viewBannerCompletable. It goes through the SDK transport, so it throws KSException
     * rather than IOException.
     */
    public static final void callViewBanner(VaultApi api, SalesBannerInfo saleBannerInfo) throws KSException{
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(saleBannerInfo, "$saleBannerInfo");
        api.viewBanner2(saleBannerInfo);
    }

    /**
     * Deferred form of getVaultList. lastRevisionId is a primitive and is not checked.
     */
    public final Single<ArrayList<VaultInfo>> getVaultListSingle(String pwSign, String keyPairUUID, int lastRevisionId) {
        Intrinsics.checkNotNullParameter(pwSign, "pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "keyPairUUID");
        Single<ArrayList<VaultInfo>> fromCallable = Single.fromCallable(() -> callVaultList(this,pwSign, keyPairUUID, lastRevisionId));
        Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable {\n         \u2026lastRevisionId)\n        }");
        return fromCallable;
    }

    /**
     * Deferred form of getSalesBanner. It does not need httpClient, because the banner request
     * goes through the SDK transport.
     */
    public final Single<Optional<SalesBannerInfo>> getSalesBannerSingle() {
        Single<Optional<SalesBannerInfo>> fromCallable = Single.fromCallable(() -> callSalesBanner(this));
        Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable { salesBanner() }");
        return fromCallable;
    }

    /**
     * Used by getSalesBannerSingle. It checks only the receiver.
     */
    public static final Optional<SalesBannerInfo> callSalesBanner(VaultApi api) throws KSException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        return api.getSalesBanner();
    }

    /**
     * Fetches the banner through the SDK facade rather than Retrofit, so it does not depend on
     * initHttpClient or on the services cache.
     */
    public final Optional<SalesBannerInfo> getSalesBanner() throws KSException {
        KSRequest buildDordeZoAPIRequest = sdkFacade.getRequestBuilder().buildDordeZoAPIRequest("getbanner");
        try {
            // Gson parses the raw response message into a SalesBannerInfo. For a null or empty
            // message, fromJson yields null, and that null is handed to toOptional. The
            // createGsonDefault$default call with mask 1 leaves its boolean to GsonProvider's
            // default.
            return ExtensionsKt.toOptional(GsonProvider.createGsonDefault$default(GsonProvider.INSTANCE, false, 1, null).fromJson(sdkFacade.getRequestTransport().sendRequest(buildDordeZoAPIRequest).getResponseMessage(), SalesBannerInfo.class));
        } catch (KSException e) {
            // The catch reads tag and rethrows the same KSException unchanged, so callers see the
            // original failure.
            String str = tag;
            Intrinsics.checkNotNullExpressionValue(str, "LOG_TAG");
            throw e;
        }
    }

    /**
     * Deferred form of softDeleteVault, with all three identifiers checked eagerly.
     */
    public final Single<VaultInfo> softDeleteVaultSingle(String pwSign, String keyPairUUID, String vaultId) {
        Intrinsics.checkNotNullParameter(pwSign, "pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "keyPairUUID");
        Intrinsics.checkNotNullParameter(vaultId, "vaultId");
        Single<VaultInfo> fromCallable = Single.fromCallable(() -> callSoftDeleteVault(this,pwSign, keyPairUUID, vaultId));
        Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable {\n         \u2026rUUID, vaultId)\n        }");
        return fromCallable;
    }

    /**
     * Emits the boolean from validatePurchase. A false result is a normal success value, while SDK
     * failures arrive as errors.
     */
    public final Single<Boolean> buyPurchaseSingle(KSPurchaseItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        Single<Boolean> fromCallable = Single.fromCallable(() -> callBuy(this,item));
        Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable { buy(item) }");
        return fromCallable;
    }

    /**
     * Used by buyPurchaseSingle. The primitive result of validatePurchase is boxed into the
     * Boolean the Single emits.
     */
    public static final Boolean callBuy(VaultApi api, KSPurchaseItem item) throws KSException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(item, "$item");
        return api.validatePurchase(item);
    }

    public final VaultInfo softDeleteVault(String pwSign, String keyPairUUID, String vaultId) throws IOException {
        // Calls the service's softDeleteVault, as softDeleteVaultAsync does. Both use the
        // SOFT_DELETE_VAULT base URL.
        DataResponse body = serviceFor(RequestType.SOFT_DELETE_VAULT.getBaseUrl()).softDeleteVault(pwSign, keyPairUUID, vaultId).execute().body();
        Intrinsics.checkNotNull(body);
        VaultInfo vaultInfo = (VaultInfo) body.getData();
        Intrinsics.checkNotNull(vaultInfo);
        return vaultInfo;
    }

    /**
     * Deferred form of getGaldeNor. account is checked eagerly.
     */
    public final Single<JsonArray> getGaldeNorSingle(String account) {
        Intrinsics.checkNotNullParameter(account, "account");
        Single<JsonArray> fromCallable = Single.fromCallable(() -> callGaldeNor(this,account));
        Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable{\n          \u2026ed(account)\n            }");
        return fromCallable;
    }

    /**
     * Despite the suffix, it is deferred exactly like softDeleteVaultSingle and ends in the same
     * softDeleteVault service call.
     */
    public final Single<VaultInfo> softDeleteVaultSingleAsync(String pwSign, String keyPairUUID, String vaultId) {
        Intrinsics.checkNotNullParameter(pwSign, "pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "keyPairUUID");
        Intrinsics.checkNotNullParameter(vaultId, "vaultId");
        Single<VaultInfo> fromCallable = Single.fromCallable(() -> callSoftDeleteVaultAsync(this,pwSign, keyPairUUID, vaultId));
        Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable {\n         \u2026rUUID, vaultId)\n        }");
        return fromCallable;
    }

    public final JsonArray getGaldeNor(String account) throws IOException {
        // Sends the account to checkAccount on the SECURITY_DASHBOARD_COMPROMISED base URL. The
        // data is cast unchecked to JsonArray.
        DataResponse body = serviceFor(RequestType.SECURITY_DASHBOARD_COMPROMISED.getBaseUrl()).checkAccount(account).execute().body();
        Intrinsics.checkNotNull(body);
        JsonArray galdeNor = (JsonArray) body.getData();
        Intrinsics.checkNotNull(galdeNor);
        return galdeNor;
    }

    public final VaultInfo softDeleteVaultAsync(String pwSign, String keyPairUUID, String vaultId) throws IOException {
        // Calls the service's softDeleteVault, as softDeleteVault above does.
        DataResponse body = serviceFor(RequestType.SOFT_DELETE_VAULT.getBaseUrl()).softDeleteVault(pwSign, keyPairUUID, vaultId).execute().body();
        Intrinsics.checkNotNull(body);
        VaultInfo vaultInfo = (VaultInfo) body.getData();
        Intrinsics.checkNotNull(vaultInfo);
        return vaultInfo;
    }

    /**
     * Deferred form of hardDeleteVault, with all three identifiers checked eagerly.
     */
    public final Single<VaultInfo> hardDeleteVaultSingle(String pwSign, String keyPairUUID, String vaultId) {
        Intrinsics.checkNotNullParameter(pwSign, "pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "keyPairUUID");
        Intrinsics.checkNotNullParameter(vaultId, "vaultId");
        Single<VaultInfo> fromCallable = Single.fromCallable(() -> callHardDeleteVault(this, pwSign, keyPairUUID, vaultId));
        Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable {\n         \u2026rUUID, vaultId)\n        }");
        return fromCallable;
    }

    /**
     * Used by hardDeleteVaultSingle. It checks the captured values again, then delegates.
     */
    public static final VaultInfo callHardDeleteVault(VaultApi api, String pwSign, String keyPairUUID, String vaultId) throws IOException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(pwSign, "$pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "$keyPairUUID");
        Intrinsics.checkNotNullParameter(vaultId, "$vaultId");
        return api.hardDeleteVault(pwSign, keyPairUUID, vaultId);
    }

    public final VaultInfo hardDeleteVault(String pwSign, String keyPairUUID, String vaultId) throws IOException {
        // Calls the service's hardDeleteVault with a fixed "1" argument, on the same
        // SOFT_DELETE_VAULT base URL as the soft delete.
        DataResponse body = serviceFor(RequestType.SOFT_DELETE_VAULT.getBaseUrl()).hardDeleteVault(pwSign, "1", keyPairUUID, vaultId).execute().body();
        Intrinsics.checkNotNull(body);
        VaultInfo vaultInfo = (VaultInfo) body.getData();
        Intrinsics.checkNotNull(vaultInfo);
        return vaultInfo;
    }

    /**
     * Updates a keychain through updateKeychain on PUT_KEY_CHAIN. The path id comes from
     * keyChain.getKeychainUuid(), and the whole object is the JSON body.
     */
    public final Keychain putKeyChain(String sign, KeychainRevisionCreate keyChain) throws IOException {
        RequestType requestType = RequestType.PUT_KEY_CHAIN;
        DataResponse body = serviceFor(requestType.getBaseUrl()).updateKeychain(sign, keyChain.getKeychainUuid(), ExtensionsKt.toJsonObject(keyChain)).execute().body();
        Intrinsics.checkNotNull(body);
        Keychain keychain = (Keychain) body.getData();
        Intrinsics.checkNotNull(keychain);
        return keychain;
    }

    /**
     * Despite the name, it sends deleteRevisionUsage for the keychain and revision on the
     * PUT_KEY_CHAIN base URL. Only a non-null JsonElement reply is required.
     */
    public final void putKeyChainRevision(String keyChainUUID, String revisionUUID) throws IOException {
        RequestType requestType = RequestType.PUT_KEY_CHAIN;
        JsonElement body = serviceFor(requestType.getBaseUrl()).deleteRevisionUsage(keyChainUUID, revisionUUID).execute().body();
        Intrinsics.checkNotNull(body);
    }

    /**
     * Deferred form of putKeyChain. The UUID and body are read from keyChain only at subscription.
     */
    public final Single<Keychain> putKeyChainSingle(String sign, KeychainRevisionCreate keyChain) {
        Intrinsics.checkNotNullParameter(sign, "sign");
        Intrinsics.checkNotNullParameter(keyChain, "keyChain");
        Single<Keychain> fromCallable = Single.fromCallable(() -> callPutKeyChain(this,sign, keyChain));
        Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable {\n         \u2026sign, keyChain)\n        }");
        return fromCallable;
    }

    /**
     * Used by putKeyChainSingle. It checks the captured sign and keychain, then delegates.
     */
    public static final Keychain callPutKeyChain(VaultApi api, String sign, KeychainRevisionCreate keyChain) throws IOException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(sign, "$sign");
        Intrinsics.checkNotNullParameter(keyChain, "$keyChain");
        return api.putKeyChain(sign, keyChain);
    }


    /**
     * The parameter named keyChain is the PasswordKeyPair that putKeyPair updates.
     */
    public final Single<PasswordKeyPair> putKeyPairSingle(String kcSign, PasswordKeyPair keyChain) {
        Intrinsics.checkNotNullParameter(kcSign, "kcSign");
        Intrinsics.checkNotNullParameter(keyChain, "keyChain");
        Single<PasswordKeyPair> fromCallable = Single.fromCallable(() -> callPutKeyPair(this,kcSign, keyChain));
        Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable {\n         \u2026Sign, keyChain)\n        }");
        return fromCallable;
    }

    /**
     * Updates a key pair through updateKeypair on PUT_KEY_PAIR. The path id comes from
     * keyPair.getKeypairUuid(), and the object is sent as JSON.
     */
    public final PasswordKeyPair putKeyPair(String kcSign, PasswordKeyPair keyPair) throws IOException {
        RequestType requestType = RequestType.PUT_KEY_PAIR;
        DataResponse body = serviceFor(requestType.getBaseUrl()).updateKeypair(kcSign, keyPair.getKeypairUuid(), ExtensionsKt.toJsonObject(keyPair)).execute().body();
        Intrinsics.checkNotNull(body);
        PasswordKeyPair passwordKeyPair = (PasswordKeyPair) body.getData();
        Intrinsics.checkNotNull(passwordKeyPair);
        return passwordKeyPair;
    }

    /**
     * Used by putKeyPairSingle. It checks the captured values again, then delegates.
     */
    public static final PasswordKeyPair callPutKeyPair(VaultApi api, String kcSign, PasswordKeyPair keyChain) throws IOException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(kcSign, "$kcSign");
        Intrinsics.checkNotNullParameter(keyChain, "$keyChain");
        return api.putKeyPair(kcSign, keyChain);
    }

    /**
     * Accepts a team invite through acceptTeamInvite on TEAMS_INVITE_ACCEPT. Only a non-null
     * JsonElement reply is required.
     */
    public final void teamsInviteAccept2(String inviteUUID) throws IOException {
        RequestType requestType = RequestType.TEAMS_INVITE_ACCEPT;
        JsonElement body = serviceFor(requestType.getBaseUrl()).acceptTeamInvite(inviteUUID).execute().body();
        Intrinsics.checkNotNull(body);
    }

    /**
     * Deferred form of viewBanner2, which reports the view through the SDK transport.
     */
    public final Completable viewBannerCompletable(SalesBannerInfo saleBannerInfo) {
        Intrinsics.checkNotNullParameter(saleBannerInfo, "saleBannerInfo");
        Completable fromAction = Completable.fromAction(() -> callViewBanner(this,saleBannerInfo));
        Intrinsics.checkNotNullExpressionValue(fromAction, "fromAction { viewBanner(saleBannerInfo) }");
        return fromAction;
    }

    /**
     * This is the Completable that actually reaches acceptTeamInvite. The similarly named
     * teamsInviteAcceptCompletable resends the invite instead.
     */
    public final Completable teamsInviteAcceptAsync(String inviteUUID) {
        Intrinsics.checkNotNullParameter(inviteUUID, "inviteUUID");
        Completable fromAction = Completable.fromAction(() -> callTeamsInviteAccept(this,inviteUUID));
        Intrinsics.checkNotNullExpressionValue(fromAction, "fromAction { teamsInviteAccept(inviteUUID) }");
        return fromAction;
    }

    /**
     * Validates the purchase item through the SDK purchase manager with a fixed source string and
     * returns its boolean. A KSException passes through the catch unchanged.
     */
    public final boolean validatePurchase(KSPurchaseItem item) throws KSException {
        try {
            return sdkFacade.getPurchaseManager().validatePurchaseItem(item, "google_play_purch");
        } catch (KSException e) {
            String str = tag;
            Intrinsics.checkNotNullExpressionValue(str, "LOG_TAG");
            throw e;
        }
    }

    /**
     * Checks account, then returns the raw KSResponse from requestUserDeviceList. Callers parse
     * the response themselves.
     */
    public final KSResponse getUserDeviceList(AccountActionRequest account) throws KSException {
        Intrinsics.checkNotNullParameter(account, "account");
        return requestUserDeviceList(account);
    }

    public final KSResponse requestUserDeviceList(AccountActionRequest account) throws KSException {
        // Builds an auth request for "userdevicelist", sends it through the SDK transport and
        // returns the response unparsed.
        return sdkFacade.getRequestTransport().sendRequest(sdkFacade.getRequestBuilder().buildAuthRequest("userdevicelist"));
    }

    /**
     * Queries purchases for one product line. teams chooses between the two product literals,
     * while the platform and the two flag parameters are fixed.
     */
    public final List<Product> getPurchasesByServices(boolean teams) throws KSException, JSONException {
        KSRequest buildDordeZoAPIRequest = sdkFacade.getRequestBuilder().buildDordeZoAPIRequest("purchases_by_services");
        buildDordeZoAPIRequest.putParameterObject("product", teams ? "passwarden_teams" : "passwarden");
        buildDordeZoAPIRequest.putParameterObject("purchase_platform", "Android");
        buildDordeZoAPIRequest.putParameterObject("show_md_bundle", "1");
        buildDordeZoAPIRequest.putParameterObject("upgrade_md_lifetime_flow", "1");
        // Parses the response message as a JSONObject, takes its "purchases" array and
        // re-serializes that array for Gson with PurchaseListType. A reply without "purchases"
        // makes getJSONArray throw JSONException, and an empty array gives an empty list.
        Object fromJson = GsonProvider.createGsonDefault$default(GsonProvider.INSTANCE, false, 1, null).fromJson(new JSONObject(sdkFacade.getRequestTransport().sendRequest(buildDordeZoAPIRequest).getResponseMessage()).getJSONArray("purchases").toString(), new PurchaseListType().getType());
        Intrinsics.checkNotNullExpressionValue(fromJson, "GsonUtil.getGson().fromJ\u2026yList<APIPurchaseSDK>>())");
        return (List) fromJson;
    }

    /**
     * Deferred form of the events request below. It needs no httpClient, because that request uses
     * the SDK transport.
     */
    public final Single<List<RevenueItem>> getFirebaseEventsSingle() {
        Single<List<RevenueItem>> fromCallable = Single.fromCallable(() -> callRevenues(this));
        Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable { getRevenues() }");
        return fromCallable;
    }

    /**
     * Used by the events Single. It checks only the receiver.
     */
    public static final List<RevenueItem> callRevenues(VaultApi api) throws KSException, JSONException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        return api.getFirebaseEvents();
    }

    /**
     * Uses the same parse path as getPurchasesByServices, but with the "events" array and
     * RevenueListType. A missing "events" key throws JSONException.
     */
    public final List<RevenueItem> getFirebaseEvents() throws KSException, JSONException {
        KSRequest buildDordeZoAPIRequest = this.sdkFacade.getRequestBuilder().buildDordeZoAPIRequest("get_firebase_events");
        Object obj = GsonProvider.createGsonDefault$default(GsonProvider.INSTANCE, false, 1, null).fromJson(new JSONObject(this.sdkFacade.getRequestTransport().sendRequest(buildDordeZoAPIRequest).getResponseMessage()).getJSONArray("events").toString(), new RevenueListType().getType());
        Intrinsics.checkNotNullExpressionValue(obj, "GsonUtil.getGson().fromJ\u2026ayList<APIRevenueSDK>>())");
        return (List) obj;
    }


    /**
     * Reports a banner view. The banner id becomes the "id" parameter through String.valueOf, and
     * the transport response is ignored.
     */
    public final void viewBanner2(SalesBannerInfo saleBannerInfo) throws KSException {
        KSRequest buildDordeZoAPIRequest = sdkFacade.getRequestBuilder().buildDordeZoAPIRequest("viewbanner");
        buildDordeZoAPIRequest.putParameterObject("id", String.valueOf(saleBannerInfo.getSalesBannerId()));
        try {
            sdkFacade.getRequestTransport().sendRequest(buildDordeZoAPIRequest);
        } catch (KSException e) {
            String str = tag;
            Intrinsics.checkNotNullExpressionValue(str, "LOG_TAG");
            throw e;
        }
    }

    /**
     * Deferred form of clickBannerRequest. saleBannerInfo is checked eagerly.
     */
    public final Completable clickBannerCompletable(SalesBannerInfo saleBannerInfo) {
        Intrinsics.checkNotNullParameter(saleBannerInfo, "saleBannerInfo");
        Completable fromAction = Completable.fromAction(() -> VaultApi.callClickBanner(this,saleBannerInfo));
        Intrinsics.checkNotNullExpressionValue(fromAction, "fromAction { clickBanner(saleBannerInfo) }");
        return fromAction;
    }

    /**
     * Used by clickBannerCompletable. It checks the captured banner, then delegates.
     */
    public static final void callClickBanner(VaultApi api,SalesBannerInfo saleBannerInfo)throws KSException{
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(saleBannerInfo, "$saleBannerInfo");
        api.clickBannerRequest(saleBannerInfo);
    }

    /**
     * Works like viewBanner2 but sends the click request. The response is discarded, and a
     * KSException is rethrown unchanged.
     */
    public final void clickBannerRequest(SalesBannerInfo saleBanner) throws KSException {
        KSRequest buildDordeZoAPIRequest = sdkFacade.getRequestBuilder().buildDordeZoAPIRequest("clickbanner");
        buildDordeZoAPIRequest.putParameterObject("id", String.valueOf(saleBanner.getSalesBannerId()));
        try {
            sdkFacade.getRequestTransport().sendRequest(buildDordeZoAPIRequest);
        } catch (KSException e) {
            String str = tag;
            Intrinsics.checkNotNullExpressionValue(str, "LOG_TAG");
            throw e;
        }
    }

    /**
     * Deferred form of resendInvite, reached through callResendInviteAsync.
     */
    public final Single<Invite> resendInviteSingle(String pwSign, String keyPairUUID, String vaultId, String inviteId) {
        Intrinsics.checkNotNullParameter(pwSign, "pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "keyPairUUID");
        Intrinsics.checkNotNullParameter(vaultId, "vaultId");
        Intrinsics.checkNotNullParameter(inviteId, "inviteId");
        Single<Invite> fromCallable = Single.fromCallable(() -> callResendInviteAsync(this,pwSign, keyPairUUID, vaultId, inviteId));
        Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable {\n         \u2026ltId, inviteId)\n        }");
        return fromCallable;
    }

    /**
     * Used by getKeyChainsSingle. It checks only the receiver.
     */
    public static final ArrayList<Keychain> callKeyChains(VaultApi api) throws IOException{
        Intrinsics.checkNotNullParameter(api, "this$0");
        return api.getKeyChains();
    }

    public final VaultInfo getVaults(String pwSign, String keyPairUUID, String vaultId, int lastRevisionId) throws IOException {
        // showRecords is sent as 1, VaultApi2's declared default. vaultId and lastRevisionId are
        // sent as given.
        DataResponse body = serviceFor(RequestType.GET_VAULTS.getBaseUrl()).getVault(pwSign, keyPairUUID, vaultId, 1, lastRevisionId).execute().body();
        Intrinsics.checkNotNull(body);
        VaultInfo vaults = (VaultInfo) body.getData();
        Intrinsics.checkNotNull(vaults);
        return vaults;
    }

    /**
     * Resends a vault invite through resendVaultInvite on RESEND_INVITE and returns the Invite
     * from the data field.
     */
    public final Invite resendInvite(String pwSign, String keyPairUUID, String vaultId, String inviteId) throws IOException {
        RequestType requestType = RequestType.RESEND_INVITE;
        DataResponse body = serviceFor(requestType.getBaseUrl()).resendVaultInvite(pwSign, keyPairUUID, vaultId, inviteId).execute().body();
        Intrinsics.checkNotNull(body);
        Invite invite = (Invite) body.getData();
        Intrinsics.checkNotNull(invite);
        return invite;
    }

    /**
     * Deferred form of getVaults. The three string identifiers are checked eagerly.
     */
    public final Single<VaultInfo> getVaultsSingle(String pwSign, String keyPairUUID, String vaultId, int lastRevisionId) {
        Intrinsics.checkNotNullParameter(pwSign, "pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "keyPairUUID");
        Intrinsics.checkNotNullParameter(vaultId, "vaultId");
        Single<VaultInfo> fromCallable = Single.fromCallable(() -> callVaults(this,pwSign, keyPairUUID, vaultId, lastRevisionId));
        Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable {\n         \u2026lastRevisionId)\n        }");
        return fromCallable;
    }

    /**
     * Deletes a vault invite through deleteVaultInvite on DELETE_INVITE. The data must be
     * non-null, and it is then discarded.
     */
    public final void deleteInvite(String pwSign, String keyPairUUID, String vaultId, String inviteId) throws IOException {
        RequestType requestType = RequestType.DELETE_INVITE;
        DataResponse body = serviceFor(requestType.getBaseUrl()).deleteVaultInvite(pwSign, keyPairUUID, vaultId, inviteId).execute().body();
        Intrinsics.checkNotNull(body);
        Intrinsics.checkNotNull(body.getData());
    }

    /**
     * Unlike most blocking methods here, it checks its own arguments. It fetches one record
     * through getRecord on GET_VAULT_RECORD and has no Rx wrapper in this class.
     */
    public final VaultRecord getVaultRecord(String pwSign, String keyPairUUID, String vaultId, String recordId) throws IOException {
        Intrinsics.checkNotNullParameter(pwSign, "pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "keyPairUUID");
        Intrinsics.checkNotNullParameter(vaultId, "vaultId");
        Intrinsics.checkNotNullParameter(recordId, "recordId");
        DataResponse body = serviceFor(RequestType.GET_VAULT_RECORD.getBaseUrl()).getRecord(pwSign, keyPairUUID, vaultId, recordId).execute().body();
        Intrinsics.checkNotNull(body);
        VaultRecord vaultRecord = (VaultRecord) body.getData();
        Intrinsics.checkNotNull(vaultRecord);
        return vaultRecord;
    }

    /**
     * Restores a vault through restoreVault on RESTORE_VAULT and returns the data as a VaultInfo.
     */
    public final VaultInfo restoreVault(String pwSign, String keyPairUUID, String vaultId) throws IOException {
        RequestType requestType = RequestType.RESTORE_VAULT;
        DataResponse body = serviceFor(requestType.getBaseUrl()).restoreVault(pwSign, keyPairUUID, vaultId).execute().body();
        Intrinsics.checkNotNull(body);
        VaultInfo vaultInfo = (VaultInfo) body.getData();
        Intrinsics.checkNotNull(vaultInfo);
        return vaultInfo;
    }

    /**
     * Deferred form of deleteInvite, with all four identifiers checked eagerly.
     */
    public final Completable deleteInviteCompletable(String pwSign, String keyPairUUID, String vaultId, String inviteId) {
        Intrinsics.checkNotNullParameter(pwSign, "pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "keyPairUUID");
        Intrinsics.checkNotNullParameter(vaultId, "vaultId");
        Intrinsics.checkNotNullParameter(inviteId, "inviteId");
        Completable fromAction = Completable.fromAction(() -> callDeleteInvite(this,pwSign, keyPairUUID, vaultId, inviteId));
        Intrinsics.checkNotNullExpressionValue(fromAction, "fromAction {\n           \u2026ltId, inviteId)\n        }");
        return fromAction;
    }

    /**
     * Used by deleteInviteCompletable. It checks the captured values again, then delegates.
     */
    public static final void callDeleteInvite(VaultApi api, String pwSign, String keyPairUUID, String vaultId, String inviteId) throws IOException{
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(pwSign, "$pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "$keyPairUUID");
        Intrinsics.checkNotNullParameter(vaultId, "$vaultId");
        Intrinsics.checkNotNullParameter(inviteId, "$inviteId");
        api.deleteInvite(pwSign, keyPairUUID, vaultId, inviteId);
    }

    /**
     * Confirms an invite by token through confirmVaultInvite on PATCH_INVITE. The reply data is
     * returned as a VaultInfo.
     */
    public final VaultInfo patchInviteToken(String pwSign, String keyPairUUID, String inviteToken) throws IOException {
        RequestType requestType = RequestType.PATCH_INVITE;
        DataResponse body = serviceFor(requestType.getBaseUrl()).confirmVaultInvite(pwSign, keyPairUUID, inviteToken).execute().body();
        Intrinsics.checkNotNull(body);
        VaultInfo vaultInfo = (VaultInfo) body.getData();
        Intrinsics.checkNotNull(vaultInfo);
        return vaultInfo;
    }

    /**
     * Deferred form of putKeyChainRevision, which sends deleteRevisionUsage.
     */
    public final Completable putKeyChainRevisionCompletable(String keyChainUUID, String revisionUUID) {
        Intrinsics.checkNotNullParameter(keyChainUUID, "keyChainUUID");
        Intrinsics.checkNotNullParameter(revisionUUID, "revisionUUID");
        Completable fromAction = Completable.fromAction(() -> callPutKeyChainRevision(this,keyChainUUID, revisionUUID));
        Intrinsics.checkNotNullExpressionValue(fromAction, "fromAction {\n           \u2026, revisionUUID)\n        }");
        return fromAction;
    }

    /**
     * Used by putKeyChainRevisionCompletable. It checks both UUIDs again, then delegates.
     */
    public static final void callPutKeyChainRevision(VaultApi api, String keyChainUUID, String revisionUUID) throws IOException{
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(keyChainUUID, "$keyChainUUID");
        Intrinsics.checkNotNullParameter(revisionUUID, "$revisionUUID");
        api.putKeyChainRevision(keyChainUUID, revisionUUID);
    }

    /**
     * Deferred form of patchInviteToken, with the token checked eagerly.
     */
    public final Single<VaultInfo> patchInviteTokenSingle(String pwSign, String keyPairUUID, String inviteToken) {
        Intrinsics.checkNotNullParameter(pwSign, "pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "keyPairUUID");
        Intrinsics.checkNotNullParameter(inviteToken, "inviteToken");
        Single<VaultInfo> fromCallable = Single.fromCallable(() -> callPatchInviteToken(this,pwSign, keyPairUUID, inviteToken));
        Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable {\n         \u2026D, inviteToken)\n        }");
        return fromCallable;
    }

    /**
     * Used by patchInviteTokenSingle. It checks the captured values again, then delegates.
     */
    public static final VaultInfo callPatchInviteToken(VaultApi api, String pwSign, String keyPairUUID, String inviteToken) throws IOException{
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(pwSign, "$pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "$keyPairUUID");
        Intrinsics.checkNotNullParameter(inviteToken, "$inviteToken");
        return api.patchInviteToken(pwSign, keyPairUUID, inviteToken);
    }


    /**
     * Declines an invite token through declineVaultInvite on PATCH_INVITE. The data must be
     * non-null, and it is then discarded.
     */
    public final void declineInviteToken(String pwSign, String keyPairUUID, String inviteToken) throws IOException {
        RequestType requestType = RequestType.PATCH_INVITE;
        DataResponse body = serviceFor(requestType.getBaseUrl()).declineVaultInvite(pwSign, keyPairUUID, inviteToken).execute().body();
        Intrinsics.checkNotNull(body);
        Intrinsics.checkNotNull(body.getData());
    }

    /**
     * Deferred form of declineInviteToken, with all three arguments checked eagerly.
     */
    public final Completable declineInviteTokenCompletable(String pwSign, String keyPairUUID, String inviteToken) {
        Intrinsics.checkNotNullParameter(pwSign, "pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "keyPairUUID");
        Intrinsics.checkNotNullParameter(inviteToken, "inviteToken");
        Completable fromAction = Completable.fromAction(() -> callDeclineInviteToken(this,pwSign, keyPairUUID, inviteToken));
        Intrinsics.checkNotNullExpressionValue(fromAction, "fromAction {\n           \u2026D, inviteToken)\n        }");
        return fromAction;
    }


    /**
     * Used by declineInviteTokenCompletable. It checks the captured values again, then delegates.
     */
    public static final void callDeclineInviteToken(VaultApi api, String pwSign, String keyPairUUID, String inviteToken) throws IOException {
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(pwSign, "$pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "$keyPairUUID");
        Intrinsics.checkNotNullParameter(inviteToken, "$inviteToken");
        api.declineInviteToken(pwSign, keyPairUUID, inviteToken);
    }

    /**
     * Deferred form of startTrial2. It takes no arguments, so the plan is fixed inside
     * startTrial2.
     */
    public final Completable startTrialCompletable() {
        Completable fromAction = Completable.fromAction(() -> callStartTrial(this));
        Intrinsics.checkNotNullExpressionValue(fromAction, "fromAction {\n            startTrial()\n        }");
        return fromAction;
    }

    /**
     * Used by startTrialCompletable. It checks only the receiver.
     */
    public static final void callStartTrial(VaultApi api) throws IOException{
        Intrinsics.checkNotNullParameter(api, "this$0");
        api.startTrial2();
    }

    /**
     * Deferred form of deletePartner, with all four identifiers checked eagerly.
     */
    public final Completable deletePartnerCompletable(String pwSign, String keyPairUUID, String vaultId, String partnerId) {
        Intrinsics.checkNotNullParameter(pwSign, "pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "keyPairUUID");
        Intrinsics.checkNotNullParameter(vaultId, "vaultId");
        Intrinsics.checkNotNullParameter(partnerId, "partnerId");
        Completable fromAction = Completable.fromAction(() -> callDeletePartner(this,pwSign, keyPairUUID, vaultId, partnerId));
        Intrinsics.checkNotNullExpressionValue(fromAction, "fromAction {\n           \u2026tId, partnerId)\n        }");
        return fromAction;
    }

    /**
     * Used by deletePartnerCompletable. It checks the captured values again, then delegates.
     */
    public static final void callDeletePartner(VaultApi api, String pwSign, String keyPairUUID, String vaultId, String partnerId) throws IOException{
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(pwSign, "$pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "$keyPairUUID");
        Intrinsics.checkNotNullParameter(vaultId, "$vaultId");
        Intrinsics.checkNotNullParameter(partnerId, "$partnerId");
        api.deletePartner(pwSign, keyPairUUID, vaultId, partnerId);
    }

    /**
     * Despite the name, it runs softDeleteVaultRecord, which sends leaveVault for vaultId.
     */
    public final Completable softDeleteVaultRecordCompletable(String pwSign, String keyPairUUID, String vaultId) {
        Intrinsics.checkNotNullParameter(pwSign, "pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "keyPairUUID");
        Intrinsics.checkNotNullParameter(vaultId, "vaultId");
        Completable fromAction = Completable.fromAction(() -> callSoftDeleteVaultRecord(this,pwSign, keyPairUUID, vaultId));
        Intrinsics.checkNotNullExpressionValue(fromAction, "fromAction {\n           \u2026rUUID, vaultId)\n        }");
        return fromAction;
    }

    /**
     * Used by softDeleteVaultRecordCompletable. It checks the captured values again, then
     * delegates.
     */
    public static final void callSoftDeleteVaultRecord(VaultApi api, String pwSign, String keyPairUUID, String vaultId) throws IOException{
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(pwSign, "$pwSign");
        Intrinsics.checkNotNullParameter(keyPairUUID, "$keyPairUUID");
        Intrinsics.checkNotNullParameter(vaultId, "$vaultId");
        api.softDeleteVaultRecord(pwSign, keyPairUUID, vaultId);
    }

    /**
     * Sends leaveVault on the SOFT_DELETE_VAULT base URL, so it shares the cached service with the
     * soft and hard deletes. The data must be non-null, and it is then discarded.
     */
    public final void softDeleteVaultRecord(String pwSign, String keyPairUUID, String vaultId) throws IOException {
        RequestType requestType = RequestType.SOFT_DELETE_VAULT;
        DataResponse body = serviceFor(requestType.getBaseUrl()).leaveVault(pwSign, keyPairUUID, vaultId).execute().body();
        Intrinsics.checkNotNull(body);
        Intrinsics.checkNotNull(body.getData());
    }

    /**
     * Starts a trial through startTrial on START_TRIAL. The reply is typed ApiResponse, not
     * DataResponse, so only the body itself is null-checked.
     */
    public final void startTrial2() throws IOException {
        RequestType requestType = RequestType.START_TRIAL;
        VaultApi2 service = serviceFor(requestType.getBaseUrl());
        JsonObject body = new JsonObject();
        // The request body is built by hand with a fixed plan value, giving {"plan":"personal"}.
        body.addProperty("plan", "personal");
        ApiResponse body2 = service.startTrial(body).execute().body();
        Intrinsics.checkNotNull(body2);
    }

    /**
     * Removes a partner from a vault through deletePartner on DELETE_PARTNER. The data must be
     * non-null, and it is then discarded.
     */
    public final void deletePartner(String pwSign, String keyPairUUID, String vaultId, String partnerId) throws IOException {
        RequestType requestType = RequestType.DELETE_PARTNER;
        DataResponse body = serviceFor(requestType.getBaseUrl()).deletePartner(pwSign, keyPairUUID, vaultId, partnerId).execute().body();
        Intrinsics.checkNotNull(body);
        Intrinsics.checkNotNull(body.getData());
    }

    /**
     * Deferred form of teamsInviteDecline2. inviteUUID is checked eagerly.
     */
    public final Completable declineInviteTeamsCompletable(String inviteUUID) {
        Intrinsics.checkNotNullParameter(inviteUUID, "inviteUUID");
        Completable fromAction = Completable.fromAction(() -> callTeamsInviteDecline(this,inviteUUID));
        Intrinsics.checkNotNullExpressionValue(fromAction, "fromAction { teamsInviteDecline(inviteUUID) }");
        return fromAction;
    }

    /**
     * Used by declineInviteTeamsCompletable. It checks the captured inviteUUID again, then
     * delegates.
     */
    public static final void callTeamsInviteDecline(VaultApi api, String inviteUUID) throws IOException{
        Intrinsics.checkNotNullParameter(api, "this$0");
        Intrinsics.checkNotNullParameter(inviteUUID, "$inviteUUID");
        api.teamsInviteDecline2(inviteUUID);
    }

    /**
     * Declines a team invite through declineTeamInvite on TEAMS_INVITE_DECLINE. Only a non-null
     * JsonElement reply is required.
     */
    public final void teamsInviteDecline2(String inviteUUID) throws IOException {
        RequestType requestType = RequestType.TEAMS_INVITE_DECLINE;
        JsonElement body = serviceFor(requestType.getBaseUrl()).declineTeamInvite(inviteUUID).execute().body();
        Intrinsics.checkNotNull(body);
    }

    /**
     * synchronized makes lookup and insertion one step, so two threads asking for the same base
     * URL cannot each build a service; the second waits and gets the cached one. For example, the
     * first GET_VAULTS call builds and stores a service, and every later call with that URL string
     * returns the same instance. Keys are exact strings, so URLs that differ only in a trailing
     * slash get separate entries.
     */
    public final synchronized VaultApi2 serviceFor(String baseUrl) {
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        VaultApi2 apiService = services.get(baseUrl);
        if (apiService == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            // Retrofit's baseUrl throws IllegalArgumentException for a URL whose path does not end
            // in "/". Nothing is cached in that case.
            builder.baseUrl(baseUrl);
            // The converter is a default GsonConverterFactory, so replies are parsed with a plain
            // Gson rather than one from GsonProvider.
            builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
            // The client check comes before anything is stored. A call made before initHttpClient
            // throws UninitializedPropertyAccessException naming httpClient and leaves the cache
            // unchanged, and a retry after initHttpClient succeeds.
            if (httpClient == null) {
                Intrinsics.throwUninitializedPropertyAccessException("httpClient");
                throw null;
            }
            builder.client(httpClient);
            apiService = builder.build().create(VaultApi2.class);
            // The service is stored under the exact base URL. This is the only place the cache
            // grows.
            services.put(baseUrl, apiService);
        }
        return apiService;
    }

    /**
     * Must be called before the first serviceFor. Mask 2 sets bit 2, so the false argument is
     * overridden. The client gets disableRequestsOnAsyncError = true and
     * disableLogging = true, which means the logging interceptor is not installed. A second call
     * replaces httpClient for new services and for callClearConnections, but leaves already cached
     * services on the old client.
     */
    public final void initHttpClient(AuthHeaderInterceptor.SignProvider provider){
        // provider reaches the AuthHeaderInterceptor unchanged, and build() turns the builder's
        // settings into the shared client.
        httpClient = ClientFactory.createClient$default(Companion, this.sdkFacade, false, true, preferences, provider, 2, null).build();
    }

    /**
     * Produces OkHttp client builders that carry the auth header interceptor. The static $default
     * variant fills flag defaults from a bit mask.
     */
    public static final class ClientFactory {
        public ClientFactory() {
        }

        // Applies the default arguments selected by the bit mask.
        public static OkHttpClient.Builder createClient$default(ClientFactory factory, KSFacade kSFacade, boolean disableRequestsOnAsyncError, boolean disableLogging, PreferencesManager preferencesManager, AuthHeaderInterceptor.SignProvider signProvider, int mask, Object marker) {
            // For example, mask 6 with (false, true) gives disableRequestsOnAsyncError = true and
            // disableLogging = false, while mask 0 passes both flags through unchanged. Other bits
            // and the marker are ignored.
            return factory.createClient(kSFacade, (mask & 2) != 0 ? true : disableRequestsOnAsyncError, (mask & 4) != 0 ? false : disableLogging, preferencesManager, signProvider);
        }

        /**
         * Returns a builder rather than a client, so callers can add settings before build(). The
         * interceptor and timeouts are already applied.
         */
        public final OkHttpClient.Builder createClient(KSFacade sdkApiFacade, boolean disableRequestsOnAsyncError, boolean disableLogging, PreferencesManager preferencesManager, AuthHeaderInterceptor.SignProvider signProvider) {
            Intrinsics.checkNotNullParameter(sdkApiFacade, "sdkApiFacade");
            Intrinsics.checkNotNullParameter(preferencesManager, "preferencesManager");
            // The auth interceptor is added first, so the logging interceptor added below sees
            // each request after the auth interceptor has changed it.
            OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(new AuthHeaderInterceptor(sdkApiFacade, disableRequestsOnAsyncError, preferencesManager, signProvider));
            // With disableLogging false, request and response bodies are logged at BODY level, and
            // an event listener factory records call events.
            if (!disableLogging) {
                LoggingInterceptor loggingInterceptor = new LoggingInterceptor();
                loggingInterceptor.setLevel(LoggingInterceptor.Level.BODY);
                builder.addInterceptor(loggingInterceptor).eventListenerFactory(new LoggingEventListener.Factory());
            }
            TimeUnit timeUnit = TimeUnit.SECONDS;
            // Read, connect and write each wait at most 30 seconds. A stalled request surfaces as
            // an IOException from execute().
            return builder.readTimeout(30L, timeUnit).connectTimeout(30L, timeUnit).writeTimeout(30L, timeUnit);
        }

        /**
         * Marker constructor used for Companion. It only delegates to the no-argument constructor.
         */
        public ClientFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
