/*
 * Contract a screen implements so shared code can show or hide a progress dialog, report an error
 * by string resource and reach its router.
 */
package app.util;

import androidx.annotation.StringRes;

import app.device.di.Router;

public interface BaseView {

    void showProgressDialog();

    void hideProgressDialog();

    void showError(@StringRes int errorString);

    Router getBaseRouter();
}
