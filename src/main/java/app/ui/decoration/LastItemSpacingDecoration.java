/*
 * Puts space both above and below the last adapter item only, and sets both offsets of every other
 * row to zero.
 */
package app.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class LastItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public LastItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        final int childAdapterPosition = parent.getChildAdapterPosition(view);
        // The last position is the item count minus one. With three items, only position 2 gets
        // the space, and an empty list has no children to reach this method.
        if (childAdapterPosition == state.getItemCount() - 1) {
            outRect.top = outRect.bottom = spacing;
        } else {
            outRect.bottom = 0;
            outRect.top = 0;
        }
    }
}
