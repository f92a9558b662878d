/*
 * Holds a native master password by handle. It can be created empty or from a SensitiveChars_t. No
 * accessor in this class reads the password back into Java; it only travels by handle into crypto
 * module calls.
 */
package com.dordezo.passwarden.cryptomodule;

public class MasterPassword_t {
  public transient long nativeHandle;
  public transient boolean ownsNative;

  public MasterPassword_t(long p, boolean o) {
    this.ownsNative = o;
    this.nativeHandle = p;
  }

  public static long getPointer(MasterPassword_t value) {
    return (value == null) ? 0 : value.nativeHandle;
  }

  @Override
  public void finalize() {
    release();
  }

  public synchronized void release() {
    if (nativeHandle != 0L) {
      if (ownsNative) {
        ownsNative = false;
        CppCryptoModuleJNI.delete_MasterPassword_t(nativeHandle);
      }
      nativeHandle = 0L;
    }
  }

  public MasterPassword_t() {
    this(CppCryptoModuleJNI.new_MasterPassword_t__SWIG_0(), true);
  }

  /**
   * The password's handle is passed to native code, and a null argument becomes 0. The new native
   * object is owned by this wrapper.
   */
  public MasterPassword_t(SensitiveChars_t password) {
    this(CppCryptoModuleJNI.new_MasterPassword_t__SWIG_1(SensitiveChars_t.getPointer(password), password), true);
  }

}
