/*
 * Holds a native keychain identifier by handle. It can be created empty or from a string and read
 * back as a String. Many crypto module calls take it to pick a keychain, passing its handle, or 0
 * for null.
 */
package com.dordezo.passwarden.cryptomodule;

public class KeyChainUUID_t {
  public transient long nativeHandle;
  public transient boolean ownsNative;

  public KeyChainUUID_t(long p, boolean o) {
    this.ownsNative = o;
    this.nativeHandle = p;
  }

  public static long getPointer(KeyChainUUID_t value) {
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
        CppCryptoModuleJNI.delete_KeyChainUUID_t(nativeHandle);
      }
      nativeHandle = 0L;
    }
  }

  public KeyChainUUID_t() {
    this(CppCryptoModuleJNI.new_KeyChainUUID_t__SWIG_0(), true);
  }

  /**
   * Builds an owned native identifier from the given string.
   */
  public KeyChainUUID_t(String s) {
    this(CppCryptoModuleJNI.new_KeyChainUUID_t__SWIG_1(s), true);
  }

  /**
   * Reads the identifier from native code on each call.
   */
  public String getValue() {
    return CppCryptoModuleJNI.KeyChainUUID_t_get(nativeHandle, this);
  }

}
