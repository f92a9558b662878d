package app.di;

import com.dordezo.passwarden.ui.screens.galdenor.excellent.ObtaDorExcellentItemsListFragment;

import k.b.b;

/**
 * Factory's type argument must stay ObtaDorExcellentItemsListFragment, matching the enclosing
 * interface.
 */
public interface ObtaDorExcellentItemsListFragmentSubcomponent extends b<ObtaDorExcellentItemsListFragment> {
    interface Factory extends b.a<ObtaDorExcellentItemsListFragment> {
    }
}
