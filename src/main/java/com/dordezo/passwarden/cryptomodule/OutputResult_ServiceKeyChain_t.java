/*
 * Wraps a native result carrying a status code and a ServiceKeyChain output, reading both through
 * the stored handle.
 */
package com.dordezo.passwarden.cryptomodule;

import app.crypto.status.CryptoStatus;

public class OutputResult_ServiceKeyChain_t {
  public transient long nativePointer;
  public transient boolean ownsNative;

  public OutputResult_ServiceKeyChain_t(long cPtr, boolean aCpOwnsMemory) {
      ownsNative = aCpOwnsMemory;
      nativePointer = cPtr;
  }

  /**
   * Repeat calls do nothing once the handle is zero, and ownership is dropped before the delete
   * call, so the native object is deleted at most once.
   */
  public synchronized void release() {
    if (nativePointer != 0) {
      if (ownsNative) {
        ownsNative = false;
        CppCryptoModuleJNI.delete_OutputResult_ServiceKeyChain_t(nativePointer);
      }
      nativePointer = 0;
    }
  }

  public ServiceKeyChain getOutput() {
    long cPtr = CppCryptoModuleJNI.OutputResult_ServiceKeyChain_t_output_get(nativePointer, this);
    // The returned key chain is non-owning, so its release never frees native memory.
    return (cPtr == 0) ? null : new ServiceKeyChain(cPtr, false);
  }

  public CryptoStatus getStatus() {
    return CryptoStatus.fromCode(CppCryptoModuleJNI.OutputResult_ServiceKeyChain_t_status_get(nativePointer, this));
  }

  @Override
  public void finalize() {
    release();
  }

  public OutputResult_ServiceKeyChain_t() {
    this(CppCryptoModuleJNI.new_OutputResult_ServiceKeyChain_t__SWIG_0(), true);
  }

}
