/*
 * Lets a class implement TextWatcher by overriding only the callbacks it needs. Each default
 * method forwards to a matching static method in the nested Defaults class, and those do nothing,
 * so any callback left unoverridden has no effect.
 */
package ema.util;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.NonNull;

public interface DefaultTextWatcher extends TextWatcher {

    @Override
    default void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {
        // The watcher itself is passed as $this so a static default could tell which instance
        // called it; the shown defaults ignore it.
        Defaults.beforeTextChanged(this, s, start, count, after);
    }

    @Override
    default void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
        Defaults.onTextChanged(this, s, start, before, count);
    }

    @Override
    default void afterTextChanged(@NonNull Editable s) {
        Defaults.afterTextChanged(this, s);
    }

    // Default no-op implementations of the TextWatcher callbacks.
    final class Defaults {
        public static void beforeTextChanged(DefaultTextWatcher $this, @NonNull CharSequence s, int start, int count, int after) {
        }

        public static void onTextChanged(DefaultTextWatcher $this,@NonNull CharSequence s, int start, int before, int count) {
        }

        public static void afterTextChanged(DefaultTextWatcher $this,@NonNull Editable s) {
        }
    }
}
