/*
 * Dagger member injector that stores the given facade in the simple web view fragment's facade
 * field. The fragment should not read that field before this runs.
 */
package app.simplewebview.inject;

import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.ui.screens.simplewebview.SimpleWebViewFragment;

import dagger.MembersInjector;

public final class SimpleWebViewFragment_MembersInjector {
    public static void injectMembers(SimpleWebViewFragment instance, PWFacade facade) {
        instance.facade = facade;
    }
}
