/*
 * Mirrors a native keychain record as pairs of get and set calls, one pair per native field. Each
 * setter passes the value's handle, and a null value becomes 0. Each getter wraps the returned
 * pointer without ownership, or returns null when the pointer is 0. Only a KeyChain made by the
 * no-argument constructor owns, and later frees, its native record.
 */
package com.dordezo.passwarden.cryptomodule;

public class KeyChain {
  public transient long nativeHandle;
  public transient boolean ownsNative;

  public KeyChain(long p, boolean o) {
    this.ownsNative = o;
    this.nativeHandle = p;
  }

  public static long getPointer(KeyChain value) {
    return (value == null) ? 0 : value.nativeHandle;
  }

  @Override
  public void finalize() {
    release();
  }

  public synchronized void release() {
    if (nativeHandle != 0L) {
      if (ownsNative) {
        ownsNative = false;
        CppCryptoModuleJNI.delete_KeyChain(nativeHandle);
      }
      nativeHandle = 0L;
    }
  }

  public KeyChain() {
    this(CppCryptoModuleJNI.new_KeyChain(), true);
  }

  public void setClientSalt(KeyChainSalt_t value) {
    // Hands the salt's handle to native code. This wrapper never takes ownership of the value
    // passed in.
    CppCryptoModuleJNI.KeyChain_client_salt_set(nativeHandle, this, KeyChainSalt_t.getPointer(value), value);
  }

  public KeyChainSalt_t getClientSalt() {
    long cPtr = CppCryptoModuleJNI.KeyChain_client_salt_get(nativeHandle, this);
    // The salt wrapper is built with ownership false, so releasing it only clears its own handle
    // and never frees the field's native data.
    return (cPtr == 0L) ? null : new KeyChainSalt_t(cPtr, false);
  }

  public void setEncryptedKey(EncryptedKey_t value) {
    CppCryptoModuleJNI.KeyChain_encrypted_key_set(nativeHandle, this, EncryptedKey_t.getPointer(value), value);
  }

  public EncryptedKey_t getEncryptedKey() {
    long cPtr = CppCryptoModuleJNI.KeyChain_encrypted_key_get(nativeHandle, this);
    return (cPtr == 0L) ? null : new EncryptedKey_t(cPtr, false);
  }

  /**
   * The encryption and signing key pairs share the KeyPair type. They differ only in which native
   * accessor reaches them.
   */
  public void setKeypairEncrypt(KeyPair value) {
    CppCryptoModuleJNI.KeyChain_keypair_encrypt_set(nativeHandle, this, KeyPair.getPointer(value), value);
  }

  public KeyPair getKeypairEncrypt() {
    long cPtr = CppCryptoModuleJNI.KeyChain_keypair_encrypt_get(nativeHandle, this);
    return (cPtr == 0L) ? null : new KeyPair(cPtr, false);
  }

  public void setKeypairSign(KeyPair value) {
    CppCryptoModuleJNI.KeyChain_keypair_sign_set(nativeHandle, this, KeyPair.getPointer(value), value);
  }

  public KeyPair getKeypairSign() {
    long cPtr = CppCryptoModuleJNI.KeyChain_keypair_sign_get(nativeHandle, this);
    return (cPtr == 0L) ? null : new KeyPair(cPtr, false);
  }

  public void setReplacedByUuid(KeyChainRevisionUUID_t value) {
    CppCryptoModuleJNI.KeyChain_replaced_by_uuid_set(nativeHandle, this, KeyChainRevisionUUID_t.getPointer(value), value);
  }

  /**
   * Both revision fields use KeyChainRevisionUUID_t. Each getter returns a borrowed wrapper, or
   * null when the native pointer is 0.
   */
  public KeyChainRevisionUUID_t getReplacedByUuid() {
    long cPtr = CppCryptoModuleJNI.KeyChain_replaced_by_uuid_get(nativeHandle, this);
    return (cPtr == 0L) ? null : new KeyChainRevisionUUID_t(cPtr, false);
  }

  public void setRevisionUuid(KeyChainRevisionUUID_t value) {
    CppCryptoModuleJNI.KeyChain_revision_uuid_set(nativeHandle, this, KeyChainRevisionUUID_t.getPointer(value), value);
  }

  public KeyChainRevisionUUID_t getRevisionUuid() {
    long cPtr = CppCryptoModuleJNI.KeyChain_revision_uuid_get(nativeHandle, this);
    return (cPtr == 0L) ? null : new KeyChainRevisionUUID_t(cPtr, false);
  }

  public void setUuid(KeyChainUUID_t value) {
    CppCryptoModuleJNI.KeyChain_uuid_set(nativeHandle, this, KeyChainUUID_t.getPointer(value), value);
  }

  public KeyChainUUID_t getUuid() {
    long cPtr = CppCryptoModuleJNI.KeyChain_uuid_get(nativeHandle, this);
    // Returns a new borrowed wrapper on each call. Two calls give two Java objects for the same
    // native field.
    return (cPtr == 0L) ? null : new KeyChainUUID_t(cPtr, false);
  }

}
