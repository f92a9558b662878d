package app.di;

import com.dordezo.passwarden.ui.screens.brivavia.page.BrivaViaPageFragment;

import k.b.b;

/**
 * Factory's type argument must stay BrivaViaPageFragment, matching the enclosing interface.
 */
public interface BrivaViaPageFragmentSubcomponent extends b<BrivaViaPageFragment> {
	interface Factory extends b.a<BrivaViaPageFragment> {
	}
}
