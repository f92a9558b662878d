/*
 * Presents a native vector as a java.util List<Short> that keeps no elements in Java; its values
 * cross JNI as short. Each List method forwards to a final helper that calls CppCryptoModuleJNI.
 * add, remove and removeRange raise modCount, so AbstractList iterators fail fast after those
 * structural changes. set leaves modCount alone, since replacing an element is not structural.
 * swigCMemOwn decides whether delete, which finalize also runs, frees the native vector.
 */
package com.dordezo.passwarden.cryptomodule;

import java.util.AbstractList;
import java.util.RandomAccess;

public class UnsignedCharVector_t extends AbstractList<Short> implements RandomAccess {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public UnsignedCharVector_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public void finalize() {
    delete();
  }

  /**
   * The ownership flag is cleared before the native delete and the address is zeroed after it. A
   * second call, whether from code or from finalize, therefore frees nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CppCryptoModuleJNI.delete_UnsignedCharVector_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public UnsignedCharVector_t() {
    this(CppCryptoModuleJNI.new_UnsignedCharVector_t__SWIG_0(), true);
  }

  public final void addAt(int i, short x) {
    CppCryptoModuleJNI.UnsignedCharVector_t_doAdd__SWIG_1(swigCPtr, this, i, x);
  }

  public final void addElement(short x) {
    CppCryptoModuleJNI.UnsignedCharVector_t_doAdd__SWIG_0(swigCPtr, this, x);
  }

  public final short getAt(int i) {
    return CppCryptoModuleJNI.UnsignedCharVector_t_doGet(swigCPtr, this, i);
  }

  public final short removeAt(int i) {
    return CppCryptoModuleJNI.UnsignedCharVector_t_doRemove(swigCPtr, this, i);
  }

  public final void removeBetween(int i, int j) {
    CppCryptoModuleJNI.UnsignedCharVector_t_doRemoveRange(swigCPtr, this, i, j);
  }

  public final short setAt(int i, short x) {
    return CppCryptoModuleJNI.UnsignedCharVector_t_doSet(swigCPtr, this, i, x);
  }

  public void clear() {
    CppCryptoModuleJNI.UnsignedCharVector_t_clear(swigCPtr, this);
  }

  public boolean isEmpty() {
    return CppCryptoModuleJNI.UnsignedCharVector_t_isEmpty(swigCPtr, this);
  }

  /**
   * x is unboxed for addAt, so a null Short throws NullPointerException before any native call.
   */
  public void add(int i, Short x) {
    ++modCount;
    this.addAt(i, x);
  }

  public boolean add(Short object) {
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
    return CppCryptoModuleJNI.UnsignedCharVector_t_doSize(swigCPtr, this);
  }

  /**
   * No count is cached, so each call asks the native vector.
   */
  public int size() {
    return this.nativeSize();
  }

  public Short get(int i) {
    return this.getAt(i);
  }

  public Short remove(int i) {
    ++modCount;
    return this.removeAt(i);
  }

  public Short set(int i, Short x) {
    return this.setAt(i, x);
  }

}
