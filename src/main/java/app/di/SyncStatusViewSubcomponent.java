/*
 * Declares a Dagger Android injector for SyncStatusView and its factory type.
 */
package app.di;

import com.dordezo.passwarden.ui.customview.SyncStatusView;

import dagger.android.AndroidInjector;

public interface SyncStatusViewSubcomponent extends AndroidInjector<SyncStatusView> {
	interface Factory extends AndroidInjector.Factory<SyncStatusView> {
	}
}
