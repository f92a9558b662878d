/*
 * Stores a keychain as a UUID primary key with optional metadata text. KeyChainRevision rows
 * reference this uuid and are deleted along with the keychain.
 */
package app.vault.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;

@Entity
public final class KeyChain2 {
   @ColumnInfo(
      name = "uuid"
   )
   @PrimaryKey
   public final String keyChainUuid;
   @ColumnInfo(
      name = "metadata"
   )
   public final String metadata;

   /**
    * The uuid must be non-null, while metadata may be null.
    */
   public KeyChain2(String uuid, String metadata) {
      Intrinsics.checkNotNullParameter(uuid, "uuid");
      this.keyChainUuid = uuid;
      this.metadata = metadata;
   }

   public final String getKeyChainUuid() {
      return this.keyChainUuid;
   }

   public final String getMetadata() {
      return this.metadata;
   }
}
