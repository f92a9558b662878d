/*
 * Wraps a native vault key that reads back as a string through getValue or as a byte vector
 * through toUnsignedCharVector. Both public constructors allocate a native key that this wrapper
 * owns. delete, which finalize also runs, frees it at most once.
 */
package com.dordezo.passwarden.cryptomodule;

public class VaultKey_t {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public VaultKey_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(VaultKey_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CppCryptoModuleJNI.delete_VaultKey_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getValue() {
    return CppCryptoModuleJNI.VaultKey_t_get(swigCPtr, this);
  }

  public UnsignedCharVector_t toUnsignedCharVector() {
    // The vector is created as the owner of its native memory, so it frees that memory itself,
    // apart from this key.
    return new UnsignedCharVector_t(CppCryptoModuleJNI.VaultKey_t_toUCharVector(swigCPtr, this), true);
  }

  public void finalize() {
    delete();
  }

  public VaultKey_t() {
    this(CppCryptoModuleJNI.new_VaultKey_t__SWIG_0(), true);
  }

  public VaultKey_t(String string) {
    this(CppCryptoModuleJNI.new_VaultKey_t__SWIG_1(string), true);
  }

}
