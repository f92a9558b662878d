/*
 * Wraps a native private key built empty or from a string, and reads the key back as a Java
 * string.
 */
package com.dordezo.passwarden.cryptomodule;

public class PrivKey_t {
  public transient long nativePointer;
  public transient boolean ownsNative;

  public PrivKey_t(long cPtr, boolean aCpOwnsMemory) {
      ownsNative = aCpOwnsMemory;
      nativePointer = cPtr;
  }

  public static long getPointer(PrivKey_t aObj) {
      return (aObj == null) ? 0 : aObj.nativePointer;
  }

  /**
   * Ownership is dropped before the delete, so a repeat call cannot free it twice.
   */
  public synchronized void release() {
    if (nativePointer != 0) {
      if (ownsNative) {
        ownsNative = false;
        CppCryptoModuleJNI.delete_PrivKey_t(nativePointer);
      }
      nativePointer = 0;
    }
  }

  public java.lang.String getKey() {
    return CppCryptoModuleJNI.PrivKey_t_get(nativePointer, this);
  }

  @Override
  public void finalize() {
    release();
  }

  public PrivKey_t() {
    this(CppCryptoModuleJNI.new_PrivKey_t__SWIG_0(), true);
  }

  /**
   * The new native key is owned by this wrapper.
   */
  public PrivKey_t(java.lang.String data) {
    this(CppCryptoModuleJNI.new_PrivKey_t__SWIG_1(data), true);
  }

}
