/*
 * Holds a native keychain signature by handle. It can be created empty or taken from a signature
 * result, and its value is read back as a String. Freeing follows the shared rule: only an owning
 * wrapper calls the native delete, and only once.
 */
package com.dordezo.passwarden.cryptomodule;

public class KCSignature_t {
  public transient long nativeHandle;
  public transient boolean ownsNative;

  public KCSignature_t(long p, boolean o) {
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
        CppCryptoModuleJNI.delete_KCSignature_t(nativeHandle);
      }
      nativeHandle = 0L;
    }
  }

  public KCSignature_t() {
    this(CppCryptoModuleJNI.new_KCSignature_t__SWIG_0(), true);
  }

  /**
   * Reads the signature value from native code on every call.
   */
  public String getValue() {
    return CppCryptoModuleJNI.KCSignature_t_get(nativeHandle, this);
  }

}
