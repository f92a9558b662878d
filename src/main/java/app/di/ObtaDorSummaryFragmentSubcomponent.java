package app.di;

import com.dordezo.passwarden.ui.screens.galdenor.summary.ObtaDorSummaryFragment;

import k.b.b;

/**
 * Factory's type argument must stay ObtaDorSummaryFragment, matching the enclosing interface.
 */
public interface ObtaDorSummaryFragmentSubcomponent extends b<ObtaDorSummaryFragment> {
    interface Factory extends b.a<ObtaDorSummaryFragment> {
    }
}
