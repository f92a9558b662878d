/*
 * Wraps a native result with a status code and a VaultData output. Release and finalize free the
 * native result only when this wrapper owns it.
 */
package com.dordezo.passwarden.cryptomodule;

import app.crypto.status.CryptoStatus;

public class OutputResult_VaultData_t {
  public transient long nativePointer;
  public transient boolean ownsNative;

  public OutputResult_VaultData_t(long cPtr, boolean aCpOwnsMemory) {
      ownsNative = aCpOwnsMemory;
      nativePointer = cPtr;
  }

  public synchronized void release() {
    // A zero handle means the wrapper was already released or built from a zero pointer, so
    // nothing is done.
    if (nativePointer != 0) {
      if (ownsNative) {
        ownsNative = false;
        CppCryptoModuleJNI.delete_OutputResult_VaultData_t(nativePointer);
      }
      nativePointer = 0;
    }
  }

  public VaultData getOutput() {
    // Reads through nativePointer, so call it before release; a zero output pointer yields null.
    long cPtr = CppCryptoModuleJNI.OutputResult_VaultData_t_output_get(nativePointer, this);
    return (cPtr == 0) ? null : new VaultData(cPtr, false);
  }

  public CryptoStatus getStatus() {
    return CryptoStatus.fromCode(CppCryptoModuleJNI.OutputResult_VaultData_t_status_get(nativePointer, this));
  }

  @Override
  public void finalize() {
    release();
  }

  public OutputResult_VaultData_t() {
    this(CppCryptoModuleJNI.new_OutputResult_VaultData_t__SWIG_0(), true);
  }

}
