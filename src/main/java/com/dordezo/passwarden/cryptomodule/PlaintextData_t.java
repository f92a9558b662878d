/*
 * Holds plaintext in a native object, built empty or from a Java string, and can export it as a
 * native char vector.
 */
package com.dordezo.passwarden.cryptomodule;

public class PlaintextData_t {
  public transient long nativePointer;
  public transient boolean ownsNative;

  public PlaintextData_t(long cPtr, boolean aCpOwnsMemory) {
      ownsNative = aCpOwnsMemory;
      nativePointer = cPtr;
  }

    /**
     * Returns 0 for null so callers can pass an absent value; ownership stays with aObj.
     */
    public static long getPointer(PlaintextData_t aObj) {
        return (aObj == null) ? 0 : aObj.nativePointer;
  }

  public synchronized void release() {
    if (nativePointer != 0) {
      if (ownsNative) {
        ownsNative = false;
        CppCryptoModuleJNI.delete_PlaintextData_t(nativePointer);
      }
      nativePointer = 0;
    }
  }

  public CharVector_t toCharVector() {
    // Unlike field getters, this wraps the result as owning, so the caller must release it or rely
    // on finalize.
    return new CharVector_t(CppCryptoModuleJNI.PlaintextData_t_toCharVector(nativePointer, this), true);
  }

  @Override
  public void finalize() {
    release();
  }

  public PlaintextData_t() {
    this(CppCryptoModuleJNI.new_PlaintextData_t__SWIG_0(), true);
  }

  public PlaintextData_t(java.lang.String value) {
    this(CppCryptoModuleJNI.new_PlaintextData_t__SWIG_1(value), true);
  }

}
