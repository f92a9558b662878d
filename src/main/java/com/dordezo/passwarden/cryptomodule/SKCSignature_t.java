/*
 * Wraps a native signature that reads back as a Java string; objects built with the no-argument
 * constructor own their native memory.
 */
package com.dordezo.passwarden.cryptomodule;

public class SKCSignature_t {
  public transient long nativePointer;
  public transient boolean ownsNative;

  public SKCSignature_t(long cPtr, boolean aCpOwnsMemory) {
      ownsNative = aCpOwnsMemory;
      nativePointer = cPtr;
  }

  /**
   * Zeroes the handle whether or not it was owned, so later calls do nothing.
   */
  public synchronized void release() {
    if (nativePointer != 0) {
      if (ownsNative) {
        ownsNative = false;
        CppCryptoModuleJNI.delete_SKCSignature_t(nativePointer);
      }
      nativePointer = 0;
    }
  }

  public java.lang.String getSignature() {
    return CppCryptoModuleJNI.SKCSignature_t_get(nativePointer, this);
  }

  @Override
  public void finalize() {
    release();
  }

  public SKCSignature_t() {
    this(CppCryptoModuleJNI.new_SKCSignature_t__SWIG_0(), true);
  }

}
