/*
 * Paints a one-dp divider below each visible row, except the last two adapter items. The divider
 * is indented to line up with the title that follows the icon. It draws in onDrawOver, after the
 * children, so the line shows on top of the row views even where they paint an opaque background.
 * The indent sizes come from the add-item dimensions and are read once, in the constructor.
 */
package app.ui.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.app.PWApplication;

import app.util.UiHelper;

public final class OverlayDividerDecoration extends RecyclerView.ItemDecoration {
    public final float titleMarginStart;
    public final float iconSize;
    public final float paddingStart;
    public final float dividerStart;
    public final float dividerHeight = UiHelper.INSTANCE.dpToPx(1f);
    public final Paint dividerPaint;

    public OverlayDividerDecoration() {
        paddingStart = PWApplication.Companion.requireInstance()
                .getResources().getDimension(R.dimen.default_padding_leftright);
        iconSize = PWApplication.Companion.requireInstance()
                .getResources().getDimension(R.dimen.add_vault_item_icon_size);
        titleMarginStart = PWApplication.Companion.requireInstance()
                .getResources().getDimension(R.dimen.add_item_title_margin_start);
        // For example, 16 + 24 + 32 gives a 72 px indent, measured from the parent's left padding.
        dividerStart = paddingStart + iconSize + titleMarginStart;
        dividerPaint = new Paint();
        dividerPaint.setColor(
                ContextCompat.getColor(PWApplication.Companion.requireInstance().getApplicationContext(), R.color.black_white_divider));
    }


    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        RectF bounds = new RectF(parent.getPaddingLeft() + dividerStart, 0, parent.getWidth(), 0);

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {

            View child = parent.getChildAt(i);
            // With six items the bound is 4, so positions 0 to 3 get a divider and 4 and 5 do not.
            // With two or fewer items, no bound position qualifies.
            int childPosition = parent.getChildAdapterPosition(child);
            // No divider under the last two items
            if (childPosition < state.getItemCount() - 2) {
                // The line takes up the child's last dividerHeight pixels, not the space below it.
                bounds.top = child.getBottom() - dividerHeight;
                bounds.bottom = child.getBottom();
                // Also skips a row whose bottom reaches the list's padded bottom edge, so no line
                // is drawn at the visible cutoff.
                if (child.getBottom() < parent.getHeight() - parent.getPaddingBottom()) {
                    canvas.drawRect(bounds, dividerPaint);
                }
            }
        }
    }
}
