/*
 * Unlocks the key chain with a master password or, when that is empty, a recovery key, then
 * compares stored key chain identifiers and, if a vault is active, loads vaults into the crypto
 * layer. checkMasterPassword chains the steps as one Rx pipeline: prepare the crypto module, open
 * the key chain, report its UUIDs through the two setter callbacks and possibly reset fingerprint
 * and passcode, check for an active vault, then unlock. The static methods are the pipeline's
 * stages and depend on running in that order.
 */
package app.billing;

import com.dordezo.passwarden.cryptomodule.KeyChain;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.db.PWDatabase;
import com.dordezo.passwarden.repository.exceptions.PWCryptoModuleNullException;

import app.keychain.model.KeychainRevision;
import app.util.ExtensionsKt;
import app.util.Optional;
import app.vault.db.VaultAccount;
import app.vault.db.VaultEntity;

import java.util.ArrayList;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import kotlin.jvm.internal.Intrinsics;

public final class KeyChainUnlockHelper {

  public static final KeyChainUnlockHelper INSTANCE = new KeyChainUnlockHelper();
  public final static String logTag = INSTANCE.getClass().getSimpleName();

  public interface CurrentKeyChainUuidSetter {
    void setUuid(String uuid);
  }

  public interface CurrentKeyChainRevisionUuidSetter {
    void setRevisionUuid(String uuid);
  }

  /**
   * Both inputs empty throws at once, before any Single is built; the resulting Single emits true
   * only when an active vault UUID exists.
   */
  public final Single<Boolean> checkMasterPassword(String masterPassword, String recoveryKey, PWFacade facade, CryptoFacade cryptoManager, DataMapper modelConverter, PWDatabase database, PreferencesManager preferencesManager, CurrentKeyChainUuidSetter setCurrentKeyChainUUIDInterface, CurrentKeyChainRevisionUuidSetter setCurrentKeyChainRevisionUUIDInterface) {
    if (masterPassword.length() == 0 && recoveryKey.length() == 0) {
      throw new IllegalArgumentException();
    }

    // Each stage starts only after the previous one succeeds; an error at any stage ends the
    // Single with that error.
    return facade.prepareCryptoModule()
        .andThen(Single.fromCallable(() -> createKeyChain(masterPassword, cryptoManager, recoveryKey, modelConverter)))
        .flatMapCompletable(keyChain -> resolveCurrentKeyChain(setCurrentKeyChainUUIDInterface, setCurrentKeyChainRevisionUUIDInterface, preferencesManager, facade, keyChain))
        .andThen(Single.fromCallable(() -> hasStoredKeyChain(facade)))
        .flatMap(unlocked -> unlockIfNeeded(preferencesManager, facade, database, cryptoManager, modelConverter, unlocked));
  }

  /**
   * The password wins when both are given; the recovery key is used only when the password is
   * empty.
   */
  public static Optional createKeyChain(String masterPassword, CryptoFacade cryptoManager, String recoveryKey, DataMapper modelConverter) throws PWCryptoModuleNullException {
    KeyChain keyChain;
    if (masterPassword.length() > 0) {
      keyChain = cryptoManager.tryOpenKeyChainPassword(masterPassword, true);
    } else {
      if (recoveryKey.length() == 0) {
        throw new IllegalArgumentException();
      }
      keyChain = cryptoManager.tryOpenKeyChainRecoveryKey(recoveryKey, null);
    }
    return ExtensionsKt.toOptional(modelConverter.toKeyChainView(keyChain));
  }

  public static CompletableSource resolveCurrentKeyChain(
      CurrentKeyChainUuidSetter setCurrentKeyChainUUIDInterface,
      CurrentKeyChainRevisionUuidSetter setCurrentKeyChainRevisionUUIDInterface,
      PreferencesManager preferencesManager,
      PWFacade facade,
      Optional keyChainEntity
  ) {
    // An empty Optional sends null to both setters and skips the revision comparison below.
    KeychainRevision keychainRevision = (KeychainRevision) keyChainEntity.getValue();
    setCurrentKeyChainUUIDInterface.setUuid(keychainRevision != null ? keychainRevision.getKeychainUUID() : null);
    KeychainRevision keychainRevision2 = (KeychainRevision) keyChainEntity.getValue();
    setCurrentKeyChainRevisionUUIDInterface.setRevisionUuid(keychainRevision2 != null ? keychainRevision2.getRevisionUUID() : null);
    KeychainRevision keychainRevision3 = (KeychainRevision) keyChainEntity.getValue();
    String currentRevisionUuid = keychainRevision3 != null ? keychainRevision3.getRevisionUUID() : null;

    // if the previous key chain differs from the current one, reset fingerprint and passcode
    String lastKeyChainUuid = (String) preferencesManager.getStringPreference("PREF_LAST_KEY_CHAIN_UUID");
    String lastKeyChainRevisionUuid = (String) preferencesManager.getStringPreference("PREF_LAST_KEY_CHAIN_REVISION_UUID");

    // A stored key chain UUID that differs from a non-empty active vault UUID disables both unlock
    // shortcuts and returns the crypto manager reload, skipping the revision check.
    if (lastKeyChainUuid != null && lastKeyChainUuid.length() != 0) {
      String activeVaultUuid = facade.getActiveVaultUuid();
      if (activeVaultUuid != null && activeVaultUuid.length() != 0
          && !Intrinsics.areEqual(lastKeyChainUuid, facade.getActiveVaultUuid())) {
        preferencesManager.disableFingerprint();
        preferencesManager.disablePasscode();
        return facade.reloadCryptoManager();
      }
    }

    // Both revisions must be non-empty, so a first run with nothing stored changes nothing; stored
    // "a" against current "b" disables both shortcuts.
    if (lastKeyChainRevisionUuid != null && lastKeyChainRevisionUuid.length() != 0
        && currentRevisionUuid != null && currentRevisionUuid.length() != 0
        && !Intrinsics.areEqual(lastKeyChainRevisionUuid, currentRevisionUuid)) {
      preferencesManager.disableFingerprint();
      preferencesManager.disablePasscode();
    }

    return Completable.complete();
  }

  /**
   * True only for a non-null, non-empty active vault UUID.
   */
  public static Boolean hasStoredKeyChain(PWFacade facade) {
    String activeVaultUuid = facade.getActiveVaultUuid();
    return !(activeVaultUuid == null || activeVaultUuid.length() == 0);
  }

  public static SingleSource unlockIfNeeded(PreferencesManager preferencesManager, PWFacade facade, PWDatabase database, CryptoFacade cryptoManager, DataMapper modelConverter, Boolean unlocked) {
    // These saved values are what resolveCurrentKeyChain compares against on the next unlock.
    if (unlocked) {
      preferencesManager.saveStringPreference("PREF_LAST_KEY_CHAIN_UUID", facade.getActiveVaultUuid());
      preferencesManager.saveStringPreference("PREF_LAST_KEY_CHAIN_REVISION_UUID", facade.getSessionToken());
      String activeVaultUuid = facade.getActiveVaultUuid();
      // hasStoredKeyChain saw a non-empty UUID just before; checkNotNull throws if it has since
      // become null.
      Intrinsics.checkNotNull(activeVaultUuid);

      return facade.fetchKeyChainWithVault(activeVaultUuid, false)
          .flatMap(keyPair -> {
                // Vault records are loaded only when the fetch returned a key chain; finishUnlock
                // runs in both cases.
                if (keyPair.getValue() != null) {
                  return Single.fromCallable(() -> saveKeyChainRecords(database, cryptoManager, unlocked, modelConverter));
                } else {
                  return Single.just(unlocked);
                }
              }
          )
          .map(result -> finishUnlock(facade, result));
    } else {
      // With no active vault the flag passes through and no preferences are written.
      return Single.just(unlocked);
    }
  }

  /**
   * Builds one crypto vault per temporary entity from its matching record and hands them all to
   * the crypto manager in one call; an empty table adds an empty list.
   */
  public static Boolean saveKeyChainRecords(PWDatabase database, CryptoFacade cryptoManager, Boolean unlocked, DataMapper modelConverter) {
    // load accounts from the database into the crypto manager
    VaultEntity[] vaultEntities = database.getTempDao().getAll();
    ArrayList cryptoVaults = new ArrayList<>(vaultEntities.length);
    for (VaultEntity vault : vaultEntities) {
      VaultAccount account = database.getRecordDao().findVaultByUuid(vault.getUuid());
      // A temporary entity without a matching record throws here, failing the whole unlock.
      Intrinsics.checkNotNull(account);
      cryptoVaults.add(modelConverter.toCryptoVaultFromDb(vault, account));
    }

    cryptoManager.addVaults(ExtensionsKt.listToArrayList(cryptoVaults));

    return unlocked;
  }

  /**
   * Runs the four facade restore steps in this order, then passes the flag on unchanged.
   */
  public static Boolean finishUnlock(PWFacade facade, Boolean unlocked) {
    facade.restoreLastRootScreen();
    facade.ensureCurrentVault(false);
    facade.validateCurrentTag();
    facade.restoreObtaDorCategory();
    return unlocked;
  }

}
