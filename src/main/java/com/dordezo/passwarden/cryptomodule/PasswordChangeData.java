/*
 * Wraps a native object holding an old key chain, a new key chain and a service encrypted key,
 * each read as a non-owning wrapper. Release frees the native object only when this wrapper owns
 * it.
 */
package com.dordezo.passwarden.cryptomodule;

public class PasswordChangeData {
  public transient long nativePointer;
  public transient boolean ownsNative;

  public PasswordChangeData(long cPtr, boolean aCpOwnsMemory) {
      ownsNative = aCpOwnsMemory;
      nativePointer = cPtr;
  }

  public synchronized void release() {
    if (nativePointer != 0) {
      if (ownsNative) {
        ownsNative = false;
        CppCryptoModuleJNI.delete_PasswordChangeData(nativePointer);
      }
      nativePointer = 0;
    }
  }

  /**
   * Returns null when the native pointer is zero. The wrapper does not own the key chain, so
   * releasing it frees nothing.
   */
  public KeyChain getNewKeychain() {
    long cPtr = CppCryptoModuleJNI.PasswordChangeData_new_keychain_get(nativePointer, this);
    return (cPtr == 0) ? null : new KeyChain(cPtr, false);
  }

  public KeyChain getOldKeychain() {
    long cPtr = CppCryptoModuleJNI.PasswordChangeData_old_keychain_get(nativePointer, this);
    return (cPtr == 0) ? null : new KeyChain(cPtr, false);
  }

  public EncryptedKey_t getServiceEncryptedKey() {
    long cPtr = CppCryptoModuleJNI.PasswordChangeData_service_encrypted_key_get(nativePointer, this);
    return (cPtr == 0) ? null : new EncryptedKey_t(cPtr, false);
  }

  @Override
  public void finalize() {
    release();
  }

  /**
   * Allocates and owns a new native object.
   */
  public PasswordChangeData() {
    this(CppCryptoModuleJNI.new_PasswordChangeData(), true);
  }

}
