/*
 * Declares, through Retrofit annotations, the HTTP endpoints for teams and team invites, account
 * status and trial, schema and client parameters, keychains, keypairs, the vaults under a keypair
 * with their records, invites and partners, and keypair notifications. No path has a leading
 * slash, so Retrofit resolves each one against the base URL of the instance that implements this
 * interface. Each method returns an unstarted Call, and nothing is sent until the caller runs
 * execute or enqueue on it. Some keychain and keypair calls carry an X-KC-SIGN header, and every
 * call on a path below keypairs/{keypairUuid}/ carries X-PW-SIGN; the caller supplies the value
 * and it is sent unchanged. Path values are percent-encoded by default, so a "/" inside an id
 * stays within one segment instead of adding a level.
 */
package app.network;

import account.api.model.ApiResponse
import account.api.model.DataResponse
import account.api.model.EventRecord
import account.api.model.Invite
import account.api.model.InviteResult
import account.api.model.KeyPairPublic
import account.api.model.Keychain
import account.api.model.PasswordKeyPair
import account.api.model.RecordResponse
import account.api.model.TeamInfo
import account.api.model.UserAccount
import account.api.model.VaultInfo
import account.api.model.VaultRecord
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.util.ArrayList

import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The methods have no bodies; the annotations alone set each request's method, path, headers,
 * query and body, and Retrofit rejects a method on first use if the converter cannot handle its
 * body or return type.
 */
interface VaultApi2 {
    /**
     * The caller builds the JsonObject and it is sent as the request body; the invite result comes
     * back wrapped in DataResponse.
     */
    @POST("teams/invites")
    fun createTeamInvites(@retrofit2.http.Body input: JsonObject): Call<DataResponse<InviteResult>>

    @GET("teams/summary")
    fun getTeamsSummary(): Call<DataResponse<TeamInfo>>

    /**
     * This PUT has no body, so the invite's uuid in the path is the only thing sent.
     */
    @PUT("teams/invites/{inviteUuid}")
    fun updateTeamInvite(@Path("inviteUuid") inviteUuid: String): Call<JsonElement>

    @DELETE("teams/invites/{inviteUuid}")
    fun deleteTeamInvite(@Path("inviteUuid") deleteTeamInvite: String): Call<JsonElement>

    @POST("teams/invites/{inviteUuid}/accept")
    fun acceptTeamInvite(@Path("inviteUuid") inviteUuid: String ): Call<JsonElement>

    /**
     * Decline is sent as a DELETE with no body, while accept on the same invite is a POST.
     */
    @DELETE("teams/invites/{inviteUuid}/decline")
    fun declineTeamInvite(@Path("inviteUuid") inviteUuid: String): Call<JsonElement>

    @DELETE("teams/leave")
    fun leaveTeam(): Call<JsonElement>

    /**
     * The Long is written with its decimal toString form, so 42 gives teams/members/42.
     */
    @DELETE("teams/members/{memberUserId}")
    fun deleteTeamMember(@Path("memberUserId") memberUserId: Long): Call<JsonElement>

    @POST("account/start-trial")
    fun startTrial(@retrofit2.http.Body messageObject: JsonObject): Call<ApiResponse>

    /**
     * The version string fills one encoded segment, so "2" gives schema/2, and the payload stays a
     * raw JsonElement inside DataResponse.
     */
    @GET("schema/{version}")
    fun getSchema(@Path("version") version: String): Call<DataResponse<JsonElement>>

    @GET("client-params")
    fun getClientParams(): Call<DataResponse<JsonObject>>

    /**
     * showKeys has no default and must be passed; 1 gives account/status?showKeys=1.
     */
    @GET("account/status")
    fun getAccountStatus(@Query("showKeys") showKeys: Int): Call<DataResponse<UserAccount>>

    /**
     * Retrofit reads the nested generic return type at runtime and asks the converter for
     * ArrayList<Keychain> inside DataResponse.
     */
    @GET("keychains")
    fun getKeychains(): Call<DataResponse<ArrayList<Keychain>>>

    /**
     * Nothing here derives the X-KC-SIGN value from messageObject; the caller computes the header
     * and the body separately and must keep them consistent.
     */
    @PUT("keychains/{keychain_uuid}")
    fun updateKeychain(
            @Header("X-KC-SIGN") kcSignature: String,
            @Path("keychain_uuid") keychainUuid: String,
            @retrofit2.http.Body messageObject: JsonObject
    ): Call<DataResponse<Keychain>>

    /**
     * Unlike updateKeychain, creating a keychain sends no X-KC-SIGN header.
     */
    @POST("keychains")
    fun createKeychain(@retrofit2.http.Body messageObject: JsonObject): Call<DataResponse<Keychain>>

    /**
     * Both UUIDs are encoded into their own segments, and the reply is a bare JsonElement with no
     * DataResponse wrapper.
     */
    @DELETE("keychains/{keychain_uuid}/revisions/{revision_uuid}/usage")
    fun deleteRevisionUsage(
            @Path("keychain_uuid") keychainUuid: String,
            @Path("revision_uuid") revisionUuid: String
    ): Call<JsonElement>

    /**
     * Keypair creation signs with X-KC-SIGN rather than X-PW-SIGN.
     */
    @POST("keypairs")
    fun createKeypair(@Header("X-KC-SIGN") kcSignature: String, @retrofit2.http.Body messageObject: JsonObject,): Call<DataResponse<PasswordKeyPair>>

    /**
     * This path ends at keypairs/{keypairUuid}, not below it, and so uses X-KC-SIGN like creation.
     */
    @PUT("keypairs/{keypairUuid}")
    fun updateKeypair(
            @Header("X-KC-SIGN") kcSignature: String,
            @Path("keypairUuid") keypairUuid: String,
            @retrofit2.http.Body messageObject: JsonObject
    ): Call<DataResponse<PasswordKeyPair>>

    /**
     * This call sits below one keypair and so uses X-PW-SIGN; it returns KeyPairPublic rather than
     * the PasswordKeyPair that create and update return.
     */
    @GET("keypairs/{keypairUuid}/invites/{inviteId}")
    fun getKeypairInvite(
            @Header("X-PW-SIGN") signature: String,
            @Path("keypairUuid") keypairUuid: String,
            @Path("inviteId") inviteId: String
    ): Call<DataResponse<KeyPairPublic>>

    /**
     * The header is the only argument, and no query parameters narrow the returned list.
     */
    @GET("keypairs")
    fun getKeypairs(@Header("X-KC-SIGN") signature: String): Call<DataResponse<ArrayList<PasswordKeyPair>>>

    /**
     * The body is a single JsonObject, whereas connectVault below takes a JsonArray.
     */
    @POST("keypairs/{keypairUuid}/vaults")
    fun createVault(
            @Header("X-PW-SIGN") signature: String,
            @Path("keypairUuid") keypairUuid: String,
            @retrofit2.http.Body messageObject: JsonObject
    ): Call<DataResponse<VaultInfo>>

    /**
     * The JsonArray body lets several entries go in one request, and the reply is left as a raw
     * JsonElement.
     */
    @POST("keypairs/{keypairUuid}/vaults/connect")
    fun connectVault(
            @Header("X-PW-SIGN") signature: String,
            @Path("keypairUuid") keypairUuid: String,
            @retrofit2.http.Body messageObject: JsonArray
    ): Call<DataResponse<JsonElement>>

    /**
     * Decline uses DELETE and confirm uses PATCH on the same inviteToken segment; neither sends a
     * body.
     */
    @DELETE("keypairs/{keypairUuid}/vaults/decline/{inviteToken}")
    fun declineVaultInvite(
            @Header("X-PW-SIGN") signature: String,
            @Path("keypairUuid") keypairUuid: String,
            @Path("inviteToken") inviteToken: String
    ): Call<DataResponse<JsonElement>>

    @PATCH("keypairs/{keypairUuid}/vaults/confirm/{inviteToken}")
    fun confirmVaultInvite(
            @Header("X-PW-SIGN") signature: String,
            @Path("keypairUuid") keypairUuid: String,
            @Path("inviteToken") inviteToken: String
    ): Call<DataResponse<VaultInfo>>

    /**
     * Leaving sends no body and returns the raw JsonElement reply.
     */
    @DELETE("keypairs/{keypairUuid}/vaults/{vaultUUId}/leave")
    fun leaveVault(
            @Header("X-PW-SIGN") signature: String,
            @Path("keypairUuid") keypairUuid: String,
            @Path("vaultUUId") vaultUUId: String
    ): Call<DataResponse<JsonElement>>

    /**
     * Kotlin fills the two defaulted arguments when a caller omits them, and Int values are never
     * null, so both queries are always sent; getVaults(sig, "k1") requests
     * keypairs/k1/vaults?showRecords=1&lastRevisionId=0.
     */
    @GET("keypairs/{keypairUuid}/vaults")
    fun getVaults(
            @Header("X-PW-SIGN") signature: String,
            @Path("keypairUuid") keypairUuid: String,
            @Query("showRecords") showRecords: Int = 1,
            @Query("lastRevisionId") lastRevisionId: Int = 0
    ): Call<DataResponse<ArrayList<VaultInfo>>>

    /**
     * The update is a POST with a JsonObject body on the vault's own path, not a PUT or PATCH.
     */
    @POST("keypairs/{keypairUuid}/vaults/{vaultUUId}")
    fun updateVault(
            @Header("X-PW-SIGN") signature: String,
            @Path("keypairUuid") keypairUuid: String,
            @Path("vaultUUId") vaultUUId: String,
            @retrofit2.http.Body messageObject: JsonObject
    ): Call<DataResponse<VaultInfo>>

    /**
     * Restore sends no body; the two path ids select the vault.
     */
    @POST("keypairs/{keypairUuid}/vaults/{vaultUUId}/restore")
    fun restoreVault(
            @Header("X-PW-SIGN") signature: String,
            @Path("keypairUuid") keypairUuid: String,
            @Path("vaultUUId") vaultUUId: String
    ): Call<DataResponse<VaultInfo>>

    /**
     * It takes the same defaults as getVaults, so getVault(sig, "k1", "v1") requests
     * keypairs/k1/vaults/v1?showRecords=1&lastRevisionId=0.
     */
    @GET("keypairs/{keypairUuid}/vaults/{vaultUUId}")
    fun getVault(
            @Header("X-PW-SIGN") signature: String,
            @Path("keypairUuid") keypairUuid: String,
            @Path("vaultUUId") vaultUUId: String,
            @Query("showRecords") showRecords: Int = 1,
            @Query("lastRevisionId") lastRevisionId: Int = 0
    ): Call<DataResponse<VaultInfo>>

    /**
     * Three encoded ids select one record, and the reply holds one VaultRecord.
     */
    @GET("keypairs/{keypairUuid}/vaults/{vaultUUId}/records/{recordUUId}")
    fun getRecord(
            @Header("X-PW-SIGN") signature: String,
            @Path("keypairUuid") keypairUuid: String,
            @Path("vaultUUId") vaultUUId: String,
            @Path("recordUUId") recordUUId: String
    ): Call<DataResponse<VaultRecord>>

    /**
     * The JsonArray body carries several records in one call, and the reply is a list of
     * RecordResponse.
     */
    @POST("keypairs/{keypairUuid}/vaults/{vaultUUId}/records")
    fun createRecords(
            @Header("X-PW-SIGN") signature: String,
            @Path("keypairUuid") keypairUuid: String,
            @Path("vaultUUId") vaultUUId: String,
            @retrofit2.http.Body messageObject: JsonArray
    ): Call<DataResponse<ArrayList<RecordResponse>>>

    /**
     * The path has no vault segment, unlike the other record batch calls, and the
     * deferred-processing header value is sent exactly as the caller passes it.
     */
    @POST("keypairs/{keypairUuid}/vaults/records/move")
    fun moveRecords(
            @Header("X-PW-SIGN") signature: String,
            @Header("X-KS-ALLOW-DEFERRED-RECORDS-PROCESSING") allowDeferredRecordsProcessing: String,
            @Path("keypairUuid") keypairUuid: String,
            @retrofit2.http.Body messageObject: JsonArray
    ): Call<DataResponse<ArrayList<RecordResponse>>>

    /**
     * Retrofit drops a header only when its value is null, which a non-null Kotlin String here
     * cannot be, so this header is always sent.
     */
    @POST("keypairs/{keypairUuid}/vaults/{vaultUUId}/records/restore")
    fun restoreRecords(
            @Header("X-PW-SIGN") signature: String,
            @Header("X-KS-ALLOW-DEFERRED-RECORDS-PROCESSING") allowDeferredRecordsProcessing: String,
            @Path("keypairUuid") keypairUuid: String,
            @Path("vaultUUId") vaultUUId: String,
            @retrofit2.http.Body messageObject: JsonArray
    ): Call<DataResponse<ArrayList<RecordResponse>>>

    /**
     * Soft and hard record deletion share the same headers, path ids and array body and differ
     * only in the final segment.
     */
    @POST("keypairs/{keypairUuid}/vaults/{vaultUUId}/records/soft-delete")
    fun softDeleteRecords(
            @Header("X-PW-SIGN") signature: String,
            @Header("X-KS-ALLOW-DEFERRED-RECORDS-PROCESSING") allowDeferredRecordsProcessing: String,
            @Path("keypairUuid") keypairUuid: String,
            @Path("vaultUUId") vaultUUId: String,
            @retrofit2.http.Body messageObject: JsonArray
    ): Call<DataResponse<ArrayList<RecordResponse>>>

    @POST("keypairs/{keypairUuid}/vaults/{vaultUUId}/records/hard-delete")
    fun hardDeleteRecords(
            @Header("X-PW-SIGN") signature: String,
            @Header("X-KS-ALLOW-DEFERRED-RECORDS-PROCESSING") allowDeferredRecordsProcessing: String,
            @Path("keypairUuid") keypairUuid: String,
            @Path("vaultUUId") vaultUUId: String,
            @retrofit2.http.Body messageObject: JsonArray
    ): Call<DataResponse<ArrayList<RecordResponse>>>

    /**
     * Unlike hardDeleteVault, soft deletion of a vault sends no deferred-processing header.
     */
    @DELETE("keypairs/{keypairUuid}/vaults/{vaultUUId}/soft-delete")
    fun softDeleteVault(
            @Header("X-PW-SIGN") signature: String,
            @Path("keypairUuid") keypairUuid: String,
            @Path("vaultUUId") vaultUUId: String
    ): Call<DataResponse<VaultInfo>>

    /**
     * It adds the deferred-processing header to the same path shape as softDeleteVault and returns
     * the affected VaultInfo.
     */
    @DELETE("keypairs/{keypairUuid}/vaults/{vaultUUId}/hard-delete")
    fun hardDeleteVault(
            @Header("X-PW-SIGN") signature: String,
            @Header("X-KS-ALLOW-DEFERRED-RECORDS-PROCESSING") allowDeferredRecordsProcessing: String,
            @Path("keypairUuid") keypairUuid: String,
            @Path("vaultUUId") vaultUUId: String
    ): Call<DataResponse<VaultInfo>>

    /**
     * The JsonArray body carries several invites in one request, and the reply is a list of
     * Invite.
     */
    @POST("keypairs/{keypairUuid}/vaults/{vaultUUId}/invites")
    fun createVaultInvites(
            @Header("X-PW-SIGN") xPwSign: String,
            @Path("keypairUuid") keypairUuid: String,
            @Path("vaultUUId") vaultUUId: String,
            @retrofit2.http.Body messageObject: JsonArray
    ): Call<DataResponse<ArrayList<Invite>>>

    /**
     * A read with no body or query parameters that returns every invite listed for the vault.
     */
    @GET("keypairs/{keypairUuid}/vaults/{vaultUUId}/invites")
    fun getVaultInvites(
            @Header("X-PW-SIGN") xPwSign: String,
            @Path("keypairUuid") keypairUuid: String,
            @Path("vaultUUId") vaultUUId: String
    ): Call<DataResponse<ArrayList<Invite>>>

    /**
     * The update is a PATCH with a JsonObject body, whereas resend below is a PATCH with no body
     * on /resend.
     */
    @PATCH("keypairs/{keypairUuid}/vaults/{vaultUUId}/invites/{inviteId}")
    fun updateVaultInvite(
            @Header("X-PW-SIGN") xPwSign: String,
            @Path("keypairUuid") keypairUuid: String,
            @Path("vaultUUId") vaultUUId: String,
            @Path("inviteId") inviteId: String,
            @retrofit2.http.Body messageObject: JsonObject
    ): Call<DataResponse<Invite>>

    @PATCH("keypairs/{keypairUuid}/vaults/{vaultUUId}/invites/{inviteId}/resend")
    fun resendVaultInvite(
            @Header("X-PW-SIGN") xPwSign: String,
            @Path("keypairUuid") keypairUuid: String,
            @Path("vaultUUId") vaultUUId: String,
            @Path("inviteId") inviteId: String
    ): Call<DataResponse<Invite>>

    /**
     * Deleting an invite returns a raw JsonElement instead of an Invite.
     */
    @DELETE("keypairs/{keypairUuid}/vaults/{vaultUUId}/invites/{inviteId}")
    fun deleteVaultInvite(
            @Header("X-PW-SIGN") xPwSign: String,
            @Path("keypairUuid") keypairUuid: String,
            @Path("vaultUUId") vaultUUId: String,
            @Path("inviteId") inviteId: String
    ): Call<DataResponse<JsonElement>>

    /**
     * Accepting posts a JsonObject to .../invites/{inviteId}/connect, which is separate from
     * connectVault and its array body at vaults/connect.
     */
    @POST("keypairs/{keypairUuid}/vaults/{vaultUUId}/invites/{inviteId}/connect")
    fun acceptVaultInvite(
            @Header("X-PW-SIGN") xPwSign: String,
            @Path("keypairUuid") keypairUuid: String,
            @Path("vaultUUId") vaultUUId: String,
            @Path("inviteId") inviteId: String,
            @retrofit2.http.Body messageObject: JsonObject
    ): Call<DataResponse<Invite>>

    /**
     * The permission changes go in a JsonObject body, and the partnerId segment selects the
     * partner.
     */
    @PATCH("keypairs/{keypairUuid}/vaults/{vaultUUId}/partners/{partnerId}/permissions")
    fun updatePartnerPermissions(
            @Header("X-PW-SIGN") xPwSign: String,
            @Path("keypairUuid") keypairUuid: String,
            @Path("vaultUUId") vaultUUId: String,
            @Path("partnerId") partnerId: String,
            @retrofit2.http.Body messageObject: JsonObject
    ): Call<DataResponse<JsonElement>>

    /**
     * The trailing comma after partnerId is valid Kotlin and adds no parameter.
     */
    @DELETE("keypairs/{keypairUuid}/vaults/{vaultUUId}/partners/{partnerId}")
    fun deletePartner(
            @Header("X-PW-SIGN") xPwSign: String,
            @Path("keypairUuid") keypairUuid: String,
            @Path("vaultUUId") vaultUUId: String,
            @Path("partnerId") partnerId: String,
    ): Call<DataResponse<JsonElement>>

    /**
     * lastNotificationId has no default, so every caller passes it; 0 gives
     * keypairs/k1/notifications?lastNotificationId=0 for keypair "k1".
     */
    @GET("keypairs/{keypairUuid}/notifications")
    fun getNotifications(
            @Header("X-PW-SIGN") xPwSign: String,
            @Path("keypairUuid") keypairUuid: String,
            @Query("lastNotificationId") lastNotificationId: Int
    ): Call<DataResponse<ArrayList<EventRecord>>>

    /**
     * Acknowledge uses PATCH and delete below uses POST; both take a JsonArray body and return a
     * list of EventRecord.
     */
    @PATCH("keypairs/{keypairUuid}/notifications/acknowledge")
    fun acknowledgeNotifications(
            @Header("X-PW-SIGN") xPwSign: String,
            @Path("keypairUuid") keypairUuid: String,
            @retrofit2.http.Body messageObject: JsonArray
    ): Call<DataResponse<ArrayList<EventRecord>>>

    @POST("keypairs/{keypairUuid}/notifications/delete")
    fun deleteNotifications(
            @Header("X-PW-SIGN") xPwSign: String,
            @Path("keypairUuid") keypairUuid: String,
            @retrofit2.http.Body messageObject: JsonArray
    ): Call<DataResponse<ArrayList<EventRecord>>>

    /**
     * The account string is encoded into one segment, so a "/" or "?" in it cannot change the path
     * or start a query.
     */
    @GET("check-account/{account}")
    fun checkAccount(@Path("account") account: String): Call<DataResponse<JsonArray>>
}
