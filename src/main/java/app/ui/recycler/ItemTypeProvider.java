/*
 * Contract for mapping an adapter position to an integer item type.
 */
package app.ui.recycler;

public interface ItemTypeProvider {
    int getItemType(int position);
}
