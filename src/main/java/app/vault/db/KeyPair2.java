/*
 * Holds a public key string and a private key string, with no table of its own, and is embedded
 * into KeyChainEntry and KeyChainRevision under a column prefix. Both strings are required, and
 * equality and hashing use both.
 */
package app.vault.db;

import androidx.room.ColumnInfo;

import kotlin.jvm.internal.Intrinsics;

public final class KeyPair2 {
   /**
    * The embedding field's prefix is prepended to these column names, so this one class maps to
    * different columns in each place it is embedded.
    */
   @ColumnInfo(
      name = "public_key"
   )
   public final String publicKey;
   @ColumnInfo(
      name = "private_key"
   )
   public final String privateKey;

   public KeyPair2(String publicKey, String privateKey) {
      Intrinsics.checkNotNullParameter(publicKey, "publicKey");
      Intrinsics.checkNotNullParameter(privateKey, "privateKey");
      this.publicKey = publicKey;
      this.privateKey = privateKey;
   }

   @Override
   public String toString() {
      String publicValue = this.publicKey;
      String privateValue = this.privateKey;
      return "DBKeyPair(publicKey=" + publicValue + ", privateKey=" + privateValue + ")";
   }

   @Override
   public int hashCode() {
      // Example: public "a" (hash 97) and private "b" (98) hash to 97*31+98 = 3105.
      return this.publicKey.hashCode() * 31 + this.privateKey.hashCode();
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof KeyPair2)) {
         return false;
      } else {
         KeyPair2 that = (KeyPair2)other;
         if (!Intrinsics.areEqual(this.publicKey, that.publicKey)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.privateKey, that.privateKey);
         }
      }
   }

   public final String getPublicKey() {
      return this.publicKey;
   }

   public final String getPrivateKey() {
      return this.privateKey;
   }
}
