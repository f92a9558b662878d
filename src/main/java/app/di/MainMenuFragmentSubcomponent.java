package app.di;

import com.dordezo.passwarden.ui.screens.mainmenu.MainMenuFragment;

import k.b.b;

/**
 * Factory's type argument must stay MainMenuFragment, matching the enclosing interface.
 */
public interface MainMenuFragmentSubcomponent extends b<MainMenuFragment> {
	interface Factory extends b.a<MainMenuFragment> {
	}
}
