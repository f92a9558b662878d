/*
 * Dagger members injector for the messaging service: each injectMembers call takes one PWFacade
 * from the provider and assigns it to the service's facade field through the static injectFacade
 * helper.
 */
package app.push;

import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.firebase.PWFirebaseMessagingService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushMessagingServiceInjector implements MembersInjector<PWFirebaseMessagingService> {
  private final Provider<PWFacade> facadeProvider;

  public PushMessagingServiceInjector(Provider<PWFacade> facadeProvider) {
    this.facadeProvider = facadeProvider;
  }

  @Override
  public void injectMembers(PWFirebaseMessagingService instance) {
    injectFacade(instance, facadeProvider.get());
  }

  public static void injectFacade(PWFirebaseMessagingService instance, PWFacade facade) {
    instance.facade = facade;
  }
}
