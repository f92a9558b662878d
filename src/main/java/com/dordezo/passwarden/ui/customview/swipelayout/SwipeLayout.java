package com.dordezo.passwarden.ui.customview.swipelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Row layout whose last child is the surface drawn over the others.
 */
public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onDrag(SwipeLayout layout, float xvel, float yvel);

        void onClosed(SwipeLayout layout);

        void onPositionChanged(SwipeLayout layout, int offsetX, int offsetY);
    }

    public SwipeLayout(@NonNull Context context) {
        super(context);
    }

    public SwipeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The top child, or null while the layout has no children.
     */
    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /**
     * Slides the surface back over the row.
     */
    public void close() {
        View surfaceView = getSurfaceView();
        if (surfaceView != null) {
            surfaceView.setTranslationX(0f);
        }
    }
}
