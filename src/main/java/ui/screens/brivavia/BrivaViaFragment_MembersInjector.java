package ui.screens.brivavia;

import com.dordezo.passwarden.ui.screens.brivavia.BrivaViaFragment;

import dagger.MembersInjector;

public final class BrivaViaFragment_MembersInjector implements MembersInjector<BrivaViaFragment> {
    /**
     * Assigns the presenter straight to the fragment field, replacing any earlier value.
     */
    public static void injectPresenter(BrivaViaFragment instance,
            BrivaViaPresenter presenter) {
        instance.presenter = presenter;
    }
}
