package ema.base;

import android.content.Context;

import androidx.annotation.StringRes;

/**
 * What every sign-in screen shows for its presenter. The SDK's fragments implement it, and
 * getContext comes from the fragment.
 */
public interface BaseView {
    void showProgress();

    void hideProgress();

    void hideKeyboard();

    void showError(String error);

    void showError(@StringRes int resId);

    Context getContext();
}
