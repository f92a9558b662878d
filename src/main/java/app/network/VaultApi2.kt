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
import i.f.e.g_2
import i.f.e.j_2
import i.f.e.l_2

import java.util.ArrayList

import t.d_2
import t.z.b
import t.z.f_2
import t.z.i_2
import t.z.n_2
import t.z.o_2
import t.z.p_2
import t.z.s_2
import t.z.t_2

/**
 * Each method binds its parameters to a relative path. A name in braces must match the string
 * given to the parameter's annotation exactly, including case. So "{vaultUUId}" and
 * "{keypairUuid}" cannot be renamed on one side only.
 */
interface VaultApi2 {
    @o_2("teams/invites")
    fun createTeamInvites(@t.z.a input: l_2): d_2<DataResponse<InviteResult>>

    @f_2("teams/summary")
    fun getTeamsSummary(): d_2<DataResponse<TeamInfo>>

    @p_2("teams/invites/{inviteUuid}")
    fun updateTeamInvite(@s_2("inviteUuid") inviteUuid: String): d_2<j_2>

    /**
     * The Kotlin parameter name differs from the placeholder. Only the annotation string
     * "inviteUuid" decides where the value is placed.
     */
    @b("teams/invites/{inviteUuid}")
    fun deleteTeamInvite(@s_2("inviteUuid") deleteTeamInvite: String): d_2<j_2>

    @o_2("teams/invites/{inviteUuid}/accept")
    fun acceptTeamInvite(@s_2("inviteUuid") inviteUuid: String ): d_2<j_2>

    @b("teams/invites/{inviteUuid}/decline")
    fun declineTeamInvite(@s_2("inviteUuid") inviteUuid: String): d_2<j_2>

    @b("teams/leave")
    fun leaveTeam(): d_2<j_2>

    /**
     * memberUserId is a Long, unlike the String identifiers used by every other path parameter
     * here.
     */
    @b("teams/members/{memberUserId}")
    fun deleteTeamMember(@s_2("memberUserId") memberUserId: Long): d_2<j_2>

    @o_2("account/start-trial")
    fun startTrial(@t.z.a messageObject: l_2): d_2<ApiResponse>

    @f_2("schema/{version}")
    fun getSchema(@s_2("version") version: String): d_2<DataResponse<j_2>>

    @f_2("client-params")
    fun getClientParams(): d_2<DataResponse<l_2>>

    /**
     * showKeys is declared as an Int, so callers pass a number rather than a boolean.
     */
    @f_2("account/status")
    fun getAccountStatus(@t_2("showKeys") showKeys: Int): d_2<DataResponse<UserAccount>>

    @f_2("keychains")
    fun getKeychains(): d_2<DataResponse<ArrayList<Keychain>>>

    /**
     * Keychain routes and the top-level keypair routes send X-KC-SIGN. Routes under
     * keypairs/{keypairUuid} send X-PW-SIGN instead. A new method has to pick the header that
     * matches the route it calls.
     */
    @p_2("keychains/{keychain_uuid}")
    fun updateKeychain(
            @i_2("X-KC-SIGN") kcSignature: String,
            @s_2("keychain_uuid") keychainUuid: String,
            @t.z.a messageObject: l_2
    ): d_2<DataResponse<Keychain>>

    @o_2("keychains")
    fun createKeychain(@t.z.a messageObject: l_2): d_2<DataResponse<Keychain>>

    @b("keychains/{keychain_uuid}/revisions/{revision_uuid}/usage")
    fun deleteRevisionUsage(
            @s_2("keychain_uuid") keychainUuid: String,
            @s_2("revision_uuid") revisionUuid: String
    ): d_2<j_2>

    @o_2("keypairs")
    fun createKeypair(@i_2("X-KC-SIGN") kcSignature: String, @t.z.a messageObject: l_2,): d_2<DataResponse<PasswordKeyPair>>

    @p_2("keypairs/{keypairUuid}")
    fun updateKeypair(
            @i_2("X-KC-SIGN") kcSignature: String,
            @s_2("keypairUuid") keypairUuid: String,
            @t.z.a messageObject: l_2
    ): d_2<DataResponse<PasswordKeyPair>>

    /**
     * This is the first route under a single keypair's path, and it switches to the X-PW-SIGN
     * header.
     */
    @f_2("keypairs/{keypairUuid}/invites/{inviteId}")
    fun getKeypairInvite(
            @i_2("X-PW-SIGN") signature: String,
            @s_2("keypairUuid") keypairUuid: String,
            @s_2("inviteId") inviteId: String
    ): d_2<DataResponse<KeyPairPublic>>

    /**
     * Listing keypairs uses the keychain signature, not a per-keypair one, because no keypair is
     * named in the path.
     */
    @f_2("keypairs")
    fun getKeypairs(@i_2("X-KC-SIGN") signature: String): d_2<DataResponse<ArrayList<PasswordKeyPair>>>

    @o_2("keypairs/{keypairUuid}/vaults")
    fun createVault(
            @i_2("X-PW-SIGN") signature: String,
            @s_2("keypairUuid") keypairUuid: String,
            @t.z.a messageObject: l_2
    ): d_2<DataResponse<VaultInfo>>

    @o_2("keypairs/{keypairUuid}/vaults/connect")
    fun connectVault(
            @i_2("X-PW-SIGN") signature: String,
            @s_2("keypairUuid") keypairUuid: String,
            @t.z.a messageObject: g_2
    ): d_2<DataResponse<j_2>>

    @b("keypairs/{keypairUuid}/vaults/decline/{inviteToken}")
    fun declineVaultInvite(
            @i_2("X-PW-SIGN") signature: String,
            @s_2("keypairUuid") keypairUuid: String,
            @s_2("inviteToken") inviteToken: String
    ): d_2<DataResponse<j_2>>

    @n_2("keypairs/{keypairUuid}/vaults/confirm/{inviteToken}")
    fun confirmVaultInvite(
            @i_2("X-PW-SIGN") signature: String,
            @s_2("keypairUuid") keypairUuid: String,
            @s_2("inviteToken") inviteToken: String
    ): d_2<DataResponse<VaultInfo>>

    @b("keypairs/{keypairUuid}/vaults/{vaultUUId}/leave")
    fun leaveVault(
            @i_2("X-PW-SIGN") signature: String,
            @s_2("keypairUuid") keypairUuid: String,
            @s_2("vaultUUId") vaultUUId: String
    ): d_2<DataResponse<j_2>>

    /**
     * Callers that omit the last two arguments always send showRecords=1 and lastRevisionId=0. Any
     * other values must be passed explicitly.
     */
    @f_2("keypairs/{keypairUuid}/vaults")
    fun getVaults(
            @i_2("X-PW-SIGN") signature: String,
            @s_2("keypairUuid") keypairUuid: String,
            @t_2("showRecords") showRecords: Int = 1,
            @t_2("lastRevisionId") lastRevisionId: Int = 0
    ): d_2<DataResponse<ArrayList<VaultInfo>>>

    @o_2("keypairs/{keypairUuid}/vaults/{vaultUUId}")
    fun updateVault(
            @i_2("X-PW-SIGN") signature: String,
            @s_2("keypairUuid") keypairUuid: String,
            @s_2("vaultUUId") vaultUUId: String,
            @t.z.a messageObject: l_2
    ): d_2<DataResponse<VaultInfo>>

    @o_2("keypairs/{keypairUuid}/vaults/{vaultUUId}/restore")
    fun restoreVault(
            @i_2("X-PW-SIGN") signature: String,
            @s_2("keypairUuid") keypairUuid: String,
            @s_2("vaultUUId") vaultUUId: String
    ): d_2<DataResponse<VaultInfo>>

    /**
     * Same defaults as getVaults: showRecords=1 and lastRevisionId=0 unless the caller passes
     * others.
     */
    @f_2("keypairs/{keypairUuid}/vaults/{vaultUUId}")
    fun getVault(
            @i_2("X-PW-SIGN") signature: String,
            @s_2("keypairUuid") keypairUuid: String,
            @s_2("vaultUUId") vaultUUId: String,
            @t_2("showRecords") showRecords: Int = 1,
            @t_2("lastRevisionId") lastRevisionId: Int = 0
    ): d_2<DataResponse<VaultInfo>>

    @f_2("keypairs/{keypairUuid}/vaults/{vaultUUId}/records/{recordUUId}")
    fun getRecord(
            @i_2("X-PW-SIGN") signature: String,
            @s_2("keypairUuid") keypairUuid: String,
            @s_2("vaultUUId") vaultUUId: String,
            @s_2("recordUUId") recordUUId: String
    ): d_2<DataResponse<VaultRecord>>

    @o_2("keypairs/{keypairUuid}/vaults/{vaultUUId}/records")
    fun createRecords(
            @i_2("X-PW-SIGN") signature: String,
            @s_2("keypairUuid") keypairUuid: String,
            @s_2("vaultUUId") vaultUUId: String,
            @t.z.a messageObject: g_2
    ): d_2<DataResponse<ArrayList<RecordResponse>>>

    /**
     * Unlike the other record batch calls, this path has no vault segment, so only the keypair
     * appears in the route.
     */
    @o_2("keypairs/{keypairUuid}/vaults/records/move")
    fun moveRecords(
            @i_2("X-PW-SIGN") signature: String,
            @i_2("X-KS-ALLOW-DEFERRED-RECORDS-PROCESSING") allowDeferredRecordsProcessing: String,
            @s_2("keypairUuid") keypairUuid: String,
            @t.z.a messageObject: g_2
    ): d_2<DataResponse<ArrayList<RecordResponse>>>

    /**
     * The four record batch calls and hardDeleteVault all require
     * X-KS-ALLOW-DEFERRED-RECORDS-PROCESSING, taken as a String and sent as given.
     */
    @o_2("keypairs/{keypairUuid}/vaults/{vaultUUId}/records/restore")
    fun restoreRecords(
            @i_2("X-PW-SIGN") signature: String,
            @i_2("X-KS-ALLOW-DEFERRED-RECORDS-PROCESSING") allowDeferredRecordsProcessing: String,
            @s_2("keypairUuid") keypairUuid: String,
            @s_2("vaultUUId") vaultUUId: String,
            @t.z.a messageObject: g_2
    ): d_2<DataResponse<ArrayList<RecordResponse>>>

    @o_2("keypairs/{keypairUuid}/vaults/{vaultUUId}/records/soft-delete")
    fun softDeleteRecords(
            @i_2("X-PW-SIGN") signature: String,
            @i_2("X-KS-ALLOW-DEFERRED-RECORDS-PROCESSING") allowDeferredRecordsProcessing: String,
            @s_2("keypairUuid") keypairUuid: String,
            @s_2("vaultUUId") vaultUUId: String,
            @t.z.a messageObject: g_2
    ): d_2<DataResponse<ArrayList<RecordResponse>>>

    @o_2("keypairs/{keypairUuid}/vaults/{vaultUUId}/records/hard-delete")
    fun hardDeleteRecords(
            @i_2("X-PW-SIGN") signature: String,
            @i_2("X-KS-ALLOW-DEFERRED-RECORDS-PROCESSING") allowDeferredRecordsProcessing: String,
            @s_2("keypairUuid") keypairUuid: String,
            @s_2("vaultUUId") vaultUUId: String,
            @t.z.a messageObject: g_2
    ): d_2<DataResponse<ArrayList<RecordResponse>>>

    /**
     * The path shape matches hardDeleteVault, but this call sends no deferred-processing header.
     */
    @b("keypairs/{keypairUuid}/vaults/{vaultUUId}/soft-delete")
    fun softDeleteVault(
            @i_2("X-PW-SIGN") signature: String,
            @s_2("keypairUuid") keypairUuid: String,
            @s_2("vaultUUId") vaultUUId: String
    ): d_2<DataResponse<VaultInfo>>

    /**
     * This is the only vault-level call that carries the deferred-processing header. Keep its path
     * in step with softDeleteVault when the route changes.
     */
    @b("keypairs/{keypairUuid}/vaults/{vaultUUId}/hard-delete")
    fun hardDeleteVault(
            @i_2("X-PW-SIGN") signature: String,
            @i_2("X-KS-ALLOW-DEFERRED-RECORDS-PROCESSING") allowDeferredRecordsProcessing: String,
            @s_2("keypairUuid") keypairUuid: String,
            @s_2("vaultUUId") vaultUUId: String
    ): d_2<DataResponse<VaultInfo>>

    /**
     * From here on the header parameter is named xPwSign, but it binds to the same X-PW-SIGN
     * header as the signature parameters above.
     */
    @o_2("keypairs/{keypairUuid}/vaults/{vaultUUId}/invites")
    fun createVaultInvites(
            @i_2("X-PW-SIGN") xPwSign: String,
            @s_2("keypairUuid") keypairUuid: String,
            @s_2("vaultUUId") vaultUUId: String,
            @t.z.a messageObject: g_2
    ): d_2<DataResponse<ArrayList<Invite>>>

    @f_2("keypairs/{keypairUuid}/vaults/{vaultUUId}/invites")
    fun getVaultInvites(
            @i_2("X-PW-SIGN") xPwSign: String,
            @s_2("keypairUuid") keypairUuid: String,
            @s_2("vaultUUId") vaultUUId: String
    ): d_2<DataResponse<ArrayList<Invite>>>

    @n_2("keypairs/{keypairUuid}/vaults/{vaultUUId}/invites/{inviteId}")
    fun updateVaultInvite(
            @i_2("X-PW-SIGN") xPwSign: String,
            @s_2("keypairUuid") keypairUuid: String,
            @s_2("vaultUUId") vaultUUId: String,
            @s_2("inviteId") inviteId: String,
            @t.z.a messageObject: l_2
    ): d_2<DataResponse<Invite>>

    @n_2("keypairs/{keypairUuid}/vaults/{vaultUUId}/invites/{inviteId}/resend")
    fun resendVaultInvite(
            @i_2("X-PW-SIGN") xPwSign: String,
            @s_2("keypairUuid") keypairUuid: String,
            @s_2("vaultUUId") vaultUUId: String,
            @s_2("inviteId") inviteId: String
    ): d_2<DataResponse<Invite>>

    @b("keypairs/{keypairUuid}/vaults/{vaultUUId}/invites/{inviteId}")
    fun deleteVaultInvite(
            @i_2("X-PW-SIGN") xPwSign: String,
            @s_2("keypairUuid") keypairUuid: String,
            @s_2("vaultUUId") vaultUUId: String,
            @s_2("inviteId") inviteId: String
    ): d_2<DataResponse<j_2>>

    @o_2("keypairs/{keypairUuid}/vaults/{vaultUUId}/invites/{inviteId}/connect")
    fun acceptVaultInvite(
            @i_2("X-PW-SIGN") xPwSign: String,
            @s_2("keypairUuid") keypairUuid: String,
            @s_2("vaultUUId") vaultUUId: String,
            @s_2("inviteId") inviteId: String,
            @t.z.a messageObject: l_2
    ): d_2<DataResponse<Invite>>

    @n_2("keypairs/{keypairUuid}/vaults/{vaultUUId}/partners/{partnerId}/permissions")
    fun updatePartnerPermissions(
            @i_2("X-PW-SIGN") xPwSign: String,
            @s_2("keypairUuid") keypairUuid: String,
            @s_2("vaultUUId") vaultUUId: String,
            @s_2("partnerId") partnerId: String,
            @t.z.a messageObject: l_2
    ): d_2<DataResponse<j_2>>

    @b("keypairs/{keypairUuid}/vaults/{vaultUUId}/partners/{partnerId}")
    fun deletePartner(
            @i_2("X-PW-SIGN") xPwSign: String,
            @s_2("keypairUuid") keypairUuid: String,
            @s_2("vaultUUId") vaultUUId: String,
            @s_2("partnerId") partnerId: String,
    ): d_2<DataResponse<j_2>>

    /**
     * lastNotificationId has no default value, so every caller must supply one.
     */
    @f_2("keypairs/{keypairUuid}/notifications")
    fun getNotifications(
            @i_2("X-PW-SIGN") xPwSign: String,
            @s_2("keypairUuid") keypairUuid: String,
            @t_2("lastNotificationId") lastNotificationId: Int
    ): d_2<DataResponse<ArrayList<EventRecord>>>

    @n_2("keypairs/{keypairUuid}/notifications/acknowledge")
    fun acknowledgeNotifications(
            @i_2("X-PW-SIGN") xPwSign: String,
            @s_2("keypairUuid") keypairUuid: String,
            @t.z.a messageObject: g_2
    ): d_2<DataResponse<ArrayList<EventRecord>>>

    @o_2("keypairs/{keypairUuid}/notifications/delete")
    fun deleteNotifications(
            @i_2("X-PW-SIGN") xPwSign: String,
            @s_2("keypairUuid") keypairUuid: String,
            @t.z.a messageObject: g_2
    ): d_2<DataResponse<ArrayList<EventRecord>>>

    /**
     * The account value becomes a path segment rather than a query parameter, and no signature
     * header is sent.
     */
    @f_2("check-account/{account}")
    fun checkAccount(@s_2("account") account: String): d_2<DataResponse<g_2>>
}
