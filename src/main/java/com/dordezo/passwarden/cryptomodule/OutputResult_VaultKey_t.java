/*
 * Wraps a native result pairing a status code with a VaultKey_t output, tracking whether this
 * object owns the native memory.
 */
package com.dordezo.passwarden.cryptomodule;

import app.crypto.status.CryptoStatus;

public class OutputResult_VaultKey_t {
  public transient long nativePointer;
  public transient boolean ownsNative;

  public OutputResult_VaultKey_t(long cPtr, boolean aCpOwnsMemory) {
      ownsNative = aCpOwnsMemory;
      nativePointer = cPtr;
  }

  public synchronized void release() {
    if (nativePointer != 0) {
      if (ownsNative) {
        ownsNative = false;
        // Deletes only when owned; a non-owning wrapper just forgets the handle.
        CppCryptoModuleJNI.delete_OutputResult_VaultKey_t(nativePointer);
      }
      nativePointer = 0;
    }
  }

  public VaultKey_t getOutput() {
    long cPtr = CppCryptoModuleJNI.OutputResult_VaultKey_t_output_get(nativePointer, this);
    return (cPtr == 0) ? null : new VaultKey_t(cPtr, false);
  }

  public CryptoStatus getStatus() {
    // Maps the native status code to CryptoStatus on each call, without caching.
    return CryptoStatus.fromCode(CppCryptoModuleJNI.OutputResult_VaultKey_t_status_get(nativePointer, this));
  }

  @Override
  public void finalize() {
    release();
  }

  /**
   * Allocates a new native result and owns it.
   */
  public OutputResult_VaultKey_t() {
    this(CppCryptoModuleJNI.new_OutputResult_VaultKey_t__SWIG_0(), true);
  }

}
