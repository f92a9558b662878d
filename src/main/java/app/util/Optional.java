/*
 * Wraps a single value that may be null, so code that cannot pass null directly can carry "no
 * value". Equality and hashing compare only the wrapped value and are safe when it is null.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

public final class Optional<T> {
    public final T value;

    public Optional(T value) {
        this.value = value;
    }

    public final T getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Optional)) {
            return false;
        }
        // areEqual treats two nulls as equal, so two empty wrappers compare equal.
        return Intrinsics.areEqual(this.value, ((Optional) other).value);
    }

    @Override
    public int hashCode() {
        T value = this.value;
        // An empty wrapper hashes to 0, which keeps hashCode consistent with equals for null
        // values.
        if (value == null) {
            return 0;
        }
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "KSOptional(data=" + this.value + ")";
    }
}
