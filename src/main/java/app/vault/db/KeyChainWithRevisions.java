/*
 * Pairs one keychain row with every KeyChainRevision row whose keychain_uuid equals that
 * keychain's uuid, and Room fills the list through the relation. A keychain with no revisions gets
 * an empty list.
 */
package app.vault.db;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class KeyChainWithRevisions {
   @Embedded
   public final KeyChain2 keyChain;

   @Relation(
      parentColumn = "uuid",
      entityColumn = "keychain_uuid",
      entity = KeyChainRevision.class
   )
   public final List<KeyChainRevision> revisions;

   public KeyChainWithRevisions(KeyChain2 keyChain, List<KeyChainRevision> revisions) {
      Intrinsics.checkNotNullParameter(keyChain, "keyChain");
      Intrinsics.checkNotNullParameter(revisions, "revisions");
      this.keyChain = keyChain;
      this.revisions = revisions;
   }

   public final List<KeyChainRevision> getRevisions() {
      return this.revisions;
   }
}
