/*
 * Wraps native character data built empty or from a Java string, with toString returning the
 * contents from native code.
 */
package com.dordezo.passwarden.cryptomodule;

public class SensitiveChars_t {
  public transient long nativePointer;
  public transient boolean ownsNative;

  public SensitiveChars_t(long cPtr, boolean aCpOwnsMemory) {
      ownsNative = aCpOwnsMemory;
      nativePointer = cPtr;
  }

  /**
   * Returns 0 for a null wrapper, letting callers pass no value to native functions.
   */
  public static long getPointer(SensitiveChars_t aObj) {
      return (aObj == null) ? 0 : aObj.nativePointer;
  }

  public synchronized void release() {
    if (nativePointer != 0) {
      if (ownsNative) {
        ownsNative = false;
        CppCryptoModuleJNI.delete_SensitiveChars_t(nativePointer);
      }
      nativePointer = 0;
    }
  }

  @Override
  public void finalize() {
    release();
  }

  /**
   * Returns the native contents as a Java String, so printing or concatenating this object yields
   * them.
   */
  @Override
  public java.lang.String toString() {
    return CppCryptoModuleJNI.SensitiveChars_t_toString(nativePointer, this);
  }

  public SensitiveChars_t() {
    this(CppCryptoModuleJNI.new_SensitiveChars_t__SWIG_0(), true);
  }

  public SensitiveChars_t(java.lang.String str) {
    this(CppCryptoModuleJNI.new_SensitiveChars_t__SWIG_2(str), true);
  }

}
