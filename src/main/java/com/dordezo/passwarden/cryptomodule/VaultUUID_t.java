/*
 * Wraps a native vault identifier whose text getValue reads through CppCryptoModuleJNI. The
 * no-argument and string constructors allocate a native object that this wrapper owns. delete,
 * which finalize also runs, frees it at most once and zeroes swigCPtr.
 */
package com.dordezo.passwarden.cryptomodule;

public class VaultUUID_t {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public VaultUUID_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(VaultUUID_t obj) {
    // A null wrapper maps to address 0 for native calls.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CppCryptoModuleJNI.delete_VaultUUID_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getValue() {
    return CppCryptoModuleJNI.VaultUUID_t_get(swigCPtr, this);
  }

  public void finalize() {
    delete();
  }

  public VaultUUID_t() {
    this(CppCryptoModuleJNI.new_VaultUUID_t__SWIG_0(), true);
  }

  public VaultUUID_t(String string) {
    this(CppCryptoModuleJNI.new_VaultUUID_t__SWIG_1(string), true);
  }

}
