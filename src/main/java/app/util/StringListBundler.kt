/*
 * Stores a string ArrayList in a Bundle as a Serializable under the given key, and reads it back
 * with a cast to the same type.
 */
package app.util

import android.os.Bundle
import com.evernote.android.state.Bundler

class StringListBundler : Bundler<java.util.ArrayList<String>> {
    override fun get(key: String, bundle: Bundle): java.util.ArrayList<String> {
        return bundle.getSerializable(key) as java.util.ArrayList<String>
    }

    override fun put(key: String, value: java.util.ArrayList<String>, bundle: Bundle) {
        bundle.putSerializable(key, value)
    }

}
