package app.di;

import com.dordezo.passwarden.ui.customview.SyncStatusView;

import k.b.b;

/**
 * Factory's type argument must stay SyncStatusView, matching the enclosing interface.
 */
public interface SyncStatusViewSubcomponent extends b<SyncStatusView> {
	interface Factory extends b.a<SyncStatusView> {
	}
}
