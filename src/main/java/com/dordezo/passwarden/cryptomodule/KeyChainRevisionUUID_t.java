/*
 * Holds a native keychain revision identifier by handle. It can be created empty or from a string,
 * and its value is read back as a String. An owning instance frees its native object once, on
 * release or finalize; a borrowed one only clears its handle.
 */
package com.dordezo.passwarden.cryptomodule;

public class KeyChainRevisionUUID_t {
  public transient long nativeHandle;
  public transient boolean ownsNative;

  public KeyChainRevisionUUID_t(long p, boolean o) {
    this.ownsNative = o;
    this.nativeHandle = p;
  }

  public static long getPointer(KeyChainRevisionUUID_t value) {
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
        CppCryptoModuleJNI.delete_KeyChainRevisionUUID_t(nativeHandle);
      }
      nativeHandle = 0L;
    }
  }

  public KeyChainRevisionUUID_t() {
    this(CppCryptoModuleJNI.new_KeyChainRevisionUUID_t__SWIG_0(), true);
  }

  public KeyChainRevisionUUID_t(String s) {
    // The string is passed to native code to build the identifier, and this wrapper owns the
    // result.
    this(CppCryptoModuleJNI.new_KeyChainRevisionUUID_t__SWIG_1(s), true);
  }

  /**
   * Fetched from native code on each call rather than stored in Java.
   */
  public String getValue() {
    return CppCryptoModuleJNI.KeyChainRevisionUUID_t_get(nativeHandle, this);
  }

}
