/*
 * Wraps a native service key chain whose fields are a client salt, an encrypted key, an encryption
 * key pair, a signing key pair, a parent UUID, a parent revision UUID and its own UUID. Each
 * getter returns a non-owning wrapper, or null for a zero pointer. Each setter hands the native
 * side both the value's raw handle and the Java value itself. Release deletes the native object
 * only when this wrapper owns it.
 */
package com.dordezo.passwarden.cryptomodule;

public class ServiceKeyChain {
  public transient long nativePointer;
  public transient boolean ownsNative;

  public ServiceKeyChain(long cPtr, boolean aCpOwnsMemory) {
      ownsNative = aCpOwnsMemory;
      nativePointer = cPtr;
  }

  /**
   * Returns 0 for null; ownership stays with aObj.
   */
  public static long getPointer(ServiceKeyChain aObj) {
      return (aObj == null) ? 0 : aObj.nativePointer;
  }

  public synchronized void release() {
    if (nativePointer != 0) {
      if (ownsNative) {
        ownsNative = false;
        CppCryptoModuleJNI.delete_ServiceKeyChain(nativePointer);
      }
      nativePointer = 0;
    }
  }

  public KeyChainSalt_t getClientSalt() {
    // The returned salt is non-owning, and passing this keeps this wrapper reachable for the
    // native call.
    long cPtr = CppCryptoModuleJNI.ServiceKeyChain_client_salt_get(nativePointer, this);
    return (cPtr == 0) ? null : new KeyChainSalt_t(cPtr, false);
  }

  public void setClientSalt(KeyChainSalt_t value) {
    // A null value is sent as a 0 handle; the Java value is passed too, keeping it reachable for
    // the call.
    CppCryptoModuleJNI.ServiceKeyChain_client_salt_set(nativePointer, this, KeyChainSalt_t.getPointer(value), value);
  }

  public EncryptedKey_t getEncryptedKey() {
    long cPtr = CppCryptoModuleJNI.ServiceKeyChain_encrypted_key_get(nativePointer, this);
    return (cPtr == 0) ? null : new EncryptedKey_t(cPtr, false);
  }

  public void setEncryptedKey(EncryptedKey_t value) {
    CppCryptoModuleJNI.ServiceKeyChain_encrypted_key_set(nativePointer, this, EncryptedKey_t.getPointer(value), value);
  }

  public KeyPair getKeyPairEncrypt() {
    // Encryption and signing key pairs are read from separate native fields but wrapped in the
    // same non-owning way.
    long cPtr = CppCryptoModuleJNI.ServiceKeyChain_keypair_encrypt_get(nativePointer, this);
    return (cPtr == 0) ? null : new KeyPair(cPtr, false);
  }

  public void setKeyPairEncrypt(KeyPair value) {
    CppCryptoModuleJNI.ServiceKeyChain_keypair_encrypt_set(nativePointer, this, KeyPair.getPointer(value), value);
  }

  public KeyPair getKeyPairSign() {
    long cPtr = CppCryptoModuleJNI.ServiceKeyChain_keypair_sign_get(nativePointer, this);
    return (cPtr == 0) ? null : new KeyPair(cPtr, false);
  }

  public void setKeyPairSign(KeyPair value) {
    CppCryptoModuleJNI.ServiceKeyChain_keypair_sign_set(nativePointer, this, KeyPair.getPointer(value), value);
  }

  @Override
  public void finalize() {
    release();
  }

  public KeyChainRevisionUUID_t getParentRevisionUuid() {
    long cPtr = CppCryptoModuleJNI.ServiceKeyChain_parent_revision_uuid_get(nativePointer, this);
    return (cPtr == 0) ? null : new KeyChainRevisionUUID_t(cPtr, false);
  }

  public void setParentRevisionUuid(KeyChainRevisionUUID_t value) {
    CppCryptoModuleJNI.ServiceKeyChain_parent_revision_uuid_set(nativePointer, this, KeyChainRevisionUUID_t.getPointer(value), value);
  }

  public KeyChainUUID_t getParentUuid() {
    long cPtr = CppCryptoModuleJNI.ServiceKeyChain_parent_uuid_get(nativePointer, this);
    return (cPtr == 0) ? null : new KeyChainUUID_t(cPtr, false);
  }

  public void setParentUuid(KeyChainUUID_t value) {
    CppCryptoModuleJNI.ServiceKeyChain_parent_uuid_set(nativePointer, this, KeyChainUUID_t.getPointer(value), value);
  }

  public ServiceKeyChainUUID_t getUuid() {
    long cPtr = CppCryptoModuleJNI.ServiceKeyChain_uuid_get(nativePointer, this);
    return (cPtr == 0) ? null : new ServiceKeyChainUUID_t(cPtr, false);
  }

  public void setUuid(ServiceKeyChainUUID_t value) {
    // Takes the raw handle from ServiceKeyChainUUID_t.getCPtr, not getPointer as the other setters
    // do.
    CppCryptoModuleJNI.ServiceKeyChain_uuid_set(nativePointer, this, ServiceKeyChainUUID_t.getCPtr(value), value);
  }

  public ServiceKeyChain() {
    // Allocates a new native key chain that this wrapper owns.
    this(CppCryptoModuleJNI.new_ServiceKeyChain(), true);
  }

}
