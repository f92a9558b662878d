/*
 * Wraps a native result whose output is read as a single PasswordChangeData alongside a status
 * code. Native memory is freed only when this wrapper owns it.
 */
package com.dordezo.passwarden.cryptomodule;

import app.crypto.status.CryptoStatus;

public class OutputResult_PasswordChangeDataVector_t {
  public transient long nativePointer;
  public transient boolean ownsNative;

  public OutputResult_PasswordChangeDataVector_t(long cPtr, boolean aCpOwnsMemory) {
      ownsNative = aCpOwnsMemory;
      nativePointer = cPtr;
  }

  public synchronized void release() {
    if (nativePointer != 0) {
      if (ownsNative) {
        ownsNative = false;
        CppCryptoModuleJNI.delete_OutputResult_PasswordChangeDataVector_t(nativePointer);
      }
      nativePointer = 0;
    }
  }

  /**
   * The returned PasswordChangeData is built non-owning, so releasing it only clears its own
   * handle and never deletes the native data.
   */
  public PasswordChangeData getOutput() {
    long cPtr = CppCryptoModuleJNI.OutputResult_PasswordChangeDataVector_t_output_get(nativePointer, this);
    return (cPtr == 0) ? null : new PasswordChangeData(cPtr, false);
  }

  public CryptoStatus getStatus() {
    return CryptoStatus.fromCode(CppCryptoModuleJNI.OutputResult_PasswordChangeDataVector_t_status_get(nativePointer, this));
  }

  @Override
  public void finalize() {
    release();
  }

  /**
   * Allocates a fresh native result and takes ownership of it.
   */
  public OutputResult_PasswordChangeDataVector_t() {
    this(CppCryptoModuleJNI.new_OutputResult_PasswordChangeDataVector_t__SWIG_0(), true);
  }

}
