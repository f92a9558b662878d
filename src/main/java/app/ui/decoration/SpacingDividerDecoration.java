/*
 * Gives every list row equal space above and below. It also paints a one-dp line along each
 * visible row's bottom edge, indented past the padding, the icon and the title margin.
 * getItemOffsets sets the spacing. onDraw, which runs before the children draw, places the line
 * from the child's own bounds, and those bounds do not include that spacing.
 */
package app.ui.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.app.PWApplication;

import app.util.UiHelper;

public final class SpacingDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Half of the list space, truncated to whole pixels, so two neighbouring rows together sit
     * about one full space apart.
     */
    public final int halfSpacing;
    public final float startOffset;
    public final float paddingStart;
    public final float iconSize;
    public final float titleMarginStart;
    public final float dividerHeight = UiHelper.INSTANCE.dpToPx(1f);
    public final Paint dividerPaint;

    public SpacingDividerDecoration() {
        halfSpacing = (int) (PWApplication.Companion.requireInstance()
                .getResources().getDimension(R.dimen.vault_items_list_space) / 2f);
        paddingStart = PWApplication.Companion.requireInstance()
                .getResources().getDimension(R.dimen.default_padding_leftright);
        iconSize = PWApplication.Companion.requireInstance()
                .getResources().getDimension(R.dimen.vault_items_list_icon_size);
        titleMarginStart = PWApplication.Companion.requireInstance()
                .getResources().getDimension(R.dimen.vault_items_list_title_margin_start);
        startOffset = paddingStart + iconSize + titleMarginStart;
        dividerPaint = new Paint();
        dividerPaint.setColor(
                ContextCompat.getColor(PWApplication.Companion.requireInstance().getApplicationContext(), R.color.black_white_divider));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Each row adds halfSpacing on both sides. With a space of 12, each side gets 6 and
        // neighbours sit 12 apart. A space of 13 also gives 6 per side, which leaves a 12 px gap.
        outRect.bottom = outRect.top = halfSpacing;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        // Starts at the left padding plus startOffset and runs to the full parent width.
        RectF bounds = new RectF(parent.getPaddingLeft() + startOffset, 0, parent.getWidth(), 0);

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {

            View child = parent.getChildAt(i);
            // child.getBottom() is the view's edge without its offset. The line therefore sits
            // inside the row's last pixels, halfSpacing above the middle of the gap.
            bounds.top = child.getBottom() - dividerHeight;
            bounds.bottom = child.getBottom();

            // A row ending at or below the padded bottom edge gets no line.
            if (child.getBottom() < parent.getHeight() - parent.getPaddingBottom()) {
                canvas.drawRect(bounds, dividerPaint);
            }
        }
    }
}
