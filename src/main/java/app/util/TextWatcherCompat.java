package app.util;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.jvm.internal.Intrinsics;

public interface TextWatcherCompat extends TextWatcher {

    /**
     * Default bodies for all three TextWatcher callbacks, so implementers override only what they
     * need. Each default only rejects a null argument.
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
