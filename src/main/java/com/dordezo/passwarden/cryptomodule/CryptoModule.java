/*
 * Gives Java code access to one native crypto module object through a long handle. Each operation
 * forwards that handle and the handles of its arguments to a static CppCryptoModuleJNI call.
 * Results come back in one of two forms: a CryptoStatus, mapped from the returned code by
 * CryptoStatus.fromCode, or a new OutputResult_* wrapper that owns the native result. The native
 * library is loaded when the class is initialised, so it is in place before any constructor or
 * method runs. The no-argument constructor owns its native object, which release or finalize frees
 * once and then sets the handle to 0.
 */
package com.dordezo.passwarden.cryptomodule;

import app.crypto.status.CryptoStatus;

public class CryptoModule {
  /**
   * Address of the native module as a long. It is 0 once released, and every operation passes it
   * unchanged to native code.
   */
  public transient long nativeHandle;
  /**
   * When true, release frees the native object. When false, release only forgets the handle.
   */
  public transient boolean ownsNative;

  /**
   * Adopts an existing native pointer. Pass false for a pointer whose lifetime something else
   * manages, so that release leaves it alone.
   */
  public CryptoModule(long p, boolean o) {
    this.ownsNative = o;
    this.nativeHandle = p;
  }

  /**
   * Frees the native object at garbage collection if release was never called. After an earlier
   * explicit release this does nothing, because the handle is already 0.
   */
  @Override
  public void finalize() {
    release();
  }

  /**
   * Synchronized, so that a concurrent release and finalize cannot both pass the handle check and
   * free the object twice. Example: an owning wrapper at handle 42 deletes once and drops to 0,
   * and a second call finds 0 and returns.
   */
  public synchronized void release() {
    if (nativeHandle != 0L) {
      if (ownsNative) {
        // The flag is cleared before the delete call, so a later release can never issue a second
        // delete for the same pointer, even if this one throws.
        ownsNative = false;
        CppCryptoModuleJNI.delete_CryptoModule(nativeHandle);
      }
      // The handle is zeroed whether or not the wrapper owned it, so a borrowed wrapper also stops
      // pointing at the native object.
      nativeHandle = 0L;
    }
  }

  /**
   * Creates a fresh native module and takes ownership of it.
   */
  public CryptoModule() {
    this(CppCryptoModuleJNI.new_CryptoModule__SWIG_0(), true);
  }

  /**
   * Each argument is passed both as a handle and as the Java object. The object argument keeps the
   * wrapper reachable during the native call, so its finalizer cannot free the handle mid-call.
   * The same pattern applies to every method below.
   */
  public CryptoStatus addKeyChains(KeyChainVector_t keychains) {
    return CryptoStatus.fromCode(CppCryptoModuleJNI.CryptoModule_addKeyChains(nativeHandle, this, KeyChainVector_t.getPointer(keychains), keychains));
  }

  /**
   * The result wrapper is built with ownership true, so the caller's result object frees the
   * native result when released or finalized.
   */
  public OutputResult_SKCChangeData_t addServiceKeyChain(ServiceKeyChain keychain) {
    return new OutputResult_SKCChangeData_t(CppCryptoModuleJNI.CryptoModule_addServiceKeyChain(nativeHandle, this, ServiceKeyChain.getPointer(keychain), keychain), true);
  }

  public CryptoStatus addVaults(VaultDataVector_t vaults_data) {
    return CryptoStatus.fromCode(CppCryptoModuleJNI.CryptoModule_addVaults(nativeHandle, this, VaultDataVector_t.getCPtr(vaults_data), vaults_data));
  }

  public OutputResult_PasswordChangeDataVector_t changePassword(KeyChainUUID_t uuid, MasterPassword_t mp_old, MasterPassword_t mp_new) {
    return new OutputResult_PasswordChangeDataVector_t(CppCryptoModuleJNI.CryptoModule_changePassword__SWIG_0(nativeHandle, this, KeyChainUUID_t.getPointer(uuid), uuid, MasterPassword_t.getPointer(mp_old), mp_old, MasterPassword_t.getPointer(mp_new), mp_new), true);
  }

  /**
   * Uses a different native changePassword overload from changePassword: it authenticates with a
   * recovery key instead of the old master password.
   */
  public OutputResult_PasswordChangeDataVector_t changePasswordByRecoveryKey(KeyChainUUID_t uuid, RecoveryKey_t rkey, MasterPassword_t new_mp) {
    return new OutputResult_PasswordChangeDataVector_t(CppCryptoModuleJNI.CryptoModule_changePassword__SWIG_1(nativeHandle, this, KeyChainUUID_t.getPointer(uuid), uuid, RecoveryKey_t.getPointer(rkey), rkey, MasterPassword_t.getPointer(new_mp), new_mp), true);
  }

  /**
   * The is_saved flag is passed straight through to native code. The returned keychain result is
   * owned by the caller.
   */
  public OutputResult_KeyChain_t createKeyChain(MasterPassword_t master_password, boolean is_saved) {
    return new OutputResult_KeyChain_t(CppCryptoModuleJNI.CryptoModule_createKeyChain__SWIG_0(nativeHandle, this, MasterPassword_t.getPointer(master_password), master_password, is_saved), true);
  }

  public OutputResult_ServiceKeyChain_t createServiceKeyChain(KeyChainUUID_t usk_uuid, boolean is_synced) {
    return new OutputResult_ServiceKeyChain_t(CppCryptoModuleJNI.CryptoModule_createServiceKeyChain__SWIG_0(nativeHandle, this, KeyChainUUID_t.getPointer(usk_uuid), usk_uuid, is_synced), true);
  }

  public OutputResult_VaultData_t createVault(ServiceKeyChainUUID_t skc_uuid) {
    return new OutputResult_VaultData_t(CppCryptoModuleJNI.CryptoModule_createVault(nativeHandle, this, ServiceKeyChainUUID_t.getCPtr(skc_uuid), skc_uuid), true);
  }

  public OutputResult_PlaintextData_t decryptRecord(VaultUUID_t vault_uuid, EncryptedData_t enc_data) {
    return new OutputResult_PlaintextData_t(CppCryptoModuleJNI.CryptoModule_decryptRecord(nativeHandle, this, VaultUUID_t.getCPtr(vault_uuid), vault_uuid, EncryptedData_t.getPointer(enc_data), enc_data), true);
  }

  public OutputResult_EncryptedData_t encryptRecord(VaultUUID_t vault_uuid, PlaintextData_t plain_data) {
    return new OutputResult_EncryptedData_t(CppCryptoModuleJNI.CryptoModule_encryptRecord(nativeHandle, this, VaultUUID_t.getCPtr(vault_uuid), vault_uuid, PlaintextData_t.getPointer(plain_data), plain_data), true);
  }

  public OutputResult_RecoveryKey_t getRecoveryKey(KeyChainUUID_t uuid, MasterPassword_t master_password) {
    return new OutputResult_RecoveryKey_t(CppCryptoModuleJNI.CryptoModule_getRecoveryKey(nativeHandle, this, KeyChainUUID_t.getPointer(uuid), uuid, MasterPassword_t.getPointer(master_password), master_password), true);
  }

  public CryptoStatus removeKeyChain(KeyChainUUID_t uuid) {
    return CryptoStatus.fromCode(CppCryptoModuleJNI.CryptoModule_removeKeyChain(nativeHandle, this, KeyChainUUID_t.getPointer(uuid), uuid));
  }

  public CryptoStatus removeServiceKeyChain(ServiceKeyChainUUID_t skc_uuid) {
    return CryptoStatus.fromCode(CppCryptoModuleJNI.CryptoModule_removeServiceKeyChain(nativeHandle, this, ServiceKeyChainUUID_t.getCPtr(skc_uuid), skc_uuid));
  }

  /**
   * Sends the JSON string to native code as-is. No status comes back to the Java caller.
   */
  public void setPreferredParams(String preferred_params_json_str) {
    CppCryptoModuleJNI.CryptoModule_setPreferredParams(nativeHandle, this, preferred_params_json_str);
  }

  public OutputResult_VaultKey_t shareVault(VaultUUID_t vault_uuid, PubKey_t pub_key) {
    return new OutputResult_VaultKey_t(CppCryptoModuleJNI.CryptoModule_shareVault(nativeHandle, this, VaultUUID_t.getCPtr(vault_uuid), vault_uuid, PubKey_t.getPointer(pub_key), pub_key), true);
  }

  public OutputResult_KCSignature_t signData(KeyChainUUID_t uuid, PlaintextData_t data) {
    return new OutputResult_KCSignature_t(CppCryptoModuleJNI.CryptoModule_signData__SWIG_0(nativeHandle, this, KeyChainUUID_t.getPointer(uuid), uuid, PlaintextData_t.getPointer(data), data), true);
  }

  /**
   * Calls the service-keychain overload of the native signData, so its signature type differs from
   * signData's.
   */
  public OutputResult_SKCSignature_t signDataWithServiceKeyChain(ServiceKeyChainUUID_t skc_uuid, PlaintextData_t data) {
    return new OutputResult_SKCSignature_t(CppCryptoModuleJNI.CryptoModule_signData__SWIG_1(nativeHandle, this, ServiceKeyChainUUID_t.getCPtr(skc_uuid), skc_uuid, PlaintextData_t.getPointer(data), data), true);
  }

  /**
   * Opens by keychain uuid plus recovery key. tryOpenKeyChain takes a master password and
   * tryOpenKeyChainByRecoveryKey takes a recovery key alone, each with its own native overload.
   */
  public OutputResult_KeyChain_t tryOpenKeyChainWithUuidAndRecoveryKey(KeyChainUUID_t uuid, RecoveryKey_t rkey) {
    return new OutputResult_KeyChain_t(CppCryptoModuleJNI.CryptoModule_tryOpenKeyChain__SWIG_3(nativeHandle, this, KeyChainUUID_t.getPointer(uuid), uuid, RecoveryKey_t.getPointer(rkey), rkey), true);
  }

  public OutputResult_KeyChain_t tryOpenKeyChain(MasterPassword_t master_password, boolean is_saved) {
    return new OutputResult_KeyChain_t(CppCryptoModuleJNI.CryptoModule_tryOpenKeyChain__SWIG_0(nativeHandle, this, MasterPassword_t.getPointer(master_password), master_password, is_saved), true);
  }

  public OutputResult_KeyChain_t tryOpenKeyChainByRecoveryKey(RecoveryKey_t rkey) {
    return new OutputResult_KeyChain_t(CppCryptoModuleJNI.CryptoModule_tryOpenKeyChain__SWIG_2(nativeHandle, this, RecoveryKey_t.getPointer(rkey), rkey), true);
  }

  static {
    // Runs once at class initialisation. If the library cannot be found, UnsatisfiedLinkError is
    // thrown and the class cannot be used.
    System.loadLibrary("cryptomodule");
  }
}
