/*
 * View holder base that turns taps on its row into position callbacks on a shared
 * OnItemClickListener. For a SwipeLayout row the click handler goes on the surface view the layout
 * returns; otherwise it goes on the whole item view.
 */
package app.ui.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dordezo.passwarden.ui.customview.swipelayout.SwipeLayout;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public final OnItemClickListener listener;

    public BaseViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        this.listener = listener;
        View clickListenerView = itemView instanceof SwipeLayout ? ((SwipeLayout) itemView).getSurfaceView() : itemView;
        // If the swipe layout returns no surface view, no click handler is attached.
        if (clickListenerView != null) {
            clickListenerView.setOnClickListener(view -> handleClick(BaseViewHolder.this, view));
        }
    }

    public void dispatchItemClick(int position) {
        OnItemClickListener listener = this.listener;
        // NO_POSITION means the holder is not bound to an adapter position, so the click is
        // dropped.
        if (position != RecyclerView.NO_POSITION && listener != null) {
            listener.onItemClick(position);
        }
    }

    public static final void handleClick(BaseViewHolder this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.dispatchItemClick(this$0.getBindingAdapterPosition());
    }
}
