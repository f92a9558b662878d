/*
 * Holds a native key pair record with a private-key field and a public-key field, reached through
 * get and set pairs. Setters pass the value's handle, with null becoming 0. Getters return
 * borrowed wrappers, or null for a 0 pointer. Only a KeyPair created by its no-argument
 * constructor frees its native record.
 */
package com.dordezo.passwarden.cryptomodule;

public class KeyPair {
  public transient long nativeHandle;
  public transient boolean ownsNative;

  public KeyPair(long p, boolean o) {
    this.ownsNative = o;
    this.nativeHandle = p;
  }

  public static long getPointer(KeyPair value) {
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
        CppCryptoModuleJNI.delete_KeyPair(nativeHandle);
      }
      nativeHandle = 0L;
    }
  }

  public KeyPair() {
    this(CppCryptoModuleJNI.new_KeyPair(), true);
  }

  public void setPrivkey(PrivKey_t value) {
    CppCryptoModuleJNI.KeyPair_privkey_set(nativeHandle, this, PrivKey_t.getPointer(value), value);
  }

  public PrivKey_t getPrivkey() {
    long cPtr = CppCryptoModuleJNI.KeyPair_privkey_get(nativeHandle, this);
    // The key wrapper is built with ownership false, so releasing it leaves the native key
    // untouched.
    return (cPtr == 0L) ? null : new PrivKey_t(cPtr, false);
  }

  public void setPubkey(PubKey_t value) {
    CppCryptoModuleJNI.KeyPair_pubkey_set(nativeHandle, this, PubKey_t.getPointer(value), value);
  }

  public PubKey_t getPubkey() {
    long cPtr = CppCryptoModuleJNI.KeyPair_pubkey_get(nativeHandle, this);
    // Returns null when native code reports a 0 pointer, so check for null before calling methods
    // on the result.
    return (cPtr == 0L) ? null : new PubKey_t(cPtr, false);
  }

}
