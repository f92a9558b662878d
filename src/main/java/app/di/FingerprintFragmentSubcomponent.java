package app.di;

import com.dordezo.passwarden.ui.screens.lockscreen.fingerprint.FingerprintFragment;

import k.b.b;

/**
 * Factory's type argument must stay FingerprintFragment, matching the enclosing interface.
 */
public interface FingerprintFragmentSubcomponent extends b<FingerprintFragment> {
    interface Factory extends b.a<FingerprintFragment> {
    }
}
