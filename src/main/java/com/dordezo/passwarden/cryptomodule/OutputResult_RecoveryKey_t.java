/*
 * Wraps a native result with a status code and a recovery key output. It keeps a native handle and
 * a flag saying whether this object must delete it.
 */
package com.dordezo.passwarden.cryptomodule;

import app.crypto.status.CryptoStatus;

public class OutputResult_RecoveryKey_t {
  public transient long nativePointer;
  public transient boolean ownsNative;

  public OutputResult_RecoveryKey_t(long cPtr, boolean aCpOwnsMemory) {
      ownsNative = aCpOwnsMemory;
      nativePointer = cPtr;
  }

  public synchronized void release() {
    if (nativePointer != 0) {
      if (ownsNative) {
        ownsNative = false;
        CppCryptoModuleJNI.delete_OutputResult_RecoveryKey_t(nativePointer);
      }
      nativePointer = 0;
    }
  }

  public RecoveryKey_t getOutput() {
    // Zero from native means no output and yields null; otherwise the key is wrapped non-owning.
    long cPtr = CppCryptoModuleJNI.OutputResult_RecoveryKey_t_output_get(nativePointer, this);
    return (cPtr == 0) ? null : new RecoveryKey_t(cPtr, false);
  }

  public CryptoStatus getStatus() {
    return CryptoStatus.fromCode(CppCryptoModuleJNI.OutputResult_RecoveryKey_t_status_get(nativePointer, this));
  }

  @Override
  public void finalize() {
    release();
  }

  /**
   * Owns the newly allocated native result, so release deletes it.
   */
  public OutputResult_RecoveryKey_t() {
    this(CppCryptoModuleJNI.new_OutputResult_RecoveryKey_t__SWIG_0(), true);
  }

}
