/*
 * Implements KeyChainEntityDao by mapping a KeyChainRevision onto ten DBKeyChainEntity columns,
 * with each of its two nullable KeyPair2 values split into a public and a private column. An
 * insertion adapter writes new rows. An update adapter rewrites the row whose revision uuid and
 * keychain uuid both match. insert and update each run in their own transaction. upsert and
 * replaceAll open an outer transaction around the interface defaults, so their nested calls commit
 * or roll back together.
 */
package app.vault.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.vault.db.KeyChainRevision;
import app.vault.db.KeyPair2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class KeyChainEntityDaoImpl implements KeyChainEntityDao {

  /**
   * Every statement and transaction in this class goes through this database.
   */
  public final RoomDatabase database;

  /**
   * Bind positions follow the INSERT column list: keychain uuid, revision uuid, replaced-by uuid,
   * encrypted key, client salt and metadata, then the enc and sign key pairs, two columns each.
   */
  public final EntityInsertionAdapter<KeyChainRevision> insertionAdapter;

  /**
   * Parameters 1 to 10 are the new values, and 11 and 12 are the WHERE keys. A row matches only
   * when both its revision_uuid and keychain_uuid equal the object's.
   */
  public final EntityDeletionOrUpdateAdapter<KeyChainRevision> updateAdapter;

  public KeyChainEntityDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<KeyChainRevision>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, KeyChainRevision value) {
        if (value.getKeychainUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getKeychainUuid());
        }
        if (value.getRevisionUuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getRevisionUuid());
        }
        if (value.getReplacedByUuid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getReplacedByUuid());
        }
        if (value.getEncryptedKey() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getEncryptedKey());
        }
        if (value.getClientSalt() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getClientSalt());
        }
        if (value.getMetadata() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getMetadata());
        }
        // A null pair binds NULL to both columns, just like a pair whose two keys are null.
        // KeyChainDaoImpl.fillEntities reads either case back as a null pair.
        final KeyPair2 _tmpEncKeyPair = value.getEncKeyPair();
        if (_tmpEncKeyPair != null) {
          if (_tmpEncKeyPair.getPublicKey() == null) {
            statement.bindNull(7);
          } else {
            statement.bindString(7, _tmpEncKeyPair.getPublicKey());
          }
          if (_tmpEncKeyPair.getPrivateKey() == null) {
            statement.bindNull(8);
          } else {
            statement.bindString(8, _tmpEncKeyPair.getPrivateKey());
          }
        } else {
          statement.bindNull(7);
          statement.bindNull(8);
        }
        final KeyPair2 _tmpSignKeyPair = value.getSignKeyPair();
        if (_tmpSignKeyPair != null) {
          if (_tmpSignKeyPair.getPublicKey() == null) {
            statement.bindNull(9);
          } else {
            statement.bindString(9, _tmpSignKeyPair.getPublicKey());
          }
          if (_tmpSignKeyPair.getPrivateKey() == null) {
            statement.bindNull(10);
          } else {
            statement.bindString(10, _tmpSignKeyPair.getPrivateKey());
          }
        } else {
          statement.bindNull(9);
          statement.bindNull(10);
        }
      }

      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `DBKeyChainEntity` (`keychain_uuid`,`revision_uuid`,`replaced_by_uuid`,`encrypted_key`,`client_salt`,`metadata`,`enc_keypair_public_key`,`enc_keypair_private_key`,`sign_keypairpublic_key`,`sign_keypairprivate_key`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<KeyChainRevision>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, KeyChainRevision value) {
        if (value.getKeychainUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getKeychainUuid());
        }
        if (value.getRevisionUuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getRevisionUuid());
        }
        if (value.getReplacedByUuid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getReplacedByUuid());
        }
        if (value.getEncryptedKey() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getEncryptedKey());
        }
        if (value.getClientSalt() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getClientSalt());
        }
        if (value.getMetadata() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getMetadata());
        }
        final KeyPair2 _tmpEncKeyPair = value.getEncKeyPair();
        if (_tmpEncKeyPair != null) {
          if (_tmpEncKeyPair.getPublicKey() == null) {
            statement.bindNull(7);
          } else {
            statement.bindString(7, _tmpEncKeyPair.getPublicKey());
          }
          if (_tmpEncKeyPair.getPrivateKey() == null) {
            statement.bindNull(8);
          } else {
            statement.bindString(8, _tmpEncKeyPair.getPrivateKey());
          }
        } else {
          statement.bindNull(7);
          statement.bindNull(8);
        }
        final KeyPair2 _tmpSignKeyPair = value.getSignKeyPair();
        if (_tmpSignKeyPair != null) {
          if (_tmpSignKeyPair.getPublicKey() == null) {
            statement.bindNull(9);
          } else {
            statement.bindString(9, _tmpSignKeyPair.getPublicKey());
          }
          if (_tmpSignKeyPair.getPrivateKey() == null) {
            statement.bindNull(10);
          } else {
            statement.bindString(10, _tmpSignKeyPair.getPrivateKey());
          }
        } else {
          statement.bindNull(9);
          statement.bindNull(10);
        }
        // These follow the WHERE clause order, revision first and keychain second, which is the
        // reverse of the SET list. A null uuid matches no row, so such an update returns 0.
        if (value.getRevisionUuid() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getRevisionUuid());
        }
        if (value.getKeychainUuid() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getKeychainUuid());
        }
      }

      @Override
      public String createQuery() {
        // OR IGNORE makes a constraint conflict skip the row, and a skipped row is not counted in
        // the result of update.
        return "UPDATE OR IGNORE `DBKeyChainEntity` SET `keychain_uuid` = ?,`revision_uuid` = ?,`replaced_by_uuid` = ?,`encrypted_key` = ?,`client_salt` = ?,`metadata` = ?,`enc_keypair_public_key` = ?,`enc_keypair_private_key` = ?,`sign_keypairpublic_key` = ?,`sign_keypairprivate_key` = ? WHERE `revision_uuid` = ? AND `keychain_uuid` = ?";
      }
    };
    new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM DBKeyChainEntity";
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public int update(KeyChainRevision entity) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      int _total = 0;
      _total +=updateAdapter.handle(entity);
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void replaceAll(ArrayList<KeyChainRevision> items) {
    database.beginTransaction();
    try {
      KeyChainEntityDao.super.replaceAll(items);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public long insert(KeyChainRevision entity) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      final long _result = insertionAdapter.insertAndReturnId(entity);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void upsert(KeyChainRevision item) {
    database.beginTransaction();
    try {
      KeyChainEntityDao.super.upsert(item);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
