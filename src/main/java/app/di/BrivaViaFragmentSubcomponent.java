package app.di;

import com.dordezo.passwarden.ui.screens.brivavia.BrivaViaFragment;

import k.b.b;

/**
 * Factory's type argument must stay BrivaViaFragment, matching the enclosing interface.
 */
public interface BrivaViaFragmentSubcomponent extends b<BrivaViaFragment> {
	interface Factory extends b.a<BrivaViaFragment> {
	}
}
