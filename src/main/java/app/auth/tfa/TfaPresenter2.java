/*
 * Declares the two-factor presenter's operations and holds a nested holder whose instance is
 * created when the interface's constant started is initialized.
 */
package app.auth.tfa;

import com.dordezo.androidkeepsolidcommon.commonsdk.entities.TFAStatuses;

import ema.base.BasePresenter;

public interface TfaPresenter2 extends BasePresenter<TfaView>{

    // Forces initialization of the nested holder when the interface is loaded.
    boolean started = start();

    /**
     * Reading Singleton.INSTANCE forces Singleton to be initialized first, so this returns true.
     */
    static boolean start() {
        return Singleton.INSTANCE != null;
    }

    void authorize(String login, String password, String tfaCode, int tfaType);

    TFAStatuses getTfaStatuses();

    void onCodeEntered(String tfaCode);

    void onTfaTypeSelected(int type, boolean userTfa);
    int getTfaType();

    /**
     * Its only member is the eagerly created INSTANCE.
     */
    final class Singleton {
        public static final Singleton INSTANCE = new Singleton();
    }

}
