/*
 * Common contract that both authentication back ends implement for FingerprintHelper to call.
 */
package SettingsStore;

import com.dordezo.passwarden.ui.base.BaseActivity;

public interface FingerprintStrategy {

    void authenticate(AuthListener listener, String title, Object cryptoObject);

    AuthStatus getAvailability();

    BaseActivity getActivity();

    void cancel();

}
