package ema.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.util.ExtensionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Hidden views are GONE, so they give up their layout space. Only invisible keeps the space.
 */
public final class ViewUtils {

    public static void show(@NonNull View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(@NonNull View view) {
        view.setVisibility(View.GONE);
    }

    public static void invisible(@NonNull View view) {
        view.setVisibility(View.INVISIBLE);
    }

    public static void setVisible(@NonNull View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // Other names callers use for the four above. Each one only delegates.

    public static void visible(@NonNull View view) {
        show(view);
    }

    public static void showView(@NonNull View view) {
        show(view);
    }

    public static void gone(@NonNull View view) {
        hide(view);
    }

    public static void setGone(@NonNull View view) {
        hide(view);
    }

    public static void hideView(@NonNull View view) {
        hide(view);
    }

    public static void conceal(@NonNull View view) {
        hide(view);
    }

    public static void makeInvisible(@NonNull View view) {
        invisible(view);
    }

    public static void setStateVisible(@NonNull View view) {
        invisible(view);
    }

    public static void setVisibleIf(@NonNull View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void showIf(@NonNull View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void setShown(@NonNull View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void setVisibilityFixed(@NonNull View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void setVisibleCancelAnim(@NonNull View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void setProgressVisibleIf(@NonNull View view, boolean visible) {
        setVisible(view, visible);
    }

    /**
     * Adds the system bar insets to the view's padding on the chosen sides whenever insets are
     * dispatched. horizontal means left and right, vertical means top and bottom. The padding the
     * view has now stays the base, so repeated dispatches do not add up.
     */
    public static void applyInsets(@NonNull View view, boolean left, boolean top, boolean horizontal,
                                   boolean vertical, boolean bottom, boolean right) {
        int paddingLeft = view.getPaddingLeft();
        int paddingTop = view.getPaddingTop();
        int paddingRight = view.getPaddingRight();
        int paddingBottom = view.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(
                    paddingLeft + (left || horizontal ? insets.left : 0),
                    paddingTop + (top || vertical ? insets.top : 0),
                    paddingRight + (right || horizontal ? insets.right : 0),
                    paddingBottom + (bottom || vertical ? insets.bottom : 0));
            // Not consumed, so the views below get the same insets.
            return windowInsets;
        });
    }

    /**
     * Each set bit of mask (1 for the first flag up to 32 for the sixth) leaves that flag at its
     * default, false.
     */
    public static void applyInsets(@NonNull View view, boolean left, boolean top, boolean horizontal,
                                   boolean vertical, boolean bottom, boolean right, int mask, Object obj) {
        if ((mask & 1) != 0) {
            left = false;
        }
        if ((mask & 2) != 0) {
            top = false;
        }
        if ((mask & 4) != 0) {
            horizontal = false;
        }
        if ((mask & 8) != 0) {
            vertical = false;
        }
        if ((mask & 16) != 0) {
            bottom = false;
        }
        if ((mask & 32) != 0) {
            right = false;
        }
        applyInsets(view, left, top, horizontal, vertical, bottom, right);
    }

    public static void setGuidelinePercent(@NonNull Guideline guideline, @NonNull Context context, float percent) {
        guideline.setGuidelinePercent(percent);
    }

    public static void applyGuidelinePercent(@NonNull Guideline guideline, @NonNull Context context, float percent) {
        setGuidelinePercent(guideline, context, percent);
    }

    /** Reads a float kept as a dimen resource, e.g. a guideline percent. */
    public static float getFraction(@NonNull Resources resources, int id) {
        return ResourcesCompat.getFloat(resources, id);
    }

    public static float getDimenFraction(@NonNull Resources resources, int id) {
        return getFraction(resources, id);
    }

    @NonNull
    public static Spanned fromHtml(@NonNull String html) {
        return ExtensionsKt.fromHtml(html);
    }

    public static void scrollToView(@NonNull ScrollView scrollView, @NonNull View view, int offset) {
        ExtensionsKt.smoothScrollToView(scrollView, view, offset);
    }

    /**
     * Each link in the text's current spans is replaced by one that hands its URL to listener
     * instead of opening it. The text must be set first, and links get clicks only with a link
     * movement method.
     */
    public static void setLinkClickListener(@NonNull TextView textView, @NonNull Function1<String, Unit> listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText());
        for (URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            int flags = builder.getSpanFlags(span);
            builder.removeSpan(span);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    listener.invoke(span.getURL());
                }
            }, start, end, flags);
        }
        textView.setText(builder);
    }
}
