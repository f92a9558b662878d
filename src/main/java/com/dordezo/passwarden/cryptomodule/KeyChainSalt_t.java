/*
 * Holds a native keychain salt by handle. It can be created empty or from a string and read back
 * as a String. Release follows the shared rule: delete only when owned, then zero the handle.
 */
package com.dordezo.passwarden.cryptomodule;

public class KeyChainSalt_t {
  public transient long nativeHandle;
  public transient boolean ownsNative;

  public KeyChainSalt_t(long p, boolean o) {
    this.ownsNative = o;
    this.nativeHandle = p;
  }

  public static long getPointer(KeyChainSalt_t value) {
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
        CppCryptoModuleJNI.delete_KeyChainSalt_t(nativeHandle);
      }
      nativeHandle = 0L;
    }
  }

  public KeyChainSalt_t() {
    this(CppCryptoModuleJNI.new_KeyChainSalt_t__SWIG_0(), true);
  }

  /**
   * Builds an owned native salt from the given string.
   */
  public KeyChainSalt_t(String s) {
    this(CppCryptoModuleJNI.new_KeyChainSalt_t__SWIG_1(s), true);
  }

  /**
   * Reads the salt value from native code each time it is called.
   */
  public String getValue() {
    return CppCryptoModuleJNI.KeyChainSalt_t_get(nativeHandle, this);
  }

}
