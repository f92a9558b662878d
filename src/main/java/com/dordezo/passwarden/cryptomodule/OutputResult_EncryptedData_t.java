/*
 * Carries the outcome of a native encryption: a status code plus the encrypted data. Crypto module
 * calls return it as an owning wrapper. Both fields are read from native code on demand rather
 * than stored in Java.
 */
package com.dordezo.passwarden.cryptomodule;

import app.crypto.status.CryptoStatus;

public class OutputResult_EncryptedData_t {
  public transient long nativeHandle;
  public transient boolean ownsNative;

  public OutputResult_EncryptedData_t(long p, boolean o) {
    this.ownsNative = o;
    this.nativeHandle = p;
  }

  @Override
  public void finalize() {
    release();
  }

  public synchronized void release() {
    if (nativeHandle != 0L) {
      if (ownsNative) {
        ownsNative = false;
        CppCryptoModuleJNI.delete_OutputResult_EncryptedData_t(nativeHandle);
      }
      nativeHandle = 0L;
    }
  }

  public OutputResult_EncryptedData_t() {
    this(CppCryptoModuleJNI.new_OutputResult_EncryptedData_t__SWIG_0(), true);
  }

  /**
   * Reads the native status code on each call and maps it through CryptoStatus.fromCode.
   */
  public CryptoStatus getStatus() {
    return CryptoStatus.fromCode(CppCryptoModuleJNI.OutputResult_EncryptedData_t_status_get(nativeHandle, this));
  }

  public EncryptedData_t getOutput() {
    // The data wrapper is built with ownership false, so only this result's own release calls the
    // native delete. Null is returned when the native pointer is 0.
    long cPtr = CppCryptoModuleJNI.OutputResult_EncryptedData_t_output_get(nativeHandle, this);
    return (cPtr == 0L) ? null : new EncryptedData_t(cPtr, false);
  }

}
