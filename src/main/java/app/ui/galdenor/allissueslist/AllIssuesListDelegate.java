/*
 * Declares nothing of its own, so implementors need only satisfy OnItemClickListener.
 */
package app.ui.galdenor.allissueslist;

import app.ui.recycler.OnItemClickListener;

public interface AllIssuesListDelegate extends OnItemClickListener {
}
