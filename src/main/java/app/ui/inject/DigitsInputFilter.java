/*
 * Input filter that keeps only the digit characters from each edit, dropping everything else
 * before it reaches the text field.
 */
package app.ui.inject;

import android.text.InputFilter;
import android.text.Spanned;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DigitsInputFilter implements InputFilter {

    public DigitsInputFilter() {
    }

    @Nullable
    @Override
    public CharSequence filter(@NotNull CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Intrinsics.checkNotNullParameter(source, "source");
        StringBuilder sb = new StringBuilder();
        for (int index = start; index < end; index++) {
            char charAt = source.charAt(index);
            if (Character.isDigit(charAt)) {
                sb.append(charAt);
            }
        }
        return sb;
    }
}
