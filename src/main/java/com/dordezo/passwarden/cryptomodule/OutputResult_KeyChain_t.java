/*
 * Exposes a native result as a status code plus a key chain output, both read through the stored
 * native handle.
 */
package com.dordezo.passwarden.cryptomodule;

import app.crypto.status.CryptoStatus;

public class OutputResult_KeyChain_t {
  public transient long nativePointer;
  public transient boolean ownsNative;

  /**
   * With aCpOwnsMemory true, this wrapper becomes responsible for deleting cPtr in release.
   */
  public OutputResult_KeyChain_t(long cPtr, boolean aCpOwnsMemory) {
      ownsNative = aCpOwnsMemory;
      nativePointer = cPtr;
  }

  public synchronized void release() {
    if (nativePointer != 0) {
      if (ownsNative) {
        ownsNative = false;
        CppCryptoModuleJNI.delete_OutputResult_KeyChain_t(nativePointer);
      }
      nativePointer = 0;
    }
  }

  public KeyChain getOutput() {
    // Passing this keeps the wrapper reachable during the native call, so finalize cannot release
    // the handle mid-read.
    long cPtr = CppCryptoModuleJNI.OutputResult_KeyChain_t_output_get(nativePointer, this);
    return (cPtr == 0) ? null : new KeyChain(cPtr, false);
  }

  public CryptoStatus getStatus() {
    return CryptoStatus.fromCode(CppCryptoModuleJNI.OutputResult_KeyChain_t_status_get(nativePointer, this));
  }

  @Override
  public void finalize() {
    release();
  }

  public OutputResult_KeyChain_t() {
    this(CppCryptoModuleJNI.new_OutputResult_KeyChain_t__SWIG_0(), true);
  }

}
