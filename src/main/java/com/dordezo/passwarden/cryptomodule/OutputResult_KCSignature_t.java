/*
 * Wraps a native result holding a status code and a signature output. The ownership flag decides
 * whether release frees the native object.
 */
package com.dordezo.passwarden.cryptomodule;

import app.crypto.status.CryptoStatus;

public class OutputResult_KCSignature_t {
  public transient long nativePointer;
  public transient boolean ownsNative;

  public OutputResult_KCSignature_t(long cPtr, boolean aCpOwnsMemory) {
      ownsNative = aCpOwnsMemory;
      nativePointer = cPtr;
  }

  /**
   * Clears ownership before deleting and zeroes the handle even when not owned, so a second call
   * or the finalizer does nothing.
   */
  public synchronized void release() {
    if (nativePointer != 0) {
      if (ownsNative) {
        ownsNative = false;
        CppCryptoModuleJNI.delete_OutputResult_KCSignature_t(nativePointer);
      }
      nativePointer = 0;
    }
  }

  public KCSignature_t getOutput() {
    // Returns a non-owning wrapper, or null when the native output pointer is zero.
    long cPtr = CppCryptoModuleJNI.OutputResult_KCSignature_t_output_get(nativePointer, this);
    return (cPtr == 0) ? null : new KCSignature_t(cPtr, false);
  }

  public CryptoStatus getStatus() {
    return CryptoStatus.fromCode(CppCryptoModuleJNI.OutputResult_KCSignature_t_status_get(nativePointer, this));
  }

  @Override
  public void finalize() {
    release();
  }

  public OutputResult_KCSignature_t() {
    this(CppCryptoModuleJNI.new_OutputResult_KCSignature_t__SWIG_0(), true);
  }

}
