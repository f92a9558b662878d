/*
 * Stores one notification: an auto-numbered id, type and data strings, a creation time number and
 * a read flag. Every field is final, so marking a notification read means building a new instance.
 * equals and hashCode cover all five fields.
 */
package app.vault.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;

@Entity
public final class Notification {
   /**
    * Passing 0 lets Room assign the id on insert.
    */
   @PrimaryKey(autoGenerate = true)
   @ColumnInfo(name = "id")
   public final long notificationId;
   @ColumnInfo(name = "type")
   public final String type;
   @ColumnInfo(name = "data")
   public final String data;
   @ColumnInfo(name = "created_at")
   public final long createdAt;
   @ColumnInfo(name = "read")
   public final boolean read;

   /**
    * type and data must be non-null. The id, time and flag are primitives and need no check.
    */
   public Notification(long notificationId, String type, String data, long createdAt, boolean read) {
      Intrinsics.checkNotNullParameter(type, "type");
      Intrinsics.checkNotNullParameter(data, "data");
      this.notificationId = notificationId;
      this.type = type;
      this.data = data;
      this.createdAt = createdAt;
      this.read = read;
   }

   @Override
   public String toString() {
      long id = this.notificationId;
      String typeValue = this.type;
      String dataValue = this.data;
      long created = this.createdAt;
      boolean isRead = this.read;
      return "DBNotification(id=" + id + ", type=" + typeValue + ", data=" + dataValue + ", createdAt=" + created + ", read=" + isRead + ")";
   }

   @Override
   public int hashCode() {
      // The read flag adds 1 when true and 0 when false after the last multiplication by 31. Two
      // notifications that differ only in read therefore have hashes one apart.
      int result = (((Long.hashCode(this.notificationId) * 31 + this.type.hashCode()) * 31 + this.data.hashCode()) * 31 + Long.hashCode(this.createdAt)) * 31;
      return result + (this.read ? 1 : 0);
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Notification)) {
         return false;
      } else {
         Notification that = (Notification)other;
         // Because the id is compared first, an instance built with id 0 differs from an otherwise
         // identical one carrying a generated id.
         if (this.notificationId != that.notificationId) {
            return false;
         } else if (!Intrinsics.areEqual(this.type, that.type)) {
            return false;
         } else if (!Intrinsics.areEqual(this.data, that.data)) {
            return false;
         } else if (this.createdAt != that.createdAt) {
            return false;
         } else {
            return this.read == that.read;
         }
      }
   }

   public final long getNotificationId() {
      return this.notificationId;
   }

   public final String getType() {
      return this.type;
   }

   public final String getData() {
      return this.data;
   }

   public final long getCreatedAt() {
      return this.createdAt;
   }

   public final boolean isRead() {
      return this.read;
   }
}
