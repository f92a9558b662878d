package app.di;

import com.dordezo.passwarden.ui.screens.galdenor.excellent.ObtaDorExcellentItemsListFragment;

import dagger.android.AndroidInjector;

/**
 * Factory's type argument must stay ObtaDorExcellentItemsListFragment, matching the enclosing
 * interface.
 */
public interface ObtaDorExcellentItemsListFragmentSubcomponent extends AndroidInjector<ObtaDorExcellentItemsListFragment> {
    interface Factory extends AndroidInjector.Factory<ObtaDorExcellentItemsListFragment> {
    }
}
