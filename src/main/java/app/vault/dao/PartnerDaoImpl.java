/*
 * Implements PartnerDao through Room over the DBPartner table, where rows are addressed by vault
 * UUID plus member id and also hold a username and a permissions mask. The constructor builds the
 * insert and update adapters and the reusable delete statements once, and the methods then borrow
 * them. Every write runs inside a transaction ended in a finally block, so a thrown error rolls it
 * back. Every read binds its argument, maps cursor rows to VaultMember objects, and closes the
 * cursor and releases the query afterwards.
 */
package app.vault.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.vault.db.VaultMember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PartnerDaoImpl implements PartnerDao {
  // Shared by all methods for transactions and queries.
  public final RoomDatabase database;

  public final EntityInsertionAdapter<VaultMember> __insertAdapterOfVaultMember;

  public final EntityDeletionOrUpdateAdapter<VaultMember> __updateAdapterOfVaultMember;

  // Compiled once and handed out by acquire; each caller must release it afterwards so later calls
  // can reuse it.
  public final SharedSQLiteStatement __preparedStmtOfDeleteByVaultUuid;

  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public PartnerDaoImpl(RoomDatabase __db) {
    this.database = __db;
    // Bind positions follow the column order in createQuery: 1 vault_uuid, 2 id, 3 username, 4
    // permissions_mask. Null strings are bound as SQL NULL because bindString does not accept
    // null.
    this.__insertAdapterOfVaultMember = new EntityInsertionAdapter<VaultMember>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement, VaultMember entity) {
        if (entity.getVaultUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getVaultUuid());
        }
        statement.bindLong(2, entity.getMemberId());
        if (entity.getUsername() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUsername());
        }
        statement.bindLong(4, entity.getPermissionsMask());
      }

      @Override
      public String createQuery() {
        // With OR IGNORE, inserting a row whose key already exists is skipped instead of failing.
        return "INSERT OR IGNORE INTO `DBPartner` (`vault_uuid`,`id`,`username`,`permissions_mask`) VALUES (?,?,?,?)";
      }
    };
    new EntityDeletionOrUpdateAdapter<VaultMember>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement, VaultMember entity) {
        if (entity.getVaultUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getVaultUuid());
        }
        statement.bindLong(2, entity.getMemberId());
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `DBPartner` WHERE `vault_uuid` = ? AND `id` = ?";
      }
    };
    // Positions 1 to 4 fill the SET list and 5 to 6 the WHERE clause, all from the same entity.
    // For a member with vault "v1" and id 7, the row with vault_uuid v1 and id 7 gets that
    // member's username and mask, and its key columns are rewritten to the values they already
    // hold.
    this.__updateAdapterOfVaultMember = new EntityDeletionOrUpdateAdapter<VaultMember>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement, VaultMember entity) {
        if (entity.getVaultUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getVaultUuid());
        }
        statement.bindLong(2, entity.getMemberId());
        if (entity.getUsername() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUsername());
        }
        statement.bindLong(4, entity.getPermissionsMask());
        if (entity.getVaultUuid() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getVaultUuid());
        }
        statement.bindLong(6, entity.getMemberId());
      }

      @Override
      public String createQuery() {
        // With OR IGNORE, an update that would break a constraint changes nothing instead of
        // throwing.
        return "UPDATE OR IGNORE `DBPartner` SET `vault_uuid` = ?,`id` = ?,`username` = ?,`permissions_mask` = ? WHERE `vault_uuid` = ? AND `id` = ?";
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DBPartner WHERE id==?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByVaultUuid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DBPartner WHERE vault_uuid=?";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DBPartner";
        return _query;
      }
    };
  }

  @Override
  public long insert(final VaultMember member) {
    // The insert runs in its own transaction; when called inside an outer one, it nests and
    // commits only when the outer one does.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // Returns the new row id; on Android, a row skipped by OR IGNORE reports -1.
      long _result = this.__insertAdapterOfVaultMember.insertAndReturnId(member);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public int update(final VaultMember member) {
    this.database.assertNotSuspendingTransaction();
    int _total = 0;
    this.database.beginTransaction();
    try {
      // handle returns the number of rows the UPDATE changed, and 0 when no row has this member's
      // vault UUID and id.
      _total +=__updateAdapterOfVaultMember.handle(member);
      this.database.setTransactionSuccessful();
      return _total;
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteByVaultUuid(final String vaultUuid) {
    this.database.assertNotSuspendingTransaction();
    // The statement is acquired before binding and released in finally after the transaction ends,
    // so it goes back to the shared slot even when execution throws.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByVaultUuid.acquire();
    // A null UUID binds NULL, and vault_uuid=NULL matches no row in SQL, so nothing is deleted.
    if (vaultUuid == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, vaultUuid);
    }
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.__preparedStmtOfDeleteByVaultUuid.release(_stmt);
    }
  }

  @Override
  public void deleteById(final long id) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteById.acquire();
    // Deletes by member id across every vault, because the WHERE clause does not check vault_uuid.
    _stmt.bindLong(1, id);
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.__preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void upsertAll(final ArrayList<VaultMember> members) {
    // Wrapping the whole batch in one transaction makes the per-member writes commit together or
    // not at all.
    this.database.beginTransaction();
    try {
      PartnerDao.PartnerTransactions.upsertAll(this, members);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public VaultMember[] getByVaultUuid(final String vaultUuid) {
    final String _sql = "SELECT * FROM DBPartner WHERE vault_uuid=?";
    // RoomSQLiteQuery.acquire takes a pooled query sized for one argument; the release in finally
    // hands it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (vaultUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vaultUuid);
    }
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop, and a missing column throws
      // instead of reading the wrong data.
      final int _cursorIndexOfVaultUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "vault_uuid");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfPermissionsMask = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions_mask");
      // The array is sized from the cursor's row count, so each row fills one slot, and an empty
      // result gives a zero-length array rather than null.
      final VaultMember[] _result = new VaultMember[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final VaultMember _item;
        final String _tmpVaultUuid;
        if (_cursor.isNull(_cursorIndexOfVaultUuid)) {
          _tmpVaultUuid = null;
        } else {
          _tmpVaultUuid = _cursor.getString(_cursorIndexOfVaultUuid);
        }
        final long _tmpMemberId;
        _tmpMemberId = _cursor.getLong(_cursorIndexOfMemberId);
        final String _tmpUsername;
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _tmpUsername = null;
        } else {
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        }
        final int _tmpPermissionsMask;
        _tmpPermissionsMask = _cursor.getInt(_cursorIndexOfPermissionsMask);
        _item = new VaultMember(_tmpVaultUuid,_tmpMemberId,_tmpUsername,_tmpPermissionsMask);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countByVaultUuid(final String vaultUuid) {
    final String _sql = "SELECT COUNT(*) FROM DBPartner WHERE vault_uuid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (vaultUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vaultUuid);
    }
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _result;
      // COUNT returns one row, but a cursor with no row still falls back to 0.
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp;
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void upsert(final VaultMember member) {
    this.database.beginTransaction();
    try {
      // The outer transaction makes whatever reads and writes the delegate performs commit
      // together.
      PartnerDao.PartnerTransactions.upsert(this, member);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  // Collections.emptyList is immutable, so callers cannot add to the returned list.
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }
}
