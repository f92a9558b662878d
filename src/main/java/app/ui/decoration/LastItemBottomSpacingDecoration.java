/*
 * Adds space below the last adapter item only, so the list ends with a gap, and gives every other
 * row a bottom offset of zero.
 */
package app.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class LastItemBottomSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public LastItemBottomSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        final int childAdapterPosition = parent.getChildAdapterPosition(view);
        // The last position is the item count minus one, for example 4 in a five-item list. The
        // top offset is left at whatever value RecyclerView passed in.
        if (childAdapterPosition == state.getItemCount() - 1) {
            outRect.bottom = spacing;
        } else {
            outRect.bottom = 0;
        }
    }
}
