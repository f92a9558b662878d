/*
 * Base fragment for the EMA screens. It inflates a data-binding layout from getLayoutId, bound to
 * the view lifecycle, restores and saves annotated state with StateSaver, and adjusts an
 * EmaAuthActivity host's soft input mode on each resume. Subclasses must implement progress
 * display and getLayoutId, and are expected to override hideKeyboard, which otherwise throws.
 * sendSupportBroadcast hands the last login and the last exception to the app's own support screen
 * through a package-scoped broadcast.
 */
package com.dordezo.sdk.emaui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evernote.android.state.StateSaver;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils.StringUtils;
import com.dordezo.sdk.emaui.activity.EmaAuthActivity;
import com.dordezo.sdk.emaui.model.EMASupportData;

import com.dordezo.passwarden.R;
import ema.base.BaseView;
import ema.sdk.ui.core.util.AppComponentFactoryHolder;
import ema.util.EmaPreferences;
import ema.util.EndButtonTouchHelper;

public abstract class BaseFragment<VDB extends ViewDataBinding> extends Fragment implements BaseView {
	public final String className = getClass().getSimpleName();
	/**
	 * Assigned in onCreateView and null before that.
	 */
	public VDB binding;

	public final VDB getDataBinding() {
		return binding;
	}

	@LayoutRes
	public abstract int getLayoutId();

	public String getLOG_TAG() {
		return className;
	}

	public String getFragmentTag() {
		return getLOG_TAG();
	}

	public boolean onBackPressed() {
		return false;
	}

	public void onShowKeyboard() { }

	public void onHideKeyboard() { }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StateSaver.restoreInstanceState(this, savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		final VDB binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
		this.binding = binding;
		// With the view lifecycle owner, the binding stops receiving LiveData updates once the
		// view is destroyed, even while the fragment itself lives on.
		binding.setLifecycleOwner(getViewLifecycleOwner());
		return binding.getRoot();
	}

	@SuppressWarnings("unused")
	public final String getStringById(@StringRes int stringResId) {
		// requireContext throws when the fragment is not attached.
		return StringUtils.getStringById(requireContext(), stringResId);
	}

	@Override
	public void onResume() {
		super.onResume();

		FragmentActivity activity = getActivity();
		EmaAuthActivity emaAuthActivity = null;
		if (activity instanceof EmaAuthActivity) {
			emaAuthActivity = (EmaAuthActivity) activity;
		}

		if (emaAuthActivity != null) {
			// When the end-button touch feature is enabled or supported on the device, ADJUST_PAN
			// is forced and the subclass's getSoftInputMode is ignored.
			emaAuthActivity.applySoftInputMode(
					EndButtonTouchHelper.INSTANCE.isEndButtonTouchEnabled(emaAuthActivity) ||
							EndButtonTouchHelper.INSTANCE.isEndButtonTouchSupported(emaAuthActivity)
							? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
							: getSoftInputMode()
			);
		}
	}

	public int getSoftInputMode() {
		return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		StateSaver.saveInstanceState(this, outState);
	}

	@Override
	public abstract void showProgress();

	@Override
	public abstract void hideProgress();

	@Override
	public void hideKeyboard() {
		// Subclasses are expected to override this; the checked exception is thrown undeclared
		throw sneakyThrow(new IllegalAccessException("Need override"));
	}

	@Override
	public void showError(String error) {
		AppComponentFactoryHolder.INSTANCE.showMessage(getActivity(), error, R.string.S_OK, null);
	}

	@Override
	public void showError(int resId) {
		AppComponentFactoryHolder.INSTANCE.showMessageRes(getActivity(), resId, R.string.S_OK, null);
	}

	public final void sendSupportBroadcast() {
		// The action is the app's package name plus .OpenSupportScreen; for example,
		// com.example.app gives com.example.app.OpenSupportScreen, the same string
		// EMAHelper.getSupportBroadcastAction builds for receivers.
		String openSupportAction = requireContext().getApplicationContext().getPackageName() + ".OpenSupportScreen";
		Intent intent = new Intent(openSupportAction);
		EMASupportData supportData = new EMASupportData(
				EmaPreferences.INSTANCE.getLastLogin(),
				EmaPreferences.INSTANCE.getLastException());
		// Stored under the key that EMAHelper.getContactSupportDataFromIntent reads back.
		intent.putExtra("broadcast_support_data", supportData);
		// setPackage limits delivery to receivers in this app's own package.
		intent.setPackage(requireContext().getApplicationContext().getPackageName());
		requireContext().getApplicationContext().sendBroadcast(intent);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Uses the same erased-cast trick as BaseDialogFragment, so the checked exception
		// propagates undeclared.
		throw (T) thrown;
	}
}
