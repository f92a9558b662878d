/*
 * Draws a text label above each list row for which the provider returns a non-null string.
 * getItemOffsets and onDraw ask the same SectionLabelProvider about each row. The first reserves
 * headerHeight pixels above a labelled row, and the second paints the label into that strip.
 * Sizes, font and color are read from the application's resources once, in the constructor, so a
 * later theme or resource change does not reach an existing instance.
 */
package app.ui.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.app.PWApplication;

import app.util.UiHelper;

import java.util.Locale;

public final class AlphabetHeaderDecoration extends RecyclerView.ItemDecoration {
    public final float paddingStart;
    public final Typeface typeface;
    public final SectionLabelProvider provider;
    public final Paint textPaint;
    public final float headerHeight;
    public final boolean uppercase;

    /**
     * Called for a row during layout and again for each visible child on every draw. The position
     * may be RecyclerView.NO_POSITION for a child that is not bound to an adapter position.
     */
    public interface SectionLabelProvider {
        // Returns the header label for the item at the position, or null if it has none
        String getLabel(final int position);
    }

    public AlphabetHeaderDecoration(@NonNull SectionLabelProvider alphabetItemDecorationInterface) {
        // Defaults to upper-casing every label.
        this(alphabetItemDecorationInterface, true);
    }

    public AlphabetHeaderDecoration(@NonNull SectionLabelProvider alphabetItemDecorationInterface, boolean uppercase) {
        this.provider = alphabetItemDecorationInterface;
        this.uppercase = uppercase;
        headerHeight = PWApplication.Companion.requireInstance()
                .getResources().getDimension(R.dimen.vault_items_list_alphabet_height);
        paddingStart = PWApplication.Companion.requireInstance()
                .getResources().getDimension(R.dimen.default_padding_leftright);
        typeface = ResourcesCompat.getFont(PWApplication.Companion.requireInstance().getApplicationContext(), R.font.roboto_medium);
        // With left alignment, the x passed to drawText is the start of the text run.
        // Anti-aliasing smooths the glyph edges.
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(ContextCompat.getColor(PWApplication.Companion.requireInstance().getApplicationContext(), R.color.black_white));
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(UiHelper.INSTANCE.spToPx(16f));
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A null label adds no space, so unlabelled rows sit flush. The height is truncated to
        // whole pixels, so 40.6 becomes 40.
        final int childAdapterPosition = parent.getChildAdapterPosition(view);
        if (provider.getLabel(childAdapterPosition) == null) {
            outRect.top = 0;
        } else {
            outRect.top = (int) headerHeight;
        }
    }


    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        // The left edge is the parent's left padding plus paddingStart. The top and bottom are set
        // for each child below.
        RectF bounds = new RectF(
                parent.getPaddingLeft() + paddingStart,
                0,
                parent.getWidth() - parent.getPaddingRight() - paddingStart,
                0
        );

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            String sectionLabel = provider.getLabel(childPosition);

            if (sectionLabel != null) {

                String labelText;
                if (uppercase) {
                    // Uses the device's default locale, so the case mapping follows its language
                    // rules.
                    labelText = sectionLabel.toUpperCase(Locale.getDefault());
                } else {
                    labelText = sectionLabel;
                }

                // The strip covers the headerHeight pixels just above the child's top, which is
                // the space getItemOffsets reserved for this row.
                bounds.top = child.getTop() - headerHeight;
                bounds.bottom = child.getTop();
                Rect textBounds = new Rect();
                textPaint.getTextBounds(labelText, 0, labelText.length(), textBounds);
                // Shifts the origin right by the left offset that getTextBounds measured for this
                // label.
                int xPos = textBounds.left;
                // Puts the baseline a tenth of the label's ink height above the strip's bottom.
                // With headerHeight 48 and a label 30 px tall, yPos is 45, which is 3 px above the
                // child's top.
                float yPos = headerHeight - textBounds.height() / 10f;

                canvas.drawText(labelText, bounds.left + xPos, bounds.top + yPos, textPaint);
            }
        }
    }
}
