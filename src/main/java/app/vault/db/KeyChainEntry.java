/*
 * Stores one keychain entry: its own UUID key, the keychain and revision UUIDs it names, an
 * encrypted key, an encryption key pair and a signing key pair flattened into columns, a client
 * salt and optional client metadata. Unlike KeyChainRevision, it declares no foreign key, so no
 * cascade ties it to KeyChain2 rows. It overrides neither equals nor hashCode, so instances
 * compare by identity.
 */
package app.vault.db;

import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;

@Entity
public final class KeyChainEntry {
   @ColumnInfo(
      name = "uuid"
   )
   @PrimaryKey
   public final String entryUuid;
   @ColumnInfo(
      name = "keychain_uuid"
   )
   public final String keychainUuid;
   @ColumnInfo(
      name = "keychain_revision_uuid"
   )
   public final String keychainRevisionUuid;
   @ColumnInfo(
      name = "encrypted_key"
   )
   public final String encryptedKey;
   /**
    * Embedded prefixes are prepended verbatim to KeyPair2's column names. That gives
    * enc_keypair_public_key and enc_keypair_private_key here, and sign_keypairpublic_key and
    * sign_keypairprivate_key below, so renaming either prefix changes the table's columns.
    */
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
      name = "client_metadata"
   )
   public final String clientMetadata;

   /**
    * Every argument except clientMetadata must be non-null. A null one throws before any field is
    * assigned.
    */
   public KeyChainEntry(String uuid, String keychainUUID, String keyChainRevisionUUID, String encryptedKey, KeyPair2 encKeyPair, KeyPair2 signKeyPair, String clientSalt, String clientMetadata) {
      Intrinsics.checkNotNullParameter(uuid, "uuid");
      Intrinsics.checkNotNullParameter(keychainUUID, "keychainUUID");
      Intrinsics.checkNotNullParameter(keyChainRevisionUUID, "keyChainRevisionUUID");
      Intrinsics.checkNotNullParameter(encryptedKey, "encryptedKey");
      Intrinsics.checkNotNullParameter(encKeyPair, "encKeyPair");
      Intrinsics.checkNotNullParameter(signKeyPair, "signKeyPair");
      Intrinsics.checkNotNullParameter(clientSalt, "clientSalt");
      this.entryUuid = uuid;
      this.keychainUuid = keychainUUID;
      this.keychainRevisionUuid = keyChainRevisionUUID;
      this.encryptedKey = encryptedKey;
      this.encKeyPair = encKeyPair;
      this.signKeyPair = signKeyPair;
      this.clientSalt = clientSalt;
      this.clientMetadata = clientMetadata;
   }

   public final String getEntryUuid() {
      return this.entryUuid;
   }

   public final String getKeychainUuid() {
      return this.keychainUuid;
   }

   public final String getKeychainRevisionUuid() {
      return this.keychainRevisionUuid;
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

   public final String getClientMetadata() {
      return this.clientMetadata;
   }
}
