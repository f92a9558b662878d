package app.common.cache.store

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Process-wide list of items kept in memory. PWApplication touches it at start so it exists
 * before any screen runs.
 */
object ItemStore {
    val items: MutableList<Any> = CopyOnWriteArrayList()
}
