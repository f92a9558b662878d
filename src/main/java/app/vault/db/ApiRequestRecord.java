/*
 * Stores one API request as a Room entity row: an auto-numbered id, a request type, a status, a
 * data id, a map of string parameters and a string payload. The constructors and copy reject null
 * in every reference field, and the mask-driven constructor and copy$default fill in arguments
 * left out by the caller. The vault, record and keypair UUID, show-records and last-revision
 * accessors read fixed keys out of the parameter map rather than separate columns. Status is the
 * only field that can change after construction.
 */
package app.vault.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.model.enums.TaskStatus;
import app.network.RequestType;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Entity
public final class ApiRequestRecord {
   /**
    * With autoGenerate, Room assigns the next id when the row is inserted with 0 here, which is
    * why the mask constructor substitutes 0 for an omitted id.
    */
   @PrimaryKey(autoGenerate = true)
   @ColumnInfo(name = "id")
   public final long recordId;
   @ColumnInfo(name = "type")
   public final RequestType requestType;
   /**
    * Status is the one non-final field, and equals and hashCode both read it, so calling setStatus
    * on a record held in a HashSet or used as a HashMap key leaves it filed under its old hash.
    */
   @ColumnInfo(name = "status")
   public TaskStatus status;
   @ColumnInfo(name = "dataID")
   public final String dataId;
   /**
    * The accessors at the end of the class read their values from this map. Constructors and copy
    * store the same map reference, so a copy and its source share one map.
    */
   @ColumnInfo(name = "request_params")
   public final HashMap<String, String> requestParams;
   @ColumnInfo(name = "data")
   public final String payload;

   /**
    * Every reference argument is checked before any field is assigned, so a null type, status,
    * dataId, map or payload throws and no partly built record exists.
    */
   public ApiRequestRecord(long recordId, RequestType requestType, TaskStatus status, String dataId, HashMap<String, String> requestParams, String payload) {
      Intrinsics.checkNotNullParameter(requestType, "type");
      Intrinsics.checkNotNullParameter(status, "status");
      Intrinsics.checkNotNullParameter(dataId, "dataID");
      Intrinsics.checkNotNullParameter(requestParams, "requestParams");
      Intrinsics.checkNotNullParameter(payload, "data");
      this.recordId = recordId;
      this.requestType = requestType;
      this.status = status;
      this.dataId = dataId;
      this.requestParams = requestParams;
      this.payload = payload;
   }

   // Default-argument constructor: bit 1 of the mask replaces the id with 0
   public ApiRequestRecord(long recordId, RequestType requestType, TaskStatus status, String dataId, HashMap requestParams, String payload, int mask, DefaultConstructorMarker marker) {
      // For example, passing id 99 with mask 1 yields recordId 0. Only the low bit is tested, so
      // every other argument passes through unchanged.
      this((mask & 1) != 0 ? 0L : recordId, requestType, status, dataId, requestParams, payload);
   }

   // Default-argument copy: every set bit of the mask takes that value from the source
   public static ApiRequestRecord copy$default(ApiRequestRecord source, long recordId, RequestType requestType, TaskStatus status, String dataId, HashMap requestParams, String payload, int mask, Object marker) {
      // The bits map to parameters in order: 1 id, 2 type, 4 status, 8 dataId, 16 params, 32
      // payload. To change only the status, pass mask 59 (1+2+8+16+32), so the other five values
      // come from the source.
      if ((mask & 1) != 0) {
         recordId = source.recordId;
      }

      if ((mask & 2) != 0) {
         requestType = source.requestType;
      }

      if ((mask & 4) != 0) {
         status = source.status;
      }

      if ((mask & 8) != 0) {
         dataId = source.dataId;
      }

      if ((mask & 16) != 0) {
         requestParams = source.requestParams;
      }

      if ((mask & 32) != 0) {
         payload = source.payload;
      }

      // Any field whose bit is clear keeps the passed argument, so a null left there reaches
      // copy's checks and throws.
      return source.copy(recordId, requestType, status, dataId, requestParams, payload);
   }

   public final ApiRequestRecord copy(long recordId, RequestType requestType, TaskStatus status, String dataId, HashMap<String, String> requestParams, String payload) {
      Intrinsics.checkNotNullParameter(requestType, "type");
      Intrinsics.checkNotNullParameter(status, "status");
      Intrinsics.checkNotNullParameter(dataId, "dataID");
      Intrinsics.checkNotNullParameter(requestParams, "requestParams");
      Intrinsics.checkNotNullParameter(payload, "data");
      return new ApiRequestRecord(recordId, requestType, status, dataId, requestParams, payload);
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ApiRequestRecord)) {
         return false;
      } else {
         ApiRequestRecord that = (ApiRequestRecord)other;
         // All six fields are compared, including the generated id, so a record carrying id 0
         // differs from an otherwise identical one carrying a nonzero id.
         if (this.recordId != that.recordId) {
            return false;
         } else if (this.requestType != that.requestType) {
            return false;
         } else if (this.status != that.status) {
            return false;
         } else if (!Intrinsics.areEqual(this.dataId, that.dataId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.requestParams, that.requestParams)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.payload, that.payload);
         }
      }
   }

   @Override
   public int hashCode() {
      int result = Long.hashCode(this.recordId);
      return ((((result * 31 + this.requestType.hashCode()) * 31 + this.status.hashCode()) * 31 + this.dataId.hashCode()) * 31 + this.requestParams.hashCode()) * 31 + this.payload.hashCode();
   }

   @Override
   public String toString() {
      long id = this.recordId;
      RequestType type = this.requestType;
      TaskStatus currentStatus = this.status;
      String dataIdValue = this.dataId;
      HashMap<String, String> params = this.requestParams;
      return "DBAPIRequest(id=" + id + ", type=" + type + ", status=" + currentStatus + ", dataID=" + dataIdValue + ", requestParams=" + params + ", data=" + this.payload + ")";
   }

   public final long getRecordId() {
      return this.recordId;
   }

   public final RequestType getRequestType() {
      return this.requestType;
   }

   public final TaskStatus getStatus() {
      return this.status;
   }

   public final void setStatus(TaskStatus status) {
      Intrinsics.checkNotNullParameter(status, "<set-?>");
      this.status = status;
   }

   public final String getDataId() {
      return this.dataId;
   }

   public final HashMap<String, String> getRequestParams() {
      return this.requestParams;
   }

   public final String getPayload() {
      return this.payload;
   }

   /**
    * A missing key yields an empty string rather than null, and the record and keypair accessors
    * below behave the same way.
    */
   public final String getVaultUuid() {
      String value = this.requestParams.get("vaultUUId");
      return value != null ? value : "";
   }

   public final String getRecordUuid() {
      String value = this.requestParams.get("recordUUId");
      return value != null ? value : "";
   }

   public final String getKeypairUuid() {
      String value = this.requestParams.get("keypairUuid");
      return value != null ? value : "";
   }

   /**
    * A missing key yields 0. A present value must be a decimal int: "12" gives 12, while text such
    * as "abc" or a number beyond int range makes Integer.parseInt throw NumberFormatException.
    */
   public final int getShowRecords() {
      String value = this.requestParams.get("showRecords");
      return value != null ? Integer.parseInt(value) : 0;
   }

   /**
    * This uses the same parsing rule as getShowRecords: an absent key gives 0 and non-numeric text
    * throws.
    */
   public final int getLastRevisionId() {
      String value = this.requestParams.get("lastRevisionId");
      return value != null ? Integer.parseInt(value) : 0;
   }
}
