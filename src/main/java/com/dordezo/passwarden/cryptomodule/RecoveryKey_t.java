/*
 * Wraps a native recovery key created empty or from a string. getKey returns its contents as a
 * Java string, and release deletes it when owned.
 */
package com.dordezo.passwarden.cryptomodule;

public class RecoveryKey_t {
  public transient long nativePointer;
  public transient boolean ownsNative;

  public RecoveryKey_t(long cPtr, boolean aCpOwnsMemory) {
      ownsNative = aCpOwnsMemory;
      nativePointer = cPtr;
  }

  /**
   * Null maps to a 0 handle; ownership is not transferred.
   */
  public static long getPointer(RecoveryKey_t aObj) {
      return (aObj == null) ? 0 : aObj.nativePointer;
  }

  public synchronized void release() {
    if (nativePointer != 0) {
      if (ownsNative) {
        ownsNative = false;
        CppCryptoModuleJNI.delete_RecoveryKey_t(nativePointer);
      }
      nativePointer = 0;
    }
  }

  public java.lang.String getKey() {
    return CppCryptoModuleJNI.RecoveryKey_t_get(nativePointer, this);
  }

  @Override
  public void finalize() {
    release();
  }

  public RecoveryKey_t() {
    this(CppCryptoModuleJNI.new_RecoveryKey_t__SWIG_0(), true);
  }

  /**
   * Builds the native key from string and takes ownership of it.
   */
  public RecoveryKey_t(java.lang.String string) {
    this(CppCryptoModuleJNI.new_RecoveryKey_t__SWIG_1(string), true);
  }

}
