/*
 * Wraps a native result holding a status code and an SKCSignature_t output.
 */
package com.dordezo.passwarden.cryptomodule;

import app.crypto.status.CryptoStatus;

public class OutputResult_SKCSignature_t {
  public transient long nativePointer;
  public transient boolean ownsNative;

  /**
   * Stores cPtr as given; aCpOwnsMemory true makes release delete it, while false leaves deletion
   * to whatever else holds it.
   */
  public OutputResult_SKCSignature_t(long cPtr, boolean aCpOwnsMemory) {
      ownsNative = aCpOwnsMemory;
      nativePointer = cPtr;
  }

  public synchronized void release() {
    if (nativePointer != 0) {
      if (ownsNative) {
        ownsNative = false;
        CppCryptoModuleJNI.delete_OutputResult_SKCSignature_t(nativePointer);
      }
      nativePointer = 0;
    }
  }

  public SKCSignature_t getOutput() {
    // Passing this keeps the wrapper reachable during the call; a zero pointer maps to null,
    // anything else to a non-owning view.
    long cPtr = CppCryptoModuleJNI.OutputResult_SKCSignature_t_output_get(nativePointer, this);
    return (cPtr == 0) ? null : new SKCSignature_t(cPtr, false);
  }

  public CryptoStatus getStatus() {
    return CryptoStatus.fromCode(CppCryptoModuleJNI.OutputResult_SKCSignature_t_status_get(nativePointer, this));
  }

  @Override
  public void finalize() {
    release();
  }

  public OutputResult_SKCSignature_t() {
    this(CppCryptoModuleJNI.new_OutputResult_SKCSignature_t__SWIG_0(), true);
  }

}
