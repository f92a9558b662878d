/*
 * Presents a native vector of VaultData as a java.util List; every operation calls
 * CppCryptoModuleJNI and no elements are stored in Java. Elements go in by native address, with 0
 * for null. Returned wrappers differ in ownership: get gives a non-owning view, while remove and
 * set return wrappers that own what native hands back. add, remove and removeRange raise modCount
 * for AbstractList's fail-fast iterators.
 */
package com.dordezo.passwarden.cryptomodule;

import java.util.AbstractList;
import java.util.RandomAccess;

public class VaultDataVector_t extends AbstractList<VaultData> implements RandomAccess {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public VaultDataVector_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(VaultDataVector_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CppCryptoModuleJNI.delete_VaultDataVector_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Fills the vector through add, one element at a time in iteration order. An empty iterable
   * leaves an empty native vector.
   */
  public VaultDataVector_t(Iterable<VaultData> iterable) {
    this();
    for (VaultData element : iterable)
      add(element);
  }

  public VaultDataVector_t() {
    this(CppCryptoModuleJNI.new_VaultDataVector_t__SWIG_0(), true);
  }

  public final void addAt(int i, VaultData x) {
    CppCryptoModuleJNI.VaultDataVector_t_doAdd__SWIG_1(swigCPtr, this, i, VaultData.getCPtr(x), x);
  }

  public final void addElement(VaultData x) {
    CppCryptoModuleJNI.VaultDataVector_t_doAdd__SWIG_0(swigCPtr, this, VaultData.getCPtr(x), x);
  }

  /**
   * Ownership is false, so deleting this wrapper leaves the native element alone.
   */
  public final VaultData getAt(int i) {
    return new VaultData(CppCryptoModuleJNI.VaultDataVector_t_doGet(swigCPtr, this, i), false);
  }

  /**
   * Ownership is true, so this wrapper's delete or finalize frees the native object that doRemove
   * returns.
   */
  public final VaultData removeAt(int i) {
    return new VaultData(CppCryptoModuleJNI.VaultDataVector_t_doRemove(swigCPtr, this, i), true);
  }

  public final void removeBetween(int i, int j) {
    CppCryptoModuleJNI.VaultDataVector_t_doRemoveRange(swigCPtr, this, i, j);
  }

  /**
   * doSet's result is also wrapped as an owner, the same as in removeAt.
   */
  public final VaultData setAt(int i, VaultData x) {
    return new VaultData(CppCryptoModuleJNI.VaultDataVector_t_doSet(swigCPtr, this, i, VaultData.getCPtr(x), x), true);
  }

  public void clear() {
    CppCryptoModuleJNI.VaultDataVector_t_clear(swigCPtr, this);
  }

  public boolean isEmpty() {
    return CppCryptoModuleJNI.VaultDataVector_t_isEmpty(swigCPtr, this);
  }

  public void add(int i, VaultData x) {
    ++modCount;
    this.addAt(i, x);
  }

  public boolean add(VaultData object) {
    ++modCount;
    this.addElement(object);
    return true;
  }

  @Override
  public void removeRange(int fromIndex, int toIndex) {
    ++modCount;
    this.removeBetween(fromIndex, toIndex);
  }

  public final int nativeSize() {
    return CppCryptoModuleJNI.VaultDataVector_t_doSize(swigCPtr, this);
  }

  public int size() {
    return this.nativeSize();
  }

  public VaultData get(int i) {
    return this.getAt(i);
  }

  public VaultData remove(int i) {
    ++modCount;
    return this.removeAt(i);
  }

  public VaultData set(int i, VaultData x) {
    return this.setAt(i, x);
  }

}
