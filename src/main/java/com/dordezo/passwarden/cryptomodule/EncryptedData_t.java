/*
 * Holds one native encrypted-data value by handle and follows the same ownership and release rules
 * as the crypto module. Both public constructors create and own a native value, either empty or
 * built from a string. toCharVector returns a new owning CharVector_t.
 */
package com.dordezo.passwarden.cryptomodule;

public class EncryptedData_t {
  public transient long nativeHandle;
  public transient boolean ownsNative;

  public EncryptedData_t(long p, boolean o) {
    this.ownsNative = o;
    this.nativeHandle = p;
  }

  /**
   * Maps null to 0, so callers can pass an absent value without checking for null first.
   */
  public static long getPointer(EncryptedData_t value) {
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
        CppCryptoModuleJNI.delete_EncryptedData_t(nativeHandle);
      }
      nativeHandle = 0L;
    }
  }

  public EncryptedData_t() {
    this(CppCryptoModuleJNI.new_EncryptedData_t__SWIG_0(), true);
  }

  public EncryptedData_t(String s) {
    this(CppCryptoModuleJNI.new_EncryptedData_t__SWIG_1(s), true);
  }

  /**
   * The vector wrapper is built with ownership true, so it must be released separately from this
   * object.
   */
  public CharVector_t toCharVector() {
    return new CharVector_t(CppCryptoModuleJNI.EncryptedData_t_toCharVector(nativeHandle, this), true);
  }

}
