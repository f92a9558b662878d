package app.di;

import com.dordezo.passwarden.ui.screens.galdenor.itemslist.ObtaDorItemsListFragment;

import k.b.b;

/**
 * Factory's type argument must stay ObtaDorItemsListFragment, matching the enclosing interface.
 */
public interface ObtaDorItemsListFragmentSubcomponent extends b<ObtaDorItemsListFragment> {
    interface Factory extends b.a<ObtaDorItemsListFragment> {
    }
}
