/*
 * Wraps a native key chain identifier whose text getValue reads through CppCryptoModuleJNI.
 * Wrappers built by the no-argument or string constructor own their native object. delete, which
 * finalize also runs, frees that object at most once and then zeroes swigCPtr, so later calls do
 * nothing.
 */
package com.dordezo.passwarden.cryptomodule;

public class ServiceKeyChainUUID_t {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public ServiceKeyChainUUID_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ServiceKeyChainUUID_t obj) {
    // A null wrapper maps to address 0 for native calls.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CppCryptoModuleJNI.delete_ServiceKeyChainUUID_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getValue() {
    return CppCryptoModuleJNI.ServiceKeyChainUUID_t_get(swigCPtr, this);
  }

  public void finalize() {
    delete();
  }

  public ServiceKeyChainUUID_t() {
    this(CppCryptoModuleJNI.new_ServiceKeyChainUUID_t__SWIG_0(), true);
  }

  public ServiceKeyChainUUID_t(String string) {
    this(CppCryptoModuleJNI.new_ServiceKeyChainUUID_t__SWIG_1(string), true);
  }

}
