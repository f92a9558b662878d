package app.common.cache.store

import java.util.concurrent.ConcurrentHashMap

/**
 * Process-wide cache of objects by key. PWApplication touches it at start so it exists before any
 * screen runs.
 */
object ObjectCache {
    val entries: MutableMap<String, Any> = ConcurrentHashMap()
}
