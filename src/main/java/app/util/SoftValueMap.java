/*
 * Caches values under soft references, so the garbage collector may drop them when memory runs
 * low, while each read pins the value in a bounded FIFO of strong references so recently read
 * values survive. The collector enqueues each entry whose value it clears on referenceQueue, and
 * each Map method first calls purgeCleared to drain that queue and remove those entries. get is
 * the only path that pins, and entrySet, values and containsValue go through it, so they pin every
 * value they return. The backing map and the pin queue come from createMap and createQueue.
 */
package app.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Map that holds its values through soft references and keeps a bounded queue of
 * recently read values strongly reachable.
 */
public class SoftValueMap<K, V> implements Map<K, V> {
    /**
     * The collector places SoftEntry objects here once their values are cleared; purgeCleared
     * reads it.
     */
    public final ReferenceQueue<? super V> referenceQueue;
    /**
     * A value read twice is queued twice and counts twice toward maxStrongCount.
     */
    public final Queue<V> strongValues;
    /**
     * Counting here avoids ConcurrentLinkedQueue.size, which walks the whole queue.
     */
    public int strongCount;
    public final int maxStrongCount;
    public final Map<K, SoftEntry<V, K>> entries;

    public static class SoftEntry<V, K> extends SoftReference<V> {
        /**
         * Lets purgeCleared find the map entry after the value itself is gone.
         */
        public final K key;

        public SoftEntry(V v, K k, ReferenceQueue<? super V> referenceQueue) {
            super(v, referenceQueue);
            this.key = k;
        }
    }

    public SoftValueMap() {
        // Pins at most 100 recent reads.
        this(100);
    }

    public void addStrong(V v) {
        this.strongValues.add(v);
        this.strongCount++;
    }

    public Queue<V> createQueue() {
        return new ConcurrentLinkedQueue();
    }

    public V pollStrong() {
        V vPoll = this.strongValues.poll();
        if (vPoll != null) {
            this.strongCount--;
        }
        return vPoll;
    }

    /** Drops the entries whose values have been collected. */
    public final void purgeCleared() {
        while (true) {
            SoftEntry softEntry = (SoftEntry) this.referenceQueue.poll();
            if (softEntry == null) {
                return;
            } else {
                // The two-argument remove drops the mapping only while it still holds this entry,
                // so a newer value put under the same key survives.
                this.entries.remove(softEntry.key, softEntry);
            }
        }
    }

    public void trimToSize() {
        // The oldest pins go first; e.g. with the default of 100, the 101st read unpins the
        // earliest one.
        while (this.strongCount > this.maxStrongCount) {
            pollStrong();
        }
    }

    @Override // java.util.Map
    public void clear() {
        this.strongValues.clear();
        this.strongCount = 0;
        purgeCleared();
        this.entries.clear();
    }

    public Map<K, SoftEntry<V, K>> createMap() {
        return new ConcurrentHashMap();
    }

    @Override // java.util.Map
    public boolean containsKey(Object obj) {
        purgeCleared();
        return this.entries.containsKey(obj);
    }

    @Override // java.util.Map
    public boolean containsValue(Object obj) {
        purgeCleared();
        // Goes through values(), so every live value is pinned as a side effect.
        Collection<V> collectionValues = values();
        return collectionValues != null && collectionValues.contains(obj);
    }

    @Override // java.util.Map
    public Set<Map.Entry<K, V>> entrySet() {
        purgeCleared();
        if (this.entries.isEmpty()) {
            return Collections.emptySet();
        }
        // The result is a snapshot: changing it doesn't change this map, and keys whose values
        // were collected are left out.
        Map mapHashMap = new HashMap(this.entries.size());
        for (K k : this.entries.keySet()) {
            V v = get(k);
            if (v != null) {
                mapHashMap.put(k, v);
            }
        }
        return mapHashMap.entrySet();
    }

    @Override // java.util.Map
    public V get(Object obj) {
        purgeCleared();
        SoftEntry<V, K> softEntry = this.entries.get(obj);
        V v = softEntry != null ? (V) softEntry.get() : null;
        if (softEntry == null) {
            return null;
        }
        // A value collected but not yet enqueued is caught here, and its entry is removed at once.
        if (v == null) {
            this.entries.remove(obj);
            return null;
        }
        addStrong(v);
        trimToSize();
        return v;
    }

    @Override // java.util.Map
    public boolean isEmpty() {
        purgeCleared();
        return this.entries.isEmpty();
    }

    @Override // java.util.Map
    public Set<K> keySet() {
        purgeCleared();
        // A live view of the backing keys, which may still include keys whose values have since
        // been collected.
        return this.entries.keySet();
    }

    @Override // java.util.Map
    public V put(K k, V v) {
        purgeCleared();
        // The new value isn't pinned, so it can be collected before its first get; the old value
        // is returned only if it is still reachable.
        SoftEntry<V, K> softEntryPut = this.entries.put(k, new SoftEntry<>(v, k, this.referenceQueue));
        if (softEntryPut != null) {
            return (V) softEntryPut.get();
        }
        return null;
    }

    @Override // java.util.Map
    public void putAll(Map<? extends K, ? extends V> map) {
        if (map == null || map.isEmpty()) {
            purgeCleared();
            return;
        }
        for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override // java.util.Map
    public V remove(Object obj) {
        purgeCleared();
        SoftEntry<V, K> softEntryRemove = this.entries.remove(obj);
        if (softEntryRemove != null) {
            return (V) softEntryRemove.get();
        }
        return null;
    }

    @Override // java.util.Map
    public int size() {
        purgeCleared();
        return this.entries.size();
    }

    @Override // java.util.Map
    public Collection<V> values() {
        purgeCleared();
        if (this.entries.isEmpty()) {
            return Collections.emptySet();
        }
        Collection<K> collectionKeySet = this.entries.keySet();
        ArrayList arrayList = new ArrayList(this.entries.values().size());
        Iterator<K> it = collectionKeySet.iterator();
        while (it.hasNext()) {
            V v = get(it.next());
            if (v != null) {
                arrayList.add(v);
            }
        }
        return arrayList;
    }

    public SoftValueMap(int maxStrongCount) {
        this.referenceQueue = new ReferenceQueue();
        this.strongCount = 0;
        // A negative limit becomes 0, where trimToSize unpins each value right after its read.
        this.maxStrongCount = Math.max(0, maxStrongCount);
        this.entries = createMap();
        this.strongValues = createQueue();
    }
}
