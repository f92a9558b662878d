/*
 * Callback that receives the adapter position of a clicked row, as passed on by BaseViewHolder.
 */
package app.ui.recycler;

public interface OnItemClickListener {
    void onItemClick(int position);
}
