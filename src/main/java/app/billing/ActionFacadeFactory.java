/*
 * Dagger factory that builds an IconManager around a KSFacade; get() asks the stored provider for
 * a facade and hands it to newInstance, which always constructs a new IconManager.
 */
package app.billing;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ActionFacadeFactory implements Factory<IconManager> {

	public ActionFacadeFactory(Provider<KSFacade> provider) {
		this.facadeProvider = provider;
	}

	public static ActionFacadeFactory create(Provider<KSFacade> provider) {
		return new ActionFacadeFactory(provider);
	}

	public static IconManager newInstance(KSFacade facade) {
		return new IconManager(facade);
	}

	@Override
	public IconManager get() {
		// The provider is queried here rather than in the constructor, so each get() uses whatever
		// facade the provider yields at that moment.
		return newInstance(this.facadeProvider.get());
	}

	public final Provider<KSFacade> facadeProvider;
}
