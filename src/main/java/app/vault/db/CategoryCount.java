/*
 * Holds one row of a grouped query result, a category id and its count, read from columns named
 * category_id and count. It has no @Entity, so it owns no table.
 */
package app.vault.db;

import androidx.room.ColumnInfo;

public final class CategoryCount {
   @ColumnInfo(
      name = "category_id"
   )
   public final int categoryId;
   @ColumnInfo(
      name = "count"
   )
   public final int count;

   public CategoryCount(int categoryId, int count) {
      this.categoryId = categoryId;
      this.count = count;
   }

   public final int getCategoryId() {
      return this.categoryId;
   }

   public final int getCount() {
      return this.count;
   }
}
