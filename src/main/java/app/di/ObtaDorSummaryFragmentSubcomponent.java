package app.di;

import com.dordezo.passwarden.ui.screens.galdenor.summary.ObtaDorSummaryFragment;

import dagger.android.AndroidInjector;

/**
 * Factory's type argument must stay ObtaDorSummaryFragment, matching the enclosing interface.
 */
public interface ObtaDorSummaryFragmentSubcomponent extends AndroidInjector<ObtaDorSummaryFragment> {
    interface Factory extends AndroidInjector.Factory<ObtaDorSummaryFragment> {
    }
}
