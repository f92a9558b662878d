/*
 * Converts records, vaults, key chains, key pairs, sharing data, account status and notifications
 * between the server's request and response models, the Room rows, the app's view models and the
 * crypto module's structures. A record going to storage or upload passes through toRecordEntity,
 * which encrypts it. A stored record going to the UI passes through toVaultRecord and toPayload,
 * which decrypt it. Server records are kept encrypted and decrypted only to read their ids. Key
 * chains and key pairs are rebuilt field by field with the private helpers near the end, which
 * wrap or unwrap the crypto module's typed values. The only state is the two final collaborators
 * set in the constructor, so any method can be called in any order.
 */
package app.billing;

import com.dordezo.passwarden.cryptomodule.EncryptedKey_t;
import com.dordezo.passwarden.cryptomodule.KeyChain;
import com.dordezo.passwarden.cryptomodule.KeyChainRevisionUUID_t;
import com.dordezo.passwarden.cryptomodule.KeyChainSalt_t;
import com.dordezo.passwarden.cryptomodule.KeyChainUUID_t;
import com.dordezo.passwarden.cryptomodule.KeyPair;
import com.dordezo.passwarden.cryptomodule.PasswordChangeData;
import com.dordezo.passwarden.cryptomodule.PrivKey_t;
import com.dordezo.passwarden.cryptomodule.PubKey_t;
import com.dordezo.passwarden.cryptomodule.ServiceKeyChain;
import com.dordezo.passwarden.cryptomodule.ServiceKeyChainUUID_t;
import com.dordezo.passwarden.cryptomodule.VaultData;
import com.dordezo.passwarden.cryptomodule.VaultKey_t;
import com.dordezo.passwarden.cryptomodule.VaultUUID_t;
import com.google.gson.JsonObject;

import account.api.model.Account2;
import account.api.model.ApiPayload;
import account.api.model.EventRecord;
import account.api.model.Invite2;
import account.api.model.KeyPairAccess;
import account.api.model.KeychainRevisionCreate;
import account.api.model.PasswordKeyPair;
import account.api.model.RecordMoveRequest;
import account.api.model.UserAccount;
import account.api.model.VaultInfo;
import account.api.model.VaultRecordPost;
import account.api.model.VaultRequest;
import app.keychain.model.AccountVault;
import app.keychain.model.Invite;
import app.keychain.model.Keychain;
import app.keychain.model.KeychainRevision;
import app.keychain.model.ObtaDorInfo;
import app.keychain.model.PWAccountStatus;
import app.keychain.model.PWNotification;
import app.keychain.model.Partner;
import app.keychain.model.Payload;
import app.keychain.model.PushNotification;
import app.keychain.model.TeamInfo;
import app.keychain.model.TeamInvite;
import app.keychain.model.TeamMember;
import app.keychain.model.Vault;
import app.keychain.model.VaultRecord;
import app.model.enums.ConnectionState;
import app.model.enums.NotificationType;
import app.model.enums.PasswordRiskType;
import app.model.enums.PlanType;
import app.model.enums.RecordState;
import app.model.enums.SecurityMode;
import app.model.enums.StatusCode;
import app.model.enums.TeamRole;
import app.push.PushNotificationData;
import app.util.ExtensionsKt;
import app.util.VaultDataRepository;
import app.vault.db.GaldeNorInfo;
import app.vault.db.KeyChain2;
import app.vault.db.KeyChainEntry;
import app.vault.db.KeyChainRevision;
import app.vault.db.KeyChainWithRevisions;
import app.vault.db.Notification;
import app.vault.db.VaultAccount;
import app.vault.db.VaultEntity;
import app.vault.db.VaultMember;
import app.vault.db.VaultRecordConflictEntity;
import app.vault.db.VaultRecordEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import com.android.billingclient.api.Purchase;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSPurchaseItem;

/**
 * Converts between the server's models (account.api.model), the Room rows (app.vault.db) and the
 * decrypted models (app.keychain.model). Record payloads are stored and sent encrypted under their
 * vault's key and only opened here, through the crypto facade; the record type and category come
 * from the form schema that formJsonUtil holds.
 */
public final class DataMapper {

    /**
     * Every record conversion in either direction calls this, passing the record's vault uuid so
     * that the payload is sealed or opened under that vault's key.
     */
    public final CryptoFacade cryptoManager;

    /**
     * Turns the numeric category and record type ids in a decrypted payload into the objects the
     * app's Payload holds; only toPayload reads it.
     */
    public final VaultDataRepository formJsonUtil;

    /**
     * Neither argument is checked here; a null collaborator fails only when a method that uses it
     * runs.
     */
    public DataMapper(CryptoFacade cryptoManager, VaultDataRepository formJsonUtil) {
        this.cryptoManager = cryptoManager;
        this.formJsonUtil = formJsonUtil;
    }

    // ---- records ----

    /**
     * Decrypts the stored payload with the record's vault key. A null row gives null; a payload
     * that does not decrypt throws.
     */
    public final VaultRecord toVaultRecord(VaultRecordEntity item) {
        // Lets a caller pass an optional database lookup straight through without checking it
        // first.
        if (item == null) {
            return null;
        }
        // The payload is decrypted before the model is built, so a decryption failure throws
        // before anything is returned; status and sync status codes are turned back into their
        // enums.
        return new VaultRecord(item.getVaultUuid(), item.getUuid(), item.getCreatorId(),
                toPayload(item.getVaultUuid(), item.getPayload()),
                ExtensionsKt.parseStringMap(item.getClientMetadata()),
                RecordState.Companion.fromCode(item.getStatus()), item.getCreatedAt(), item.getUpdatedAt(),
                item.getRevisionId(), StatusCode.Companion.fromCode(item.getSyncStatus()));
    }

    /**
     * Same result as toVaultRecord, including null for a null row.
     */
    public final VaultRecord toRecordDetailView(VaultRecordEntity item) {
        return toVaultRecord(item);
    }

    /**
     * Same result as toVaultRecord, including null for a null row.
     */
    public final VaultRecord toRecord(VaultRecordEntity item) {
        return toVaultRecord(item);
    }

    /**
     * Encrypts the payload under the record's vault key; category and type ids are kept in the
     * clear for queries.
     */
    public final VaultRecordEntity toRecordEntity(VaultRecord item) {
        // The payload, its category and its record type must all be non-null, because their ids
        // are read before anything else is built.
        Payload payload = item.getPayload();
        int categoryId = payload.getCategory().getId();
        int typeId = payload.getRecordType().getId();
        // Only the two ids and the components go into the JSON that gets encrypted; the resolved
        // category and type objects are rebuilt from those ids when the record is read back.
        String json = ExtensionsKt.toJson(new ApiPayload(categoryId, typeId, payload.getComponents()), false);
        RecordState status = item.getStatus();
        // A null status is stored as ACTIVE's code. The sync status gets no such fallback, so it
        // must be set on the record.
        return new VaultRecordEntity(item.getVaultUuid(), item.getRecordUuid(), item.getCreatorId(),
                cryptoManager.encrypt(item.getVaultUuid(), json),
                ExtensionsKt.toJson(item.getClientMetadata(), false),
                status != null ? status.getCode() : RecordState.ACTIVE.getCode(),
                item.getCreatedAt(), item.getUpdatedAt(), item.getRevisionId(), categoryId, typeId,
                item.getSyncStatus().getCode());
    }

    /**
     * Same result as toRecordEntity(VaultRecord), including the encryption.
     */
    public final VaultRecordEntity toRecordSyncItem(VaultRecord item) {
        return toRecordEntity(item);
    }

    /**
     * The server's record as a synced row. Its payload stays encrypted; it is opened only to read
     * the category and type ids. A record without payload (removed) has neither.
     */
    public final VaultRecordEntity toRecordEntity(account.api.model.VaultRecord item) {
        // A missing payload is stored as an empty string rather than null, so the row's payload
        // column is always a string.
        String payload = item.getPayload() != null ? item.getPayload() : "";
        Integer categoryId = null;
        Integer typeId = null;
        // For example, a removed record with a null payload gives "", this test fails, and the row
        // is stored with null category and type ids and no decrypt call.
        if (payload.length() != 0) {
            // The decrypted text is used only for the two ids and is then dropped; the row keeps
            // the encrypted payload exactly as the server sent it.
            ApiPayload apiPayload = ExtensionsKt.parseApiResult(cryptoManager.decrypt(item.getVaultUuid(), payload));
            categoryId = apiPayload.getCategory();
            typeId = apiPayload.getRecordType();
        }
        // The creator is left null. The server's removed value becomes the row status, and the
        // sync status is SUCCESS because this copy came from the server.
        return new VaultRecordEntity(item.getVaultUuid(), item.getRecordUuid(), null, payload,
                item.getClientMetadata(), item.getRemoved(), item.getCreatedAtMs(), item.getUpdatedAtMs(),
                item.getRevisionId(), categoryId, typeId, StatusCode.SUCCESS.getCode());
    }

    /**
     * One row per server record, in the same order. Each non-empty payload is decrypted once to
     * read its ids, so one undecryptable record makes the whole call throw.
     */
    public final ArrayList<VaultRecordEntity> toVaultRecordEntities(ArrayList<account.api.model.VaultRecord> items) {
        ArrayList<VaultRecordEntity> result = new ArrayList<>(items.size());
        for (account.api.model.VaultRecord item : items) {
            result.add(toRecordEntity(item));
        }
        return result;
    }

    /**
     * One encrypted row per record, in the same order.
     */
    public final ArrayList<VaultRecordEntity> toRecordEntities(ArrayList<VaultRecord> items) {
        ArrayList<VaultRecordEntity> result = new ArrayList<>(items.size());
        for (VaultRecord item : items) {
            result.add(toRecordEntity(item));
        }
        return result;
    }

    /**
     * The row as the server's copy kept beside a local row in revision conflict.
     */
    public final VaultRecordConflictEntity toConflictRecord(VaultRecordEntity item) {
        // Every field is copied as stored, so the payload stays encrypted. The sync status is
        // dropped because the conflict row has no column for it.
        return new VaultRecordConflictEntity(item.getVaultUuid(), item.getUuid(), item.getCreatorId(),
                item.getPayload(), item.getClientMetadata(), item.getStatus(), item.getCreatedAt(),
                item.getUpdatedAt(), item.getRevisionId(), item.getCategoryId(), item.getTypeId());
    }

    /**
     * The server's copy back as a synced row, once the conflict is resolved in its favour.
     */
    public final VaultRecordEntity conflictToRecord(VaultRecordConflictEntity item) {
        // The payload is copied still encrypted, and the sync status is set to SUCCESS.
        return new VaultRecordEntity(item.getVaultUuid(), item.getUuid(), item.getCreatorId(),
                item.getPayload(), item.getClientMetadata(), item.getStatus(), item.getCreatedAt(),
                item.getUpdatedAt(), item.getRevisionId(), item.getCategoryId(), item.getTypeId(),
                StatusCode.SUCCESS.getCode());
    }

    /**
     * The upload body of a stored row: its encrypted payload, based on the revision it holds.
     */
    public final VaultRecordPost toRequestData(VaultRecordEntity item) {
        // No crypto call is needed here, because the row's payload is already encrypted.
        return new VaultRecordPost(item.getUuid(), item.getRevisionId(), item.getPayload(), item.getClientMetadata());
    }

    public final VaultRecordPost toRecordCreatePayload(VaultRecord item) {
        // Encrypts the record through toRecordEntity, then keeps only the fields the upload body
        // carries.
        return toRequestData(toRecordEntity(item));
    }

    /**
     * newRecord already carries its new uuid and vault; the payload is encrypted under the new
     * vault's key.
     */
    public final RecordMoveRequest toApiRecordRequest(VaultRecord newRecord, String oldRecordUuid, String oldVaultUuid) {
        // The entity is built only to get the encrypted payload and the serialized metadata. The
        // old uuid and old vault identify the record being moved away.
        VaultRecordEntity entity = toRecordEntity(newRecord);
        return new RecordMoveRequest(oldRecordUuid, oldVaultUuid, entity.getPayload(), entity.getClientMetadata(),
                newRecord.getRecordUuid(), newRecord.getVaultUuid());
    }

    /**
     * The uuid must be the vault the payload was encrypted under, or decryption fails. The
     * components pass through unchanged, and only the two ids are resolved through formJsonUtil.
     */
    private Payload toPayload(String vaultUuid, String encrypted) {
        ApiPayload apiPayload = ExtensionsKt.parseApiResult(cryptoManager.decrypt(vaultUuid, encrypted));
        return new Payload(formJsonUtil.getCategoryOrDefault(apiPayload.getCategory()),
                formJsonUtil.getRecordType(apiPayload.getRecordType()), apiPayload.getComponents());
    }

    // ---- vaults ----

    public final Vault toVaultView(VaultEntity item) {
        // The metadata JSON string becomes a map and the status code becomes a RecordState; all
        // other fields are copied as stored.
        return new Vault(item.getUuid(), item.getName(), item.getPersonal(),
                ExtensionsKt.parseStringMap(item.getClientMetadata()), RecordState.Companion.fromCode(item.getStatus()),
                item.getCreatorId(), item.getRevisionId(), item.getCreatedAt(), item.getUpdatedAt());
    }

    public final ArrayList<Vault> toVaults(ArrayList<VaultEntity> items) {
        ArrayList<Vault> result = new ArrayList<>(items.size());
        for (VaultEntity item : items) {
            result.add(toVaultView(item));
        }
        return result;
    }

    public final VaultEntity toVaultEntity(VaultInfo item) {
        // A vault the server does not mark as removed is stored with ACTIVE's code, so the row's
        // status is never null.
        Integer removed = item.getRemoved();
        return new VaultEntity(item.getVaultUuid(), item.getName(), item.isPersonal(), item.getClientMetadata(),
                removed != null ? removed : RecordState.ACTIVE.getCode(), item.getCreatorId(), item.getRevisionId(),
                item.getCreatedAtMs(), item.getUpdatedAtMs());
    }

    /**
     * One row per server vault, in the same order.
     */
    public final ArrayList<VaultEntity> toVaultEntities(ArrayList<VaultInfo> items) {
        ArrayList<VaultEntity> result = new ArrayList<>(items.size());
        for (VaultInfo item : items) {
            result.add(toVaultEntity(item));
        }
        return result;
    }

    /**
     * The account's access to a vault, as stored.
     */
    public final AccountVault toVaultKey(VaultAccount item) {
        // The encrypted key is copied as is; opening it is left to the crypto module.
        return new AccountVault(item.getVaultUuid(), item.getKeypairUuid(), item.getPermissionsMask(),
                item.getEncryptedKey(), ExtensionsKt.parseStringMap(item.getClientMetadata()));
    }

    /**
     * The server's access entry for a vault, as stored.
     */
    public final VaultAccount toVaultAccount(String vaultUuid, KeyPairAccess access) {
        // The caller supplies the vault uuid, which ties this access entry to its vault in the
        // stored row.
        return new VaultAccount(vaultUuid, access.getKeypairUuid(), access.getPermissionsMask(), access.getEncryptedKey(),
                access.getClientMetadata());
    }

    /**
     * Reverse of toVaultKey(VaultAccount): the metadata map is serialized back to a JSON string.
     */
    public final KeyPairAccess toApiVaultKey(AccountVault item) {
        return new KeyPairAccess(item.getKeyPairUUID(), item.getPermissionsMask(), item.getEncryptedKey(),
                ExtensionsKt.toJson(item.getClientMetadata(), false));
    }

    /**
     * The vault key, sealed for the key pair that access names, for the crypto module.
     */
    public final VaultData toVaultKey(VaultInfo vault, KeyPairAccess access) {
        // Reads the same three values from server models that toCryptoVaultFromDb reads from
        // stored rows, so both give the crypto module identical input.
        return toCryptoVault(vault.getVaultUuid(), access.getKeypairUuid(), access.getEncryptedKey());
    }

    /**
     * Stored-row counterpart of toVaultKey(VaultInfo, KeyPairAccess).
     */
    public final VaultData toCryptoVaultFromDb(VaultEntity vault, VaultAccount account) {
        return toCryptoVault(vault.getUuid(), account.getKeypairUuid(), account.getEncryptedKey());
    }

    /**
     * The body that creates or updates a vault with the account's access to it.
     */
    public final VaultRequest toApiVault(Pair<Vault, AccountVault> data) {
        // The first element of the pair supplies the vault fields and the second supplies the
        // access, which is converted through toApiVaultKey.
        Vault vault = data.getFirst();
        return new VaultRequest(vault.getVaultUuid(), vault.getName(), vault.isPersonal(),
                ExtensionsKt.toJson(vault.getClientMetadata(), false), toApiVaultKey(data.getSecond()));
    }

    /**
     * Only wraps the strings in the crypto module's typed values; the vault key stays sealed for
     * the key pair named by keyPairUuid.
     */
    private static VaultData toCryptoVault(String vaultUuid, String keyPairUuid, String encryptedKey) {
        VaultData vaultData = new VaultData();
        vaultData.setUuid(new VaultUUID_t(vaultUuid));
        vaultData.setKcUuid(new ServiceKeyChainUUID_t(keyPairUuid));
        vaultData.setKey(new VaultKey_t(encryptedKey));
        return vaultData;
    }

    // ---- master key chains ----

    /**
     * The revision the crypto module opened. A null key chain (wrong password) gives null.
     */
    public final KeychainRevision toKeyChainView(KeyChain keyChain) {
        if (keyChain == null) {
            return null;
        }
        // A revision with no successor has a null value here, and it is mapped to a null string
        // instead of being unwrapped.
        KeyChainRevisionUUID_t replacedBy = keyChain.getReplacedByUuid();
        // The metadata is null because the crypto module's KeyChain carries none.
        return new KeychainRevision(keyChain.getUuid().getValue(), keyChain.getRevisionUuid().getValue(),
                replacedBy != null ? replacedBy.getValue() : null, keyChain.getEncryptedKey().getValue(),
                toKeyPair(keyChain.getKeypairEncrypt()), toKeyPair(keyChain.getKeypairSign()),
                keyChain.getClientSalt().getValue(), null);
    }

    /**
     * Every stored revision of every key chain.
     */
    public final ArrayList<KeychainRevision> toKeyChainViews(KeyChainWithRevisions[] items) {
        // Not presized, because the total is known only after walking every chain. For example,
        // chains with three and one revisions give four entries, in chain order and then revision
        // order.
        ArrayList<KeychainRevision> result = new ArrayList<>();
        for (KeyChainWithRevisions item : items) {
            for (KeyChainRevision revision : item.getRevisions()) {
                result.add(new KeychainRevision(revision.getKeychainUuid(), revision.getRevisionUuid(),
                        revision.getReplacedByUuid(), revision.getEncryptedKey(),
                        new app.keychain.model.KeyPair2(revision.getEncKeyPair().getPublicKey(), revision.getEncKeyPair().getPrivateKey()),
                        new app.keychain.model.KeyPair2(revision.getSignKeyPair().getPublicKey(), revision.getSignKeyPair().getPrivateKey()),
                        revision.getClientSalt(), revision.getMetadata()));
            }
        }
        return result;
    }

    /**
     * Reverse of the view mapping. Metadata has no place in the crypto KeyChain and is dropped.
     */
    public final ArrayList<KeyChain> toKeyChains(ArrayList<KeychainRevision> items) {
        ArrayList<KeyChain> result = new ArrayList<>(items.size());
        for (KeychainRevision item : items) {
            KeyChain keyChain = new KeyChain();
            keyChain.setUuid(new KeyChainUUID_t(item.getKeychainUUID()));
            keyChain.setRevisionUuid(new KeyChainRevisionUUID_t(item.getRevisionUUID()));
            // The successor is set only when there is one; otherwise the crypto KeyChain keeps
            // whatever default it was created with.
            if (item.getReplacedByUUID() != null) {
                keyChain.setReplacedByUuid(new KeyChainRevisionUUID_t(item.getReplacedByUUID()));
            }
            keyChain.setEncryptedKey(new EncryptedKey_t(item.getEncryptedKey()));
            keyChain.setKeypairEncrypt(toCryptoKeyPair(item.getEncKeypair().getPublicKey(), item.getEncKeypair().getPrivateKey()));
            keyChain.setKeypairSign(toCryptoKeyPair(item.getSignKeypair().getPublicKey(), item.getSignKeypair().getPrivateKey()));
            keyChain.setClientSalt(new KeyChainSalt_t(item.getClientSalt()));
            result.add(keyChain);
        }
        return result;
    }

    /**
     * A new key chain as the server creates it; usage_type is the security mode's code.
     */
    public final account.api.model.KeychainRevision toApiKeyPair(KeyChain keyChain, SecurityMode keyPairType) {
        // Same null handling for the successor as in toKeyChainView.
        KeyChainRevisionUUID_t replacedBy = keyChain.getReplacedByUuid();
        return new account.api.model.KeychainRevision(keyChain.getUuid().getValue(), keyChain.getRevisionUuid().getValue(),
                replacedBy != null ? replacedBy.getValue() : null, keyChain.getEncryptedKey().getValue(),
                toApiKeyPair(keyChain.getKeypairEncrypt()), toApiKeyPair(keyChain.getKeypairSign()),
                keyChain.getClientSalt().getValue(), null, keyPairType.getCode());
    }

    /**
     * The new revision a password change made, with the old one as its parent.
     */
    public final KeychainRevisionCreate toKeyChainRequest(PasswordChangeData data) {
        // The old key chain provides only its revision uuid, which becomes the parent of the new
        // revision; every other value comes from the new chain.
        KeyChain newKeyChain = data.getNewKeychain();
        return new KeychainRevisionCreate(newKeyChain.getUuid().getValue(), newKeyChain.getRevisionUuid().getValue(),
                data.getOldKeychain().getRevisionUuid().getValue(), newKeyChain.getEncryptedKey().getValue(),
                toApiKeyPair(newKeyChain.getKeypairEncrypt()), toApiKeyPair(newKeyChain.getKeypairSign()),
                newKeyChain.getClientSalt().getValue(), null, null);
    }

    /**
     * Keeps only the chain's uuid and metadata; its revisions are stored separately through
     * mapKeychainKeys.
     */
    public final KeyChain2 mapKeychain(account.api.model.Keychain item) {
        return new KeyChain2(item.getKeychainUuid(), item.getMetadata());
    }

    public final ArrayList<KeyChain2> mapKeychains(ArrayList<account.api.model.Keychain> items) {
        ArrayList<KeyChain2> result = new ArrayList<>(items.size());
        for (account.api.model.Keychain item : items) {
            result.add(mapKeychain(item));
        }
        return result;
    }

    /**
     * The caller supplies the parent chain's uuid, which links each revision row to its key chain
     * row.
     */
    public final KeyChainRevision toKeychainKeyEntity(String keychainUuid, account.api.model.KeychainRevision item) {
        return new KeyChainRevision(keychainUuid, item.getRevisionUuid(), item.getReplacedByUuid(), item.getEncryptedKey(),
                new app.vault.db.KeyPair2(item.getEncKeypair().getPublicKey(), item.getEncKeypair().getPrivateKey()),
                new app.vault.db.KeyPair2(item.getSignKeypair().getPublicKey(), item.getSignKeypair().getPrivateKey()),
                item.getClientSalt(), item.getMetadata());
    }

    /**
     * One row per revision, in order, all under the same chain uuid.
     */
    public final ArrayList<KeyChainRevision> mapKeychainKeys(String keychainUuid, List<account.api.model.KeychainRevision> items) {
        ArrayList<KeyChainRevision> result = new ArrayList<>(items.size());
        for (account.api.model.KeychainRevision item : items) {
            result.add(toKeychainKeyEntity(keychainUuid, item));
        }
        return result;
    }

    // ---- key pairs (service key chains) ----

    public final KeyChainEntry mapEntry(String uuid, PasswordKeyPair item) {
        // The row's own uuid comes from the caller; toEntryEntities passes the key pair's uuid.
        return new KeyChainEntry(uuid, item.getKeychainUuid(), item.getKeychainRevisionUuid(), item.getEncryptedKey(),
                new app.vault.db.KeyPair2(item.getEncKeyPair().getPublicKey(), item.getEncKeyPair().getPrivateKey()),
                new app.vault.db.KeyPair2(item.getSignKeyPair().getPublicKey(), item.getSignKeyPair().getPrivateKey()),
                item.getClientSalt(), item.getClientMetadata());
    }

    /**
     * One row per key pair, each keyed by its own keypair uuid.
     */
    public final ArrayList<KeyChainEntry> toEntryEntities(ArrayList<PasswordKeyPair> items) {
        ArrayList<KeyChainEntry> result = new ArrayList<>(items.size());
        for (PasswordKeyPair item : items) {
            result.add(mapEntry(item.getKeypairUuid(), item));
        }
        return result;
    }

    /**
     * Field-for-field copy of the stored row; the key pairs are still unopened strings.
     */
    public final Keychain toServiceKeyChainView(KeyChainEntry item) {
        return new Keychain(item.getEntryUuid(), item.getKeychainUuid(), item.getKeychainRevisionUuid(), item.getEncryptedKey(),
                new app.keychain.model.KeyPair2(item.getEncKeyPair().getPublicKey(), item.getEncKeyPair().getPrivateKey()),
                new app.keychain.model.KeyPair2(item.getSignKeyPair().getPublicKey(), item.getSignKeyPair().getPrivateKey()),
                item.getClientSalt(), item.getClientMetadata());
    }

    /**
     * The parent uuid and parent revision uuid tie this key pair to the master key chain revision
     * its key is encrypted under.
     */
    public final ServiceKeyChain toServiceKeyChain(Keychain item) {
        ServiceKeyChain serviceKeyChain = new ServiceKeyChain();
        serviceKeyChain.setUuid(new ServiceKeyChainUUID_t(item.getKeypairUUID()));
        serviceKeyChain.setParentUuid(new KeyChainUUID_t(item.getKeychainUUID()));
        serviceKeyChain.setParentRevisionUuid(new KeyChainRevisionUUID_t(item.getKeychainRevisionUUID()));
        serviceKeyChain.setEncryptedKey(new EncryptedKey_t(item.getEncryptedKey()));
        serviceKeyChain.setKeyPairEncrypt(toCryptoKeyPair(item.getEncKeypair().getPublicKey(), item.getEncKeypair().getPrivateKey()));
        serviceKeyChain.setKeyPairSign(toCryptoKeyPair(item.getSignKeypair().getPublicKey(), item.getSignKeypair().getPrivateKey()));
        serviceKeyChain.setClientSalt(new KeyChainSalt_t(item.getClientSalt()));
        return serviceKeyChain;
    }

    /**
     * The same fields as the model, metadata included, in the server's request type.
     */
    public final PasswordKeyPair toServiceKeyChainRequest(Keychain item) {
        return new PasswordKeyPair(item.getKeypairUUID(), item.getKeychainUUID(), item.getKeychainRevisionUUID(), item.getEncryptedKey(),
                new account.api.model.KeyPair2(item.getEncKeypair().getPublicKey(), item.getEncKeypair().getPrivateKey()),
                new account.api.model.KeyPair2(item.getSignKeypair().getPublicKey(), item.getSignKeypair().getPrivateKey()),
                item.getClientSalt(), item.getClientMetadata());
    }

    /**
     * A key pair the crypto module made, as the server stores it.
     */
    public final PasswordKeyPair toApiKeyPair(ServiceKeyChain keyPair) {
        // Metadata is sent as null because the crypto module's ServiceKeyChain carries none.
        return new PasswordKeyPair(keyPair.getUuid().getValue(), keyPair.getParentUuid().getValue(),
                keyPair.getParentRevisionUuid().getValue(), keyPair.getEncryptedKey().getValue(),
                toApiKeyPair(keyPair.getKeyPairEncrypt()), toApiKeyPair(keyPair.getKeyPairSign()),
                keyPair.getClientSalt().getValue(), null);
    }

    /**
     * Unwraps the crypto module's typed keys into the plain strings the server model holds.
     */
    private static account.api.model.KeyPair2 toApiKeyPair(KeyPair keyPair) {
        return new account.api.model.KeyPair2(keyPair.getPubkey().getKey(), keyPair.getPrivkey().getKey());
    }

    /**
     * Same unwrapping as the API helper, but into the view model's key pair type.
     */
    private static app.keychain.model.KeyPair2 toKeyPair(KeyPair keyPair) {
        return new app.keychain.model.KeyPair2(keyPair.getPubkey().getKey(), keyPair.getPrivkey().getKey());
    }

    /**
     * Reverse of the two helpers above: wraps plain strings in the crypto module's typed key
     * values.
     */
    private static KeyPair toCryptoKeyPair(String publicKey, String privateKey) {
        KeyPair keyPair = new KeyPair();
        keyPair.setPubkey(new PubKey_t(publicKey));
        keyPair.setPrivkey(new PrivKey_t(privateKey));
        return keyPair;
    }

    // ---- sharing: invites, partners, teams ----

    public final Invite toVaultInvite(String vaultUuid, account.api.model.Invite item) {
        // The server's numeric invite status is turned into a ConnectionState through its lookup;
        // the other fields are copied.
        return new Invite(vaultUuid, item.getId(), item.getInviteeEmail(),
                ConnectionState.LOOKUP.findByCode(item.getInviteStatusId()), item.getSendCounter(),
                item.getPermissionsMask(), item.getCreatedAtMs(), item.getUpdatedAtMs());
    }

    /**
     * Same result as toVaultInvite.
     */
    public final Invite toVaultItemView(String vaultUuid, account.api.model.Invite item) {
        return toVaultInvite(vaultUuid, item);
    }

    /**
     * Same result as toVaultInvite.
     */
    public final Invite toInvite(String vaultUuid, account.api.model.Invite item) {
        return toVaultInvite(vaultUuid, item);
    }

    /**
     * Builds one member row per partner, all under the vault uuid the caller gives.
     */
    public final ArrayList<VaultMember> toFolders(String vaultUuid, ArrayList<Account2> partners) {
        ArrayList<VaultMember> result = new ArrayList<>(partners.size());
        for (Account2 partner : partners) {
            result.add(new VaultMember(vaultUuid, partner.getId(), partner.getUsername(), partner.getPermissionsMask()));
        }
        return result;
    }

    /**
     * Passes the purchase's raw JSON and signature unchanged.
     */
    public final KSPurchaseItem toPurchaseItem(Purchase purchase) {
        return new KSPurchaseItem(purchase.getOriginalJson(), purchase.getSignature());
    }

    /**
     * One Partner per stored member, with the same four fields, in order.
     */
    public final ArrayList<Partner> toVaultMembers(ArrayList<VaultMember> members) {
        ArrayList<Partner> result = new ArrayList<>(members.size());
        for (VaultMember member : members) {
            result.add(new Partner(member.getVaultUuid(), member.getMemberId(), member.getUsername(), member.getPermissionsMask()));
        }
        return result;
    }

    public final TeamInfo toTeamInfoDecrypted(account.api.model.TeamInfo item) {
        // A team with no invites list gets an empty list. The third TeamInvite value is left null.
        ArrayList<TeamInvite> invites = new ArrayList<>();
        if (item.getInvites() != null) {
            for (Invite2 invite : item.getInvites()) {
                invites.add(new TeamInvite(invite.getInviteUuid(), invite.getSlaveUsername(), null));
            }
        }
        // Both the members and the recommended users go through toTeamMembers, so a null list from
        // the server becomes an empty list.
        return new TeamInfo(item.getAdminUsername(), item.getSlotsTotal(), item.getSlotsUsed(),
                toTeamMembers(item.getMembers()), invites, toTeamMembers(item.getRecommendedUsers()));
    }

    /**
     * Returns a new empty list for null input, so callers never get null.
     */
    private static ArrayList<TeamMember> toTeamMembers(ArrayList<account.api.model.TeamMember> members) {
        ArrayList<TeamMember> result = new ArrayList<>();
        if (members != null) {
            for (account.api.model.TeamMember member : members) {
                result.add(new TeamMember(member.getUserId(), member.getUsername()));
            }
        }
        return result;
    }

    // ---- account status and notifications ----

    /**
     * Fields the server leaves out read as 0, false or the enums' unknown values.
     */
    public final PWAccountStatus mapAccountStatus(UserAccount item) {
        // Missing numbers read as 0 through orZero, and missing flags read as false because
        // Boolean.TRUE.equals(null) is false. For example, a null paid value gives false rather
        // than a NullPointerException on unboxing.
        return new PWAccountStatus(orZero(item.getUserId()), item.getUsername(), orZero(item.getExpirationMs()),
                Boolean.TRUE.equals(item.getPaid()), orZero(item.getMaxKeychainsCount()),
                orZero(item.getLastNotificationId()), item.getSchemaCurrentVersion(), item.getCurrentKeypairUuid(),
                Boolean.TRUE.equals(item.getShowTrialPurchases()), Boolean.TRUE.equals(item.getHasTeamsInvites()),
                orZero(item.getLoginDeviceNumber()), orZero(item.getFreeDevicesLimit()),
                orZero(item.getTotalDevicesAmount()), TeamRole.LOOKUP.findByCode(item.getTeamMemberType()),
                PlanType.LOOKUP.findByValue(item.getPlan()));
    }

    /**
     * Avoids the NullPointerException that unboxing a null Long would throw.
     */
    private static long orZero(Long value) {
        return value != null ? value : 0L;
    }

    /**
     * Avoids the NullPointerException that unboxing a null Integer would throw.
     */
    private static int orZero(Integer value) {
        return value != null ? value : 0;
    }

    /**
     * One row per event, in order; the event's data string is stored unparsed.
     */
    public final ArrayList<Notification> toNotificationEntities(ArrayList<EventRecord> items) {
        ArrayList<Notification> result = new ArrayList<>(items.size());
        for (EventRecord item : items) {
            result.add(new Notification(item.getId(), item.getType(), item.getData(), item.getCreatedAtMillis(), item.isProcessed()));
        }
        return result;
    }

    /**
     * A null row gives null.
     */
    public final PWNotification toPWNotification(Notification item) {
        if (item == null) {
            return null;
        }
        // The type is resolved through NotificationType's lookup and the data string is parsed
        // into a map.
        return new PWNotification(item.getNotificationId(), NotificationType.LOOKUP.findByType(item.getType()),
                ExtensionsKt.parseStringMap(item.getData()), item.getCreatedAt(), item.isRead());
    }

    /**
     * A push message as shown, received at createdAt and unread.
     */
    public final PushNotification toSyncRecordView(PushNotificationData item, long createdAt) {
        // createdAt comes from the caller, not from the push data.
        return new PushNotification(item.getTitle(), item.getBody(), item.getShortTitle(), item.getShortBody(),
                item.getChannel(), item.getNotificationId(), item.getImage(), item.getSalesBannerUrl(), item.getIcon(),
                item.getAction(), item.getButtons(), createdAt, false);
    }

    // ---- security dashboard ----

    /**
     * A null row gives null; missing metadata reads as an empty object.
     */
    public final ObtaDorInfo toObtaDorInfo(GaldeNorInfo item) {
        if (item == null) {
            return null;
        }
        // Read once so that the null check and the parse use the same value.
        String metadata = item.getMetadata();
        // The stored category id is turned into a PasswordRiskType, and the metadata JSON text
        // into a JsonObject.
        return new ObtaDorInfo(item.getVaultUuid(), item.getVaultRecordUuid(),
                PasswordRiskType.LOOKUP.findByCode(item.getCategoryId()), item.getGroupUuid(), item.getDate(),
                metadata != null ? ExtensionsKt.toJsonObject(metadata) : new JsonObject());
    }

    /**
     * Same result as toObtaDorInfo, including null for a null row.
     */
    public final ObtaDorInfo toFolder(GaldeNorInfo item) {
        return toObtaDorInfo(item);
    }

    /**
     * The output has the same length and order as the input, and a null element gives a null
     * entry.
     */
    public final ObtaDorInfo[] toObtaDorInfoArray(GaldeNorInfo[] items) {
        ObtaDorInfo[] result = new ObtaDorInfo[items.length];
        for (int i = 0; i < items.length; i++) {
            result[i] = toObtaDorInfo(items[i]);
        }
        return result;
    }

    public final GaldeNorInfo toFolderDb(ObtaDorInfo item) {
        // Reverse of toObtaDorInfo. The category and metadata must be non-null; metadata that was
        // null on read comes back as an empty object and is stored as "{}".
        return new GaldeNorInfo(item.getVaultUuid(), item.getVaultRecordUuid(), item.getCategory().getCode(),
                item.getGroupUuid(), item.getDate(), item.getMetadata().toString());
    }
}
