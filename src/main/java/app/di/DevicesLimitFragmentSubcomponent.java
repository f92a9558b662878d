package app.di;

import com.dordezo.passwarden.ui.screens.deviceslimit.DevicesLimitFragment;

import k.b.b;

/**
 * Factory's type argument must stay DevicesLimitFragment, matching the enclosing interface.
 */
public interface DevicesLimitFragmentSubcomponent extends b<DevicesLimitFragment> {
    interface Factory extends b.a<DevicesLimitFragment> {
    }
}
