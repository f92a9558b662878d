/*
 * SwipeListener with empty onDrag, onClosed and onPositionChanged bodies, so subclasses override
 * only the callbacks they need.
 */
package app.ui.recycler;

import com.dordezo.passwarden.ui.customview.swipelayout.SwipeLayout;

public class SwipeListenerAdapter implements SwipeLayout.SwipeListener {
    // SwipeListener
    @Override public void onDrag(SwipeLayout layout, float xvel, float yvel) { }

    @Override public void onClosed(SwipeLayout layout) { }

    @Override public void onPositionChanged(SwipeLayout layout, int offsetX, int offsetY) { }

}
