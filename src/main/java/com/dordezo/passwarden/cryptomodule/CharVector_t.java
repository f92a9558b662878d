package com.dordezo.passwarden.cryptomodule;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * List view over a native vector of char. Every read and write goes through JNI, so size() is
 * never cached. Elements come back as signed Java bytes, the same bits as the native chars.
 */
public class CharVector_t extends AbstractList<Byte> implements RandomAccess {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public CharVector_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CharVector_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  /**
   * Idempotent: frees the native vector only if owned, then zeroes the pointer so later calls and
   * finalize do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CppCryptoModuleJNI.delete_CharVector_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CharVector_t() {
    this(CppCryptoModuleJNI.new_CharVector_t__SWIG_0(), true);
  }

  /**
   * Each element goes through add, so order follows the iterable.
   */
  public CharVector_t(Iterable<Byte> iterable) {
    this();
    for (byte element : iterable)
      add(element);
  }

  /**
   * Copies the native bytes into a new array, one element per byte, in order.
   */
  public byte[] toByteArray() {
    int size = nativeSize();
    byte[] bytes = new byte[size];
    for (int i = 0; i < size; ++i)
      bytes[i] = getAt(i);
    return bytes;
  }

  public final void addAt(int i, byte x) {
    CppCryptoModuleJNI.CharVector_t_doAdd__SWIG_1(swigCPtr, this, i, x);
  }

  public final void addElement(byte x) {
    CppCryptoModuleJNI.CharVector_t_doAdd__SWIG_0(swigCPtr, this, x);
  }

  public final byte getAt(int i) {
    return CppCryptoModuleJNI.CharVector_t_doGet(swigCPtr, this, i);
  }

  public final byte removeAt(int i) {
    return CppCryptoModuleJNI.CharVector_t_doRemove(swigCPtr, this, i);
  }

  public final void removeBetween(int i, int j) {
    CppCryptoModuleJNI.CharVector_t_doRemoveRange(swigCPtr, this, i, j);
  }

  public final byte setAt(int i, byte x) {
    return CppCryptoModuleJNI.CharVector_t_doSet(swigCPtr, this, i, x);
  }

  public void clear() {
    CppCryptoModuleJNI.CharVector_t_clear(swigCPtr, this);
  }

  public boolean isEmpty() {
    return CppCryptoModuleJNI.CharVector_t_isEmpty(swigCPtr, this);
  }

  /**
   * modCount is bumped before the native change so AbstractList iterators fail fast after
   * structural edits.
   */
  public void add(int i, Byte x) {
    ++modCount;
    this.addAt(i, x);
  }

  public boolean add(Byte object) {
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
    return CppCryptoModuleJNI.CharVector_t_doSize(swigCPtr, this);
  }

  public int size() {
    return this.nativeSize();
  }

  public Byte get(int i) {
    return this.getAt(i);
  }

  public Byte remove(int i) {
    ++modCount;
    return this.removeAt(i);
  }

  /**
   * Replacing an element is not structural, so modCount stays unchanged here.
   */
  public Byte set(int i, Byte x) {
    return this.setAt(i, x);
  }

}
