/*
 * Fingerprint lock screen built as the view half of a presenter pair. The cancel tap goes to the
 * presenter and the settings tap opens the app settings through Router, while the presenter drives
 * the screen back through the FingerprintView calls that show or hide the icon, message, cancel
 * and settings controls and set the message text and icon tint. Back navigation and the
 * after-master-password flag are both answered by the presenter, so a presenter must be set before
 * those calls or any tap. The vault-field callbacks it also implements each first call an
 * InterfaceDefaults method with this fragment.
 */
package com.dordezo.passwarden.ui.screens.lockscreen.fingerprint;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment;

import ema.util.ViewUtils;
import i.h.c.h.h9.field.DateGranularity;
import i.h.c.h.h9.field.ExpiryDirection;
import app.device.di.Router;
import app.fingerprint.inject.FingerprintPresenterContract;
import app.fingerprint.inject.FingerprintView;
import app.vault.field.VaultItemFieldBaseView.VaultItemFieldBaseViewInterface;

import org.jetbrains.annotations.NotNull;

import java.util.Calendar;

public final class FingerprintFragment extends BaseMvpFragment<FingerprintView,FingerprintPresenterContract> implements FingerprintView,VaultItemFieldBaseViewInterface
{
    
    /**
     * Null until setPresenter or a direct assignment sets it; getPresenter returns it as is.
     */
    public FingerprintPresenterContract presenter;

    public void setPresenter(@NonNull FingerprintPresenterContract type) {
        presenter = type;
    }

    @Override
    public FingerprintPresenterContract getPresenter() {
        return presenter;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_fingerprint;
    }

    @NotNull
    @Override
    public String getFirebaseAnalyticsName()
    {
        // This method never returns: the checked IllegalAccessException escapes through
        // sneakyThrow without a throws clause.
        throw sneakyThrow(new IllegalAccessException("Analytics disabled for this screen"));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) _$_findCachedViewById(R.id.cancelTV)).setOnClickListener(v -> getPresenter().cancel());

        ((TextView) _$_findCachedViewById(R.id.openSettingsTV)).setOnClickListener(v -> Router.Companion.openAppSettings(getBaseActivity()));
    }

    @Override
    public void showHideFingerprintUI(boolean show)
    {
        // GONE rather than INVISIBLE, so hidden controls give up their space in the layout.
        int visibility = show ? View.VISIBLE : View.GONE;

        ((AppCompatImageView) _$_findCachedViewById(R.id.fingerprintIconIV)).setVisibility(visibility);
        ((TextView) _$_findCachedViewById(R.id.messageTV)).setVisibility(visibility);
        ((TextView) _$_findCachedViewById(R.id.cancelTV)).setVisibility(visibility);

        // Hiding also hides the settings button, but showing does not bring it back; that is left
        // to showHideOpenSettings.
        if (!show)
        {
            ViewUtils.hide((TextView) _$_findCachedViewById(R.id.openSettingsTV));
        }
    }

    @Override
    public void showHideCancelButton(boolean show)
    {
        int visibility = show ? View.VISIBLE : View.GONE;

        ((TextView) _$_findCachedViewById(R.id.cancelTV)).setVisibility(visibility);
    }

    @Override
    public void showHideOpenSettings(boolean show)
    {
        int visibility = show ? View.VISIBLE : View.GONE;

        ((TextView) _$_findCachedViewById(R.id.openSettingsTV)).setVisibility(visibility);
    }

    @Override
    public void fingerprintText(@NotNull String message)
    {
        // The update is skipped when the fragment has no view, since the lookup then returns null.
        TextView messageTV = (TextView) _$_findCachedViewById(R.id.messageTV);
        if (messageTV != null)
        {
            messageTV.setText(message);
        }
    }

    @Override
    public void fingerprintIconColor(@NotNull ColorStateList colorStateList)
    {
        ImageView fingerprintIconIV = (AppCompatImageView) _$_findCachedViewById(R.id.fingerprintIconIV);
        if (fingerprintIconIV != null)
        {
            // The tint replaces the icon's colour for every state in the given list.
            fingerprintIconIV.setImageTintList(colorStateList);
        }
    }

    @Override
    public boolean canGoBack()
    {
        // Back is allowed only when the presenter reports that this screen can be cancelled.
        return getPresenter().isCancelable();
    }

    public boolean afterMasterPasswordCreated()
    {
        return getPresenter().isAfterMasterPasswordCreated();
    }

    @Override
    public boolean isLogScreenView()
    {
        // Returns false for this screen, which has no analytics name.
        return false;
    }

    /**
     * Like the vault-field methods below, this first passes the same arguments to the interface
     * default.
     */
    @Override
    public void cardNumberChanged(String value)
    {
        VaultItemFieldBaseViewInterface.InterfaceDefaults.cardNumberChanged(this, value);
        throw null;
    }

    @Override
    public void copyToClipBoard(String value)
    {
        VaultItemFieldBaseViewInterface.InterfaceDefaults.copyToClipBoard(this, value);
        throw null;
    }

    @Override
    public void generatePasswordRequest(String value)
    {
        VaultItemFieldBaseViewInterface.InterfaceDefaults.generatePasswordRequest(this, value);
        throw null;
    }

    public Router getAppBaseRouter()
    {
        VaultItemFieldBaseViewInterface.InterfaceDefaults.getRecordDetails(this);
        throw null;
    }

    @Override
    public Long getRecordCreateDate()
    {
        VaultItemFieldBaseViewInterface.InterfaceDefaults.getRecordCreateDate(this);
        throw null;
    }

    @Override
    public Long getRecordUpdateDate()
    {
        VaultItemFieldBaseViewInterface.InterfaceDefaults.getRecordUpdateDate(this);
        throw null;
    }

    @Override
    public void openSelectDateRequest(String value, Calendar calendar, ExpiryDirection direction, DateGranularity granularity)
    {
        VaultItemFieldBaseViewInterface.InterfaceDefaults.openSelectDateRequest(this, value, calendar, direction, granularity);
        throw null;
    }

    @Override
    public void openSelectorRequest(String value)
    {
        VaultItemFieldBaseViewInterface.InterfaceDefaults.openSelectorRequest(this, value);
        throw null;
    }

    @Override
    public void openSelectorSettingsExpired()
    {
        VaultItemFieldBaseViewInterface.InterfaceDefaults.openSelectorSettingsExpired(this);
        throw null;
    }

    @Override
    public boolean passwordExist()
    {
        VaultItemFieldBaseViewInterface.InterfaceDefaults.passwordExist(this);
        throw null;
    }

    @Override
    public void tagInputChanged(String value)
    {
        VaultItemFieldBaseViewInterface.InterfaceDefaults.tagInputChanged(this, value);
        throw null;
    }

    @Override
    public void tagInputFocusChanged(boolean hasFocus)
    {
        VaultItemFieldBaseViewInterface.InterfaceDefaults.tagInputFocusChanged(this, hasFocus);
        throw null;
    }

    @Override
    public void typeChanged(String value)
    {
        VaultItemFieldBaseViewInterface.InterfaceDefaults.typeChanged(this, value);
        throw null;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
