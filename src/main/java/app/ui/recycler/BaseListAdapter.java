/*
 * Base RecyclerView adapter that keeps its rows in one mutable list and replaces them through
 * setData, either with a DiffUtil pass or with a full refresh. Subclasses supply the view holders
 * and may override getDiffCallback; while it returns null, every update takes the full-refresh
 * path. getItemCount and getItem read the same list that setData clears and refills, so the list
 * should change only through setData to keep the counts consistent.
 */
package app.ui.recycler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseListAdapter<T extends BaseViewHolder<M>, M> extends RecyclerView.Adapter<T> {

    public final ArrayList<M> items;

    public final OnItemClickListener listener;

    public BaseListAdapter(ArrayList<M> items, OnItemClickListener listener) {
        super();
        Intrinsics.checkNotNullParameter(items, "items");
        this.items = items;
        this.listener = listener;
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    public final View inflateItemView(Context context, @LayoutRes int layout) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflating with a null parent leaves the view without layout params, so full-width,
        // wrap-height params are set here explicitly.
        View view = LayoutInflater.from(context).inflate(layout, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        ));
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return view;
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void setData(ArrayList<M> newItems, boolean animationDisabled) {
        Intrinsics.checkNotNullParameter(newItems, "newItems");
        // The callback receives the live list, so the diff must be computed here, before that list
        // is cleared and refilled.
        DiffUtil.Callback callback = getDiffCallback(items, newItems);
        if (callback != null && !animationDisabled) {
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(callback,true);
            Intrinsics.checkNotNullExpressionValue(result, "calculateDiff(it, true)");
            this.items.clear();
            this.items.addAll(newItems);
            // Dispatching after the list is swapped makes the notified positions agree with the
            // new getItemCount.
            result.dispatchUpdatesTo(this);
        } else {
            this.items.clear();
            this.items.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    public final M getItem(int position) {
        // Out-of-range positions give null rather than throwing: with three items, position 3 or
        // NO_POSITION (-1) yields null.
        return position != RecyclerView.NO_POSITION && position < items.size() ? CollectionsKt.getOrNull(items, position) : null;
    }

    public DiffUtil.Callback getDiffCallback(ArrayList<M> oldItems, ArrayList<M> newItems) {
        Intrinsics.checkNotNullParameter(oldItems, "items");
        Intrinsics.checkNotNullParameter(newItems, "newItems");
        // Returning null makes setData fall back to notifyDataSetChanged.
        return null;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static void setData$default(BaseListAdapter baseListAdapter, ArrayList arrayList, boolean animationDisabled, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setData");
        } else {
            // Bit 2 marks the second argument as omitted, so animationDisabled defaults to false;
            // a non-null marker throws instead.
            if ((mask & 2) != 0) {
                animationDisabled = false;
            }
            baseListAdapter.setData(arrayList, animationDisabled);
        }
    }
}
