/*
 * Wraps a native result that exposes only a status code, with release deleting the native object
 * when this wrapper owns it.
 */
package com.dordezo.passwarden.cryptomodule;

import app.crypto.status.CryptoStatus;

public class OutputResult_SKCChangeData_t {
  public transient long nativePointer;
  public transient boolean ownsNative;

  public OutputResult_SKCChangeData_t(long cPtr, boolean aCpOwnsMemory) {
      ownsNative = aCpOwnsMemory;
      nativePointer = cPtr;
  }

  /**
   * Ownership is cleared before the delete call, so a repeat call cannot delete twice; the handle
   * becomes zero either way.
   */
  public synchronized void release() {
    if (nativePointer != 0) {
      if (ownsNative) {
        ownsNative = false;
        CppCryptoModuleJNI.delete_OutputResult_SKCChangeData_t(nativePointer);
      }
      nativePointer = 0;
    }
  }

  public CryptoStatus getStatus() {
    return CryptoStatus.fromCode(CppCryptoModuleJNI.OutputResult_SKCChangeData_t_status_get(nativePointer, this));
  }

  @Override
  public void finalize() {
    release();
  }

  public OutputResult_SKCChangeData_t() {
    this(CppCryptoModuleJNI.new_OutputResult_SKCChangeData_t__SWIG_0(), true);
  }

}
