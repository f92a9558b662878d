/*
 * Paints a one-dp line along the bottom edge of each visible list row. The line is indented so it
 * starts where the title begins, after the padding and the icon. It is drawn in onDraw, which runs
 * before the children draw, so it lies beneath the row views. No item offsets are added, so the
 * line takes up the row's own last pixels rather than a gap.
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

public final class ListDividerDecoration extends RecyclerView.ItemDecoration {
    public final float titleMarginStart;
    public final float iconSize;
    public final float paddingStart;
    public final float dividerStart;
    public final float dividerHeight = UiHelper.INSTANCE.dpToPx(1f);
    public final Paint dividerPaint;

    public ListDividerDecoration() {
        paddingStart = PWApplication.Companion.requireInstance()
                .getResources().getDimension(R.dimen.default_padding_leftright);
        iconSize = PWApplication.Companion.requireInstance()
                .getResources().getDimension(R.dimen.vault_items_list_icon_size);
        titleMarginStart = PWApplication.Companion.requireInstance()
                .getResources().getDimension(R.dimen.vault_items_list_title_margin_start);
        // The indent is the start padding plus the icon width plus the title margin. For example,
        // 16 + 40 + 16 gives 72 px.
        dividerStart = paddingStart + iconSize + titleMarginStart;
        dividerPaint = new Paint();
        dividerPaint.setColor(
                ContextCompat.getColor(PWApplication.Companion.requireInstance().getApplicationContext(), R.color.black_white_divider));
    }


    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        // The line runs to the parent's full width, past any right padding.
        RectF bounds = new RectF(parent.getPaddingLeft() + dividerStart, 0, parent.getWidth(), 0);

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {

            View child = parent.getChildAt(i);
            bounds.top = child.getBottom() - dividerHeight;
            bounds.bottom = child.getBottom();

            // A row whose bottom reaches the padded bottom edge gets no line. With a height of 800
            // and bottom padding of 16, a child ending at y 784 or more is skipped.
            if (child.getBottom() < parent.getHeight() - parent.getPaddingBottom()) {
                canvas.drawRect(bounds, dividerPaint);
            }
        }
    }
}
