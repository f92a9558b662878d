/*
 * Presents a native vector of keychains as a java.util.List. The public list methods delegate to
 * final do* methods, and each do* method makes one native call on the shared handle. Structural
 * changes bump modCount, so iterators inherited from AbstractList fail fast if the list changes
 * during iteration. Declaring RandomAccess tells generic algorithms to use indexed access rather
 * than iterators.
 */
package com.dordezo.passwarden.cryptomodule;

import java.util.AbstractList;
import java.util.RandomAccess;

public class KeyChainVector_t extends AbstractList<KeyChain> implements RandomAccess {
  public transient long nativeHandle;
  public transient boolean ownsNative;

  public KeyChainVector_t(long p, boolean o) {
    this.ownsNative = o;
    this.nativeHandle = p;
  }

  public static long getPointer(KeyChainVector_t value) {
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
        CppCryptoModuleJNI.delete_KeyChainVector_t(nativeHandle);
      }
      nativeHandle = 0L;
    }
  }

  public KeyChainVector_t() {
    this(CppCryptoModuleJNI.new_KeyChainVector_t__SWIG_0(), true);
  }

  /**
   * Answered by native code directly, instead of by AbstractList's size-based default.
   */
  public boolean isEmpty() {
    return CppCryptoModuleJNI.KeyChainVector_t_isEmpty(nativeHandle, this);
  }

  public void clear() {
    CppCryptoModuleJNI.KeyChainVector_t_clear(nativeHandle, this);
  }

  /**
   * Starts from a new empty owning vector, then adds each element of c in iteration order. A null
   * c throws NullPointerException at c.iterator().
   */
  public KeyChainVector_t(Iterable<KeyChain> c) {
    this();
    java.util.Iterator<KeyChain> it = c.iterator();
    while (it.hasNext()) {
      add(it.next());
    }
  }

  public void add(int index, KeyChain element) {
    this.modCount++;
    doAdd(index, element);
  }

  /**
   * Always returns true, as the List contract requires when an element is appended.
   */
  public boolean add(KeyChain element) {
    this.modCount++;
    doAdd(element);
    return true;
  }

  public KeyChain get(int index) {
    return doGet(index);
  }

  public KeyChain set(int index, KeyChain e) {
    // Does not bump modCount, because replacing an element leaves the size unchanged.
    return doSet(index, e);
  }

  public KeyChain remove(int index) {
    this.modCount++;
    return doRemove(index);
  }

  /**
   * Made public here, so callers can drop indices fromIndex up to but not including toIndex in one
   * native call.
   */
  public void removeRange(int fromIndex, int toIndex) {
    this.modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public int size() {
    return doSize();
  }

  public final void doAdd(int index, KeyChain element) {
    CppCryptoModuleJNI.KeyChainVector_t_doAdd__SWIG_1(nativeHandle, this, index, KeyChain.getPointer(element), element);
  }

  public final void doAdd(KeyChain element) {
    CppCryptoModuleJNI.KeyChainVector_t_doAdd__SWIG_0(nativeHandle, this, KeyChain.getPointer(element), element);
  }

  /**
   * The element wrapper is built with ownership false, so releasing it never frees the element
   * inside the native vector.
   */
  public final KeyChain doGet(int index) {
    return new KeyChain(CppCryptoModuleJNI.KeyChainVector_t_doGet(nativeHandle, this, index), false);
  }

  public final KeyChain doSet(int index, KeyChain e) {
    // The returned wrapper is built with ownership true, so the caller owns whatever object the
    // native call hands back for the replaced slot.
    return new KeyChain(CppCryptoModuleJNI.KeyChainVector_t_doSet(nativeHandle, this, index, KeyChain.getPointer(e), e), true);
  }

  public final KeyChain doRemove(int index) {
    // The removed element comes back as an owning wrapper, which frees it on release.
    return new KeyChain(CppCryptoModuleJNI.KeyChainVector_t_doRemove(nativeHandle, this, index), true);
  }

  public final void doRemoveRange(int fromIndex, int toIndex) {
    CppCryptoModuleJNI.KeyChainVector_t_doRemoveRange(nativeHandle, this, fromIndex, toIndex);
  }

  public final int doSize() {
    return CppCryptoModuleJNI.KeyChainVector_t_doSize(nativeHandle, this);
  }

}
