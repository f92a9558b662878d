package app.network;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * One constant per VaultApi2 call made through VaultApi.serviceFor or OfflineSyncManager. value is
 * the int stored in the DBAPIRequest column "type" (RoomTypeConverters), so an existing constant's
 * value must never change. baseUrl is the Retrofit base URL the call goes to: the keychain routes
 * ("keychains...") use ApiEndpoints.keychainUrl, every other route ApiEndpoints.apiBaseUrl.
 * retryable marks the queued record writes that OfflineSyncManager keeps and retries on failure;
 * any other failed queued request is dropped.
 */
public enum RequestType {
    // Nothing in the tree fixes the stored ints, so they are consecutive from 0 in alphabetical order.
    DELETE_INVITE(0, ApiEndpoints.apiBaseUrl, false),                  // deleteVaultInvite
    DELETE_PARTNER(1, ApiEndpoints.apiBaseUrl, false),                 // deletePartner
    EDIT_VAULT(2, ApiEndpoints.apiBaseUrl, false),                     // updateVault
    GET_ACCOUNT_STATUS(3, ApiEndpoints.apiBaseUrl, false),             // getAccountStatus
    GET_CLIENT_PARAMS(4, ApiEndpoints.apiBaseUrl, false),              // getClientParams
    GET_INVITES(5, ApiEndpoints.apiBaseUrl, false),                    // getVaultInvites
    GET_KEY_CHAINS(6, ApiEndpoints.keychainUrl, false),                // getKeychains
    GET_KEY_PAIRS(7, ApiEndpoints.apiBaseUrl, false),                  // getKeypairs
    GET_NOTIFICATION(8, ApiEndpoints.apiBaseUrl, false),               // get/acknowledge/deleteNotifications
    GET_VAULT(9, ApiEndpoints.apiBaseUrl, false),                      // getVault
    GET_VAULTS(10, ApiEndpoints.apiBaseUrl, false),                    // getVaults
    GET_VAULT_RECORD(11, ApiEndpoints.apiBaseUrl, false),              // getRecord
    HARD_DELETE_RECORD(12, ApiEndpoints.apiBaseUrl, true),             // hardDeleteRecords
    INVITE_KEY_PAIR(13, ApiEndpoints.apiBaseUrl, false),               // getKeypairInvite
    JSON_SCHEME(14, ApiEndpoints.apiBaseUrl, false),                   // getSchema
    MOVE_RECORDS(15, ApiEndpoints.apiBaseUrl, true),                   // moveRecords
    NEW_KEY_PAIR(16, ApiEndpoints.apiBaseUrl, false),                  // createKeypair
    NEW_VAULT(17, ApiEndpoints.apiBaseUrl, false),                     // createVault
    PARTNER_PERMISSION(18, ApiEndpoints.apiBaseUrl, false),            // updatePartnerPermissions
    PATCH_INVITE(19, ApiEndpoints.apiBaseUrl, false),                  // updateVaultInvite, confirm/declineVaultInvite
    POST_INVITES(20, ApiEndpoints.apiBaseUrl, false),                  // createVaultInvites
    POST_KEY_CHAINS(21, ApiEndpoints.keychainUrl, false),              // createKeychain
    POST_RECORDS(22, ApiEndpoints.apiBaseUrl, true),                   // createRecords
    PUT_KEY_CHAIN(23, ApiEndpoints.keychainUrl, false),                // updateKeychain, deleteRevisionUsage
    PUT_KEY_PAIR(24, ApiEndpoints.apiBaseUrl, false),                  // updateKeypair
    RESEND_INVITE(25, ApiEndpoints.apiBaseUrl, false),                 // resendVaultInvite
    RESTORE_RECORD(26, ApiEndpoints.apiBaseUrl, true),                 // restoreRecords
    RESTORE_VAULT(27, ApiEndpoints.apiBaseUrl, false),                 // restoreVault
    SECURITY_DASHBOARD_COMPROMISED(28, ApiEndpoints.apiBaseUrl, false), // checkAccount
    SOFT_DELETE_RECORD(29, ApiEndpoints.apiBaseUrl, true),             // softDeleteRecords
    SOFT_DELETE_VAULT(30, ApiEndpoints.apiBaseUrl, false),             // soft/hardDeleteVault, leaveVault
    START_TRIAL(31, ApiEndpoints.apiBaseUrl, false),                   // startTrial
    TEAMS_INVITES_SEND(32, ApiEndpoints.apiBaseUrl, false),            // createTeamInvites
    TEAMS_INVITE_ACCEPT(33, ApiEndpoints.apiBaseUrl, false),           // acceptTeamInvite
    TEAMS_INVITE_DECLINE(34, ApiEndpoints.apiBaseUrl, false),          // declineTeamInvite
    TEAMS_INVITE_DELETE(35, ApiEndpoints.apiBaseUrl, false),           // deleteTeamInvite
    TEAMS_INVITE_RESEND(36, ApiEndpoints.apiBaseUrl, false),           // updateTeamInvite
    TEAMS_LEAVE(37, ApiEndpoints.apiBaseUrl, false),                   // leaveTeam
    TEAMS_MEMBERS_DELETE(38, ApiEndpoints.apiBaseUrl, false),          // deleteTeamMember
    TEAMS_SUMMARY(39, ApiEndpoints.apiBaseUrl, false),                 // getTeamsSummary
    VAULTS_CONNECT(40, ApiEndpoints.apiBaseUrl, false);                // connectVault, acceptVaultInvite

    public static final Companion Companion;
    public final int value;
    public final String baseUrl;
    public final boolean retryable;

    RequestType(int value, String baseUrl, boolean retryable) {
        this.value = value;
        this.baseUrl = baseUrl;
        this.retryable = retryable;
    }

    public final int getValue() {
        return this.value;
    }

    public final String getBaseUrl() {
        return this.baseUrl;
    }

    /**
     * OfflineSyncManager passes this to VaultApi.serviceFor(baseUrl), so it is the base URL under
     * the name that caller uses.
     */
    public final String getServiceName() {
        return this.baseUrl;
    }

    public final boolean isRetryable() {
        return this.retryable;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public Companion() {
        }

        /**
         * ApiRequestRecord rejects a null type, so an unknown stored value throws here instead.
         */
        public final RequestType fromValue(int value) {
            for (RequestType requestType : RequestType.values()) {
                if (requestType.getValue() == value) {
                    return requestType;
                }
            }
            throw new IllegalArgumentException("Unknown RequestType value " + value);
        }
    }

    static {
        Companion = new Companion(null);
    }
}
