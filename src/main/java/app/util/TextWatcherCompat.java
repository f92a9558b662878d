/*
 * Lets implementers override only the TextWatcher callbacks they need: each default method
 * forwards to DefaultImpls, whose bodies only null-check their text argument.
 */
package app.util;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.jvm.internal.Intrinsics;

public interface TextWatcherCompat extends TextWatcher {

    @Override
    default void afterTextChanged(Editable editable) {
        DefaultImpls.afterTextChanged(this, editable);
    }

    @Override
    default void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        DefaultImpls.beforeTextChanged(this, charSequence, i, i2, i3);
    }

    @Override
    default void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        DefaultImpls.onTextChanged(this, charSequence, i, i2, i3);
    }

    /**
     * Static bodies that only check the text or editable for null, throwing if a caller passes
     * null. The index arguments and the watcher instance are ignored.
     */
    public static final class DefaultImpls {
        public static void afterTextChanged(TextWatcherCompat textWatcherCompat, Editable editable) {
            Intrinsics.checkNotNullParameter(editable, "editable");
        }

        public static void beforeTextChanged(TextWatcherCompat textWatcherCompat, CharSequence charSequence, int i, int i2, int i3) {
            Intrinsics.checkNotNullParameter(charSequence, "text");
        }

        public static void onTextChanged(TextWatcherCompat textWatcherCompat, CharSequence charSequence, int i, int i2, int i3) {
            Intrinsics.checkNotNullParameter(charSequence, "text");
        }
    }
}
