/*
 * Wraps a native public key that can be created empty or from a string and read back with getKey.
 */
package com.dordezo.passwarden.cryptomodule;

public class PubKey_t {
  public transient long nativePointer;
  public transient boolean ownsNative;

  public PubKey_t(long cPtr, boolean aCpOwnsMemory) {
      ownsNative = aCpOwnsMemory;
      nativePointer = cPtr;
  }

  /**
   * Gives the raw handle for native calls, with 0 standing for a null wrapper.
   */
  public static long getPointer(PubKey_t aObj) {
      return (aObj == null) ? 0 : aObj.nativePointer;
  }

  public synchronized void release() {
    if (nativePointer != 0) {
      if (ownsNative) {
        ownsNative = false;
        CppCryptoModuleJNI.delete_PubKey_t(nativePointer);
      }
      nativePointer = 0;
    }
  }

  public java.lang.String getKey() {
    // Passes this so the wrapper stays reachable and cannot be finalized during the read.
    return CppCryptoModuleJNI.PubKey_t_get(nativePointer, this);
  }

  @Override
  public void finalize() {
    release();
  }

  public PubKey_t() {
    this(CppCryptoModuleJNI.new_PubKey_t__SWIG_0(), true);
  }

  public PubKey_t(java.lang.String data) {
    this(CppCryptoModuleJNI.new_PubKey_t__SWIG_1(data), true);
  }

}
