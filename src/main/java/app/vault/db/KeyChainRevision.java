/*
 * Stores one revision of a keychain, keyed by the revision and keychain UUID pair and removed when
 * its parent KeyChain2 row is deleted. It carries the same key material columns as KeyChainEntry,
 * plus a nullable replaced_by_uuid column. KeyChainWithRevisions gathers these rows for each
 * keychain.
 */
package app.vault.db;

import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.ForeignKey;

import kotlin.jvm.internal.Intrinsics;

/**
 * Because the key is composite, the same revision UUID may appear under different keychains, but
 * only once within any one keychain.
 */
@Entity(
   foreignKeys = {@ForeignKey(
   entity = KeyChain2.class,
   parentColumns = {"uuid"},
   childColumns = {"keychain_uuid"},
   onDelete = 5
)},
   primaryKeys = {"revision_uuid", "keychain_uuid"}
)
public final class KeyChainRevision {
   // This column gets its own index because the composite key starts with revision_uuid, and that
   // key's index therefore does not serve lookups or cascades by keychain.
   @ColumnInfo(
      name = "keychain_uuid",
      index = true
   )
   public final String keychainUuid;
   @ColumnInfo(
      name = "revision_uuid",
      index = true
   )
   public final String revisionUuid;
   @ColumnInfo(
      name = "replaced_by_uuid"
   )
   public final String replacedByUuid;
   @ColumnInfo(
      name = "encrypted_key"
   )
   public final String encryptedKey;
   @Embedded(
      prefix = "enc_keypair_"
   )
   public final KeyPair2 encKeyPair;
   @Embedded(
      prefix = "sign_keypair"
   )
   public final KeyPair2 signKeyPair;
   @ColumnInfo(
      name = "client_salt"
   )
   public final String clientSalt;
   @ColumnInfo(
      name = "metadata"
   )
   public final String metadata;

   // Unlike KeyChainEntry, encryptedKey and metadata are not checked and may be null. Both UUIDs,
   // both key pairs and the salt must be non-null.
   public KeyChainRevision(String keyChainUUID, String revisionUUID, String replacedByUuid, String encryptedKey, KeyPair2 encKeyPair, KeyPair2 signKeyPair, String clientSalt, String metadata) {
      Intrinsics.checkNotNullParameter(keyChainUUID, "keyChainUUID");
      Intrinsics.checkNotNullParameter(revisionUUID, "revisionUUID");
      Intrinsics.checkNotNullParameter(encKeyPair, "encKeyPair");
      Intrinsics.checkNotNullParameter(signKeyPair, "signKeyPair");
      Intrinsics.checkNotNullParameter(clientSalt, "clientSalt");
      this.keychainUuid = keyChainUUID;
      this.revisionUuid = revisionUUID;
      this.replacedByUuid = replacedByUuid;
      this.encryptedKey = encryptedKey;
      this.encKeyPair = encKeyPair;
      this.signKeyPair = signKeyPair;
      this.clientSalt = clientSalt;
      this.metadata = metadata;
   }

   public final String getKeychainUuid() {
      return this.keychainUuid;
   }

   public final String getRevisionUuid() {
      return this.revisionUuid;
   }

   public final String getReplacedByUuid() {
      return this.replacedByUuid;
   }

   public final String getEncryptedKey() {
      return this.encryptedKey;
   }

   public final KeyPair2 getEncKeyPair() {
      return this.encKeyPair;
   }

   public final KeyPair2 getSignKeyPair() {
      return this.signKeyPair;
   }

   public final String getClientSalt() {
      return this.clientSalt;
   }

   public final String getMetadata() {
      return this.metadata;
   }
}
