/*
 * Wraps a native result carrying a status code and a plaintext output, freeing the native result
 * on release or finalization when owned.
 */
package com.dordezo.passwarden.cryptomodule;

import app.crypto.status.CryptoStatus;

public class OutputResult_PlaintextData_t {
  public transient long nativePointer;
  public transient boolean ownsNative;

  public OutputResult_PlaintextData_t(long cPtr, boolean aCpOwnsMemory) {
      ownsNative = aCpOwnsMemory;
      nativePointer = cPtr;
  }

  public synchronized void release() {
    if (nativePointer != 0) {
      if (ownsNative) {
        ownsNative = false;
        CppCryptoModuleJNI.delete_OutputResult_PlaintextData_t(nativePointer);
      }
      nativePointer = 0;
    }
  }

  public PlaintextData_t getOutput() {
    long cPtr = CppCryptoModuleJNI.OutputResult_PlaintextData_t_output_get(nativePointer, this);
    return (cPtr == 0) ? null : new PlaintextData_t(cPtr, false);
  }

  /**
   * The integer status read from native code is mapped to a CryptoStatus through fromCode.
   */
  public CryptoStatus getStatus() {
    return CryptoStatus.fromCode(CppCryptoModuleJNI.OutputResult_PlaintextData_t_status_get(nativePointer, this));
  }

  /**
   * Frees an owned native result left unreleased; after an explicit release, the zero handle makes
   * this a no-op.
   */
  @Override
  public void finalize() {
    release();
  }

  public OutputResult_PlaintextData_t() {
    this(CppCryptoModuleJNI.new_OutputResult_PlaintextData_t__SWIG_0(), true);
  }

}
