/*
 * Wraps a native vault record with three fields: the key chain UUID, the vault key and the vault
 * UUID. Each field is read and written through CppCryptoModuleJNI accessors. Getters wrap the
 * returned address with ownership false, so deleting or finalizing those wrappers frees nothing.
 * Setters pass the value's native address, or 0 for null.
 */
package com.dordezo.passwarden.cryptomodule;

public class VaultData {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public VaultData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(VaultData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CppCryptoModuleJNI.delete_VaultData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ServiceKeyChainUUID_t getKcUuid() {
    long cPtr = CppCryptoModuleJNI.VaultData_kc_uuid_get(swigCPtr, this);
    // A zero address from native becomes null rather than a wrapper around 0.
    return (cPtr == 0) ? null : new ServiceKeyChainUUID_t(cPtr, false);
  }

  public void finalize() {
    delete();
  }

  public void setKcUuid(ServiceKeyChainUUID_t value) {
    CppCryptoModuleJNI.VaultData_kc_uuid_set(swigCPtr, this, ServiceKeyChainUUID_t.getCPtr(value), value);
  }

  public void setKey(VaultKey_t value) {
    CppCryptoModuleJNI.VaultData_key_set(swigCPtr, this, VaultKey_t.getCPtr(value), value);
  }

  public VaultKey_t getKey() {
    long cPtr = CppCryptoModuleJNI.VaultData_key_get(swigCPtr, this);
    return (cPtr == 0) ? null : new VaultKey_t(cPtr, false);
  }

  public void setUuid(VaultUUID_t value) {
    CppCryptoModuleJNI.VaultData_uuid_set(swigCPtr, this, VaultUUID_t.getCPtr(value), value);
  }

  public VaultUUID_t getUuid() {
    long cPtr = CppCryptoModuleJNI.VaultData_uuid_get(swigCPtr, this);
    return (cPtr == 0) ? null : new VaultUUID_t(cPtr, false);
  }

  /**
   * Allocates a new native record that this wrapper owns.
   */
  public VaultData() {
    this(CppCryptoModuleJNI.new_VaultData(), true);
  }

}
