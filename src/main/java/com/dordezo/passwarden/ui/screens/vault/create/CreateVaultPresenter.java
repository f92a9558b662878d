/*
 * Drives a dialog that asks for a vault name, then creates a new vault or renames an existing one.
 * A null or empty vaultUuid means create mode; otherwise it is rename mode, and the mode picks the
 * dialog texts, the facade call and the navigation after success. onViewAttach takes vaultUuid and
 * a starting name from the arguments, onStart shows the dialog, onPause copies the typed text into
 * name, and onStop dismisses the dialog, so the text survives a stop and start. saveVault runs the
 * facade call and navigates, or shows the error and may reopen the dialog.
 */
package com.dordezo.passwarden.ui.screens.vault.create;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.evernote.android.state.StateReflection;
import com.google.android.material.textfield.TextInputLayout;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.ui.base.BaseActivity;

import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.model.enums.DashboardSection;
import app.device.di.Router;
import app.presenter.base.BasePresenter;
import app.createvault.di.CreateVaultPresenterContract;
import app.createvault.di.CreateVaultView;
import app.util.MasterPasswordDialog;
import app.util.ResourceStrings;
import app.util.RxSchedulers;
import app.util.UiHelper;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CreateVaultPresenter extends BasePresenter<CreateVaultView> implements CreateVaultPresenterContract {
    /**
     * Kept across recreation by CreateVaultPresenter$$StateSaver through reflection; holds the
     * last typed text or the starting name.
     */
    @StateReflection
    private String name;
    /**
     * Null or empty selects create mode; any other value is the uuid of the vault being renamed.
     */
    public String vaultUuid;
    /**
     * The dialog last shown; onPause reads the typed text from it and onStop dismisses it.
     */
    public AlertDialog dialog;
    public final Bundle arguments;
    public final MasterPasswordDialog dialogProvider;

    public CreateVaultPresenter(PWFacade facade, KSFacade sdkApiFacade, PreferencesManager preferencesManager,
            PurchaseManager purchaseManager, Bundle arguments, MasterPasswordDialog dialogProvider) {
        super(facade, sdkApiFacade, preferencesManager, purchaseManager);
        this.arguments = arguments;
        this.dialogProvider = dialogProvider;
    }

    public final void showVaultNameDialog(String name) {
        // Nothing is shown when the view or its activity is gone.
        CreateVaultView createVaultView = getView();
        if (createVaultView == null) {
            return;
        }
        BaseActivity baseActivity = createVaultView.getBaseActivity();
        if (baseActivity == null) {
            return;
        }
        final View inflate = LayoutInflater.from(baseActivity).inflate(R.layout.vault_item_field_text, null);
        TextInputLayout textInputLayout = (TextInputLayout) inflate.findViewById(R.id.textInputLayout);
        textInputLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);
        ResourceStrings resourceStrings = ResourceStrings.INSTANCE;
        // For example, a null vaultUuid gives the ENTER_VAULT_NAME hint, and a uuid gives
        // ENTER_NEW_VAULT_NAME.
        textInputLayout.setHint(resourceStrings.getStringById(vaultUuid == null || vaultUuid.length() == 0 ? R.string.ENTER_VAULT_NAME : R.string.ENTER_NEW_VAULT_NAME));

        final EditText editText = (EditText) inflate.findViewById(R.id.editText);
        // Input is capped at 255 characters.
        UiHelper.INSTANCE.setMaxInputLength(editText, 255);
        // Prefilled with the given name, which comes from saved or typed state, the arguments, the
        // default VAULT string, or after a failed save the name that was rejected.
        editText.setText(name);
        editText.setSingleLine(true);
        editText.setMaxLines(1);

        // Kotlin default-argument call: the mask marks the arguments that take their defaults.
        AlertDialog alertDialog = MasterPasswordDialog.showAlertDialogWithDefaults(
                dialogProvider,
                baseActivity,
                false,
                resourceStrings.getStringById(vaultUuid == null || vaultUuid.length() == 0 ? R.string.CREATE_VAULT_TITLE : R.string.RENAME),
                null,
                null,
                (dialogInterface, which) -> {
                    // Leading and trailing whitespace is dropped, so "  Work  " is saved as "Work"
                    // and "   " counts as empty.
                    String newVaultName = StringsKt.trim(editText.getText().toString()).toString();
                    // An empty result from StringsKt.trim makes the positive button leave the screen, the
                    // same as the negative button, instead of saving.
                    if (newVaultName.length() == 0) {
                        CreateVaultView view = getView();
                        if (view != null) {
                            Router baseRouter = view.getBaseRouter();
                            if (baseRouter != null) {
                                dialogInterface.dismiss();
                                Router.goBack$default(baseRouter, 1, false, false, false, false, false, 62, null);
                            }
                        }
                    } else {
                        dialogInterface.dismiss();
                        // The dialog is closed first; saveVault then shows progress, and on
                        // failure it may build a new dialog.
                        saveVault(newVaultName);
                    }
                },
                false,
                null,
                (dialogInterface, which) -> {
                    // The negative button leaves the screen without saving.
                    CreateVaultView view = getView();
                    if (view == null) {
                        return;
                    }
                    Router baseRouter = view.getBaseRouter();
                    if (baseRouter != null) {
                        dialogInterface.dismiss();
                        Router.goBack$default(baseRouter, 1, false, false, false, false, false, 62, null);
                    }
                },
                false,
                null,
                null,
                false,
                null,
                null,
                null,
                inflate, 65242, null
        );
        // Kept so onPause and onStop can reach it; a null result leaves nothing to read or
        // dismiss.
        this.dialog = alertDialog;
        if (alertDialog != null) {
            // Cancelling with back or a tap outside leaves the screen too; no dismiss call is
            // needed, since a cancelled dialog is already closing.
            alertDialog.setOnCancelListener(dialogInterface -> {
                CreateVaultView view = getView();
                if (view == null) {
                    return;
                }
                Router baseRouter = view.getBaseRouter();
                if (baseRouter != null) {
                    Router.goBack$default(baseRouter, 1, false, false, false, false, false, 62, null);
                }
            });
        }
    }

    @Override
    public void onViewAttach() {
        super.onViewAttach();
        // Read again on every attach, so the mode always follows the current arguments.
        this.vaultUuid = this.arguments == null ? null : this.arguments.getString("BUNDLE_VAULT_UUID");
        // A name that is already set, restored or typed, wins over the argument; only a null or
        // empty one is replaced.
        if (this.name == null || this.name.length() == 0) {
            this.name = this.arguments == null ? null : this.arguments.getString("BUNDLE_VAULT_NAME");
        }
        // If neither state nor arguments give a name, the default VAULT string is used.
        if (this.name == null || this.name.length() == 0) {
            this.name = ResourceStrings.INSTANCE.getStringById(R.string.VAULT);
        }
    }

    @Override
    public void onPause() {
        AlertDialog alertDialog = this.dialog;
        EditText editText;
        Editable text;
        String currentName;
        // Without a dialog, or if its editText cannot be found, name becomes null, and onStart
        // then opens the dialog empty.
        if (alertDialog != null && (editText = (EditText) alertDialog.findViewById(R.id.editText)) != null
                && (text = editText.getText()) != null) {
            currentName = text.toString();
        } else {
            currentName = null;
        }
        // This is read in onPause, before onStop dismisses the dialog, so the typed text can still
        // be reached.
        this.name = currentName;
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        String str = this.name;
        if (str == null) {
            // A null name is turned into an empty string so the dialog opens with an empty field.
            str = "";
        }
        showVaultNameDialog(str);
    }

    @Override
    public void onStop() {
        AlertDialog alertDialog = this.dialog;
        if (alertDialog != null) {
            // onStart builds a fresh dialog, so dismissing here keeps a stop and start cycle from
            // stacking dialogs.
            alertDialog.dismiss();
        }
        super.onStop();
    }

    public final void saveVault(final String name) {
        CreateVaultView createVaultView = getView();
        if (createVaultView != null) {
            createVaultView.showProgressDialog();
        }
        CompositeDisposable disposables = getDisposables();
        // Without a disposables container nothing is started.
        if (disposables == null) {
            return;
        }
        disposables.add(
                Single.just(name)
                        .flatMap(state -> {
                            Single<String> result;
                            if (vaultUuid == null || vaultUuid.length() == 0) {
                                PWFacade pwFacade = getFacade();
                                String keyPairUUID = getFacade().getKeyPairUUID();
                                // If the facade has no key pair uuid this throws inside flatMap,
                                // so the error reaches the error callback below.
                                Intrinsics.checkNotNull(keyPairUUID);
                                result = pwFacade.createVault(keyPairUUID, name, false);
                            } else {
                                PWFacade pwFacade = getFacade();
                                String uuid = vaultUuid;
                                Intrinsics.checkNotNull(uuid);
                                result = pwFacade.renameVault(uuid, name, true);
                            }
                            return result;
                        })
                        .compose(RxSchedulers.INSTANCE.singleTransformer())
                        .subscribe(
                                vaultUUID -> {
                                    // Progress is hidden here only in create mode; in rename mode
                                    // it goes straight to navigation.
                                    if (vaultUuid == null || vaultUuid.length() == 0) {
                                        CreateVaultView view = getView();
                                        if (view != null) {
                                            view.hideProgressDialog();
                                        }
                                    }
                                    CreateVaultView view = getView();
                                    if (view == null) {
                                        return;
                                    }
                                    Router baseRouter = view.getBaseRouter();
                                    if (baseRouter == null) {
                                        return;
                                    }
                                    if (vaultUuid == null || vaultUuid.length() == 0) {
                                        PWFacade pwFacade = getFacade();
                                        // The new vault becomes the current one, and the dashboard
                                        // opens on the vault section.
                                        pwFacade.setCurrentVaultUuid(vaultUUID);
                                        getFacade().setCurrentRootScreen(DashboardSection.VAULT);
                                        Router.openDashboard$default(baseRouter, false, 0, false, 7, null);
                                    } else {
                                        // After a rename the screen goes back instead of opening
                                        // the dashboard.
                                        Router.goBack$default(baseRouter, 1, false, true, false, false, false, 58, null);
                                    }
                                },
                                throwable -> {
                                    CreateVaultView view = getView();
                                    if (view != null) {
                                        view.hideProgressDialog();
                                    }
                                    // Progress is hidden before the error is shown, so the error
                                    // is not covered by the progress dialog.
                                    showErrorToUser(throwable);
                                    // The dialog is reopened with the rejected name so the user
                                    // can try again, unless the PREF_REAUTH preference is true.
                                    if (!getPreferencesManager().getBooleanPreference("PREF_REAUTH")) {
                                        showVaultNameDialog(name);
                                    }
                                })
        );
    }

}
