/*
 * Contract a screen, either activity or fragment, offers its presenter: routers, host objects, a
 * lifecycle owner, progress and error display, re-authentication, and alert dialogs. isFragment
 * tells presenters which disposal lifetime applies. DefaultImpls lets Java callers use
 * showAlertDialog with only some arguments, falling back to default values for the rest.
 */
package app.presenter.base;

import android.content.DialogInterface;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.base.BaseActivity;
import com.dordezo.passwarden.ui.base.BaseFragment;

import app.device.di.Router;
import app.util.ResourceStrings;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("UnnecessaryInterfaceModifier")
public interface PresenterView {

    void logScreenView();

    Router getBaseRouter();

    Router getParentRouter();

    Router getChildRouter();

    BaseActivity getBaseActivity();

    BaseFragment getBaseFragment();

    BaseFragment getParentBaseFragment();

    LifecycleOwner getLifecycleOwner();

    void showProgressDialog();

    void hideProgressDialog();

    void showToast(@StringRes int messageId);

    void post(Runnable action);

    boolean isFragment();

    void showError(@StringRes int messageId);

    void showError(String message);

    void reauth();

    AlertDialog showAlertDialog(
            boolean cancelable,
            String title,
            String message,
            String okButtonText,
            DialogInterface.OnClickListener okListener,
            String cancelButtonText,
            DialogInterface.OnClickListener cancelListener,
            String[] items,
            DialogInterface.OnClickListener itemsClickListener
    );

    void removeArgument(@NotNull String name);

    /**
     * Holds the default-argument helper for showAlertDialog, since Java interfaces here give no
     * default parameter values.
     */
    public final class DefaultImpls {
        // Fills in default values for the arguments whose bit is set in mask.
        public static AlertDialog showAlertDialog$default(PresenterView contractView, boolean cancelable, String title, String message, String okButtonText, DialogInterface.OnClickListener okListener, String cancelButtonText, DialogInterface.OnClickListener cancelListener, String[] items, DialogInterface.OnClickListener itemsClickListener, int mask, Object superCallMarker) {
            if (superCallMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showAlertDialog");
            }
            // Each of mask bits 1 to 256 maps to one argument in order. Defaults are cancelable
            // true, null title, message, listeners and items, and OK and Cancel labels from string
            // resources. For example, mask 9 (1+8) forces cancelable true and the resource OK
            // label, and keeps everything else as passed.
            return contractView.showAlertDialog((mask & 1) != 0 ? true : cancelable, (mask & 2) != 0 ? null : title, (mask & 4) != 0 ? null : message, (mask & 8) != 0 ? ResourceStrings.INSTANCE.getStringById(Integer.valueOf(R.string.OK_BUTTON)) : okButtonText, (mask & 16) != 0 ? null : okListener, (mask & 32) != 0 ? ResourceStrings.INSTANCE.getStringById(Integer.valueOf(R.string.CANCEL)) : cancelButtonText, (mask & 64) != 0 ? null : cancelListener, (mask & 128) != 0 ? null : items, (mask & 256) != 0 ? null : itemsClickListener);
        }
    }

    
}
