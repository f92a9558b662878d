package app.di;

import com.dordezo.passwarden.ui.screens.paranoidmodewizard.EvviZoWizardFragment;

import dagger.android.AndroidInjector;

/**
 * Member injector for EvviZoWizardFragment; the nested Builder is its factory type.
 */
public interface EvviZoWizardFragmentSubcomponent extends AndroidInjector<EvviZoWizardFragment> {

    /**
     * Factory that produces the injector for each fragment instance.
     */
    interface Builder extends AndroidInjector.Factory<EvviZoWizardFragment> {
    }

}
