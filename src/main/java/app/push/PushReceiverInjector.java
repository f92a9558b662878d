/*
 * Dagger members injector for the notification-clicked receiver: each injectMembers call takes one
 * PWFacade from the provider and assigns it to the receiver's facade field via injectFacade.
 */
package app.push;

import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.firebase.PWNotificationClickedReceiver;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushReceiverInjector implements MembersInjector<PWNotificationClickedReceiver> {
  private final Provider<PWFacade> facadeProvider;

  public PushReceiverInjector(Provider<PWFacade> facadeProvider) {
    this.facadeProvider = facadeProvider;
  }

  @Override
  public void injectMembers(PWNotificationClickedReceiver instance) {
    injectFacade(instance, facadeProvider.get());
  }

  public static void injectFacade(PWNotificationClickedReceiver instance, PWFacade facade) {
    instance.facade = facade;
  }
}
