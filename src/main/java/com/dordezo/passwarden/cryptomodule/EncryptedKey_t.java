/*
 * Holds a native encrypted key by handle, created empty or from a string and read back as a Java
 * String. Ownership and release behave as in the other wrappers: owned objects are deleted once,
 * borrowed ones only lose their handle.
 */
package com.dordezo.passwarden.cryptomodule;

public class EncryptedKey_t {
  public transient long nativeHandle;
  public transient boolean ownsNative;

  public EncryptedKey_t(long p, boolean o) {
    this.ownsNative = o;
    this.nativeHandle = p;
  }

  public static long getPointer(EncryptedKey_t value) {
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
        CppCryptoModuleJNI.delete_EncryptedKey_t(nativeHandle);
      }
      nativeHandle = 0L;
    }
  }

  /**
   * Fetches the value from native code on every call. Nothing is cached on the Java side.
   */
  public String getValue() {
    return CppCryptoModuleJNI.EncryptedKey_t_get(nativeHandle, this);
  }

  public EncryptedKey_t() {
    this(CppCryptoModuleJNI.new_EncryptedKey_t__SWIG_0(), true);
  }

  /**
   * The string goes straight to native code, and the resulting object is owned by this wrapper.
   */
  public EncryptedKey_t(String s) {
    this(CppCryptoModuleJNI.new_EncryptedKey_t__SWIG_1(s), true);
  }

}
