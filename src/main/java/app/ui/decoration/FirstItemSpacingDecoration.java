/*
 * Adds vertical space to list rows: the row at adapter position 0 gets it above and below, and
 * every other row gets it only below.
 */
package app.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class FirstItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public FirstItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        final int childAdapterPosition = parent.getChildAdapterPosition(view);
        // With spacing 8, the first row gets 8 px above and 8 px below, so the list opens with an
        // 8 px gap and consecutive rows sit 8 px apart.
        if (childAdapterPosition == 0) {
            outRect.bottom = outRect.top = spacing;
        } else {
            outRect.top = 0;
            outRect.bottom = spacing;
        }
    }
}
