package app.di;

import com.dordezo.passwarden.ui.screens.galdenor.itemslist.ObtaDorItemsListFragment;

import dagger.android.AndroidInjector;

/**
 * Factory's type argument must stay ObtaDorItemsListFragment, matching the enclosing interface.
 */
public interface ObtaDorItemsListFragmentSubcomponent extends AndroidInjector<ObtaDorItemsListFragment> {
    interface Factory extends AndroidInjector.Factory<ObtaDorItemsListFragment> {
    }
}
