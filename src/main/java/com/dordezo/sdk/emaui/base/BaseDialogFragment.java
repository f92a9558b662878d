/*
 * Base dialog fragment that inflates a data-binding layout given by getLayoutId and restores and
 * saves annotated state through StateSaver. On each resume it asks an EmaAuthActivity host to
 * apply the fragment's soft input mode. Errors are shown through AppComponentFactoryHolder with an
 * OK button, progress calls do nothing, and hideKeyboard must be overridden. Subclasses supply the
 * layout and may override getSoftInputMode, back handling and the keyboard callbacks.
 */
package com.dordezo.sdk.emaui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.evernote.android.state.StateSaver;
import com.dordezo.sdk.emaui.activity.EmaAuthActivity;

import com.dordezo.passwarden.R;
import ema.base.BaseView;
import ema.sdk.ui.core.util.AppComponentFactoryHolder;

public abstract class BaseDialogFragment<VDB extends ViewDataBinding> extends DialogFragment implements BaseView {
	public final String className = getClass().getSimpleName();
	/**
	 * Null until onCreateView runs, and afterwards holds the binding created there.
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

	public void onShowKeyboard() {

	}

	public void onHideKeyboard() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pairs with StateSaver.saveInstanceState below; both calls must stay so that annotated
		// fields survive recreation.
		StateSaver.restoreInstanceState(this, savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		final VDB binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
		this.binding = binding;
		// The dialog fragment itself is the lifecycle owner here, unlike BaseFragment, which uses
		// the view lifecycle.
		binding.setLifecycleOwner(this);
		return binding.getRoot();
	}

	@Override
	public void onResume() {
		super.onResume();

		FragmentActivity activity = getActivity();
		EmaAuthActivity emaAuthActivity = null;
		// Any other host is left alone, so the soft input mode is applied only inside
		// EmaAuthActivity.
		if (activity instanceof EmaAuthActivity) {
			emaAuthActivity = (EmaAuthActivity) activity;
		}

		if (emaAuthActivity != null) {
			emaAuthActivity.applySoftInputMode(getSoftInputMode());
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
	public void showProgress() {
		// do nothing
	}

	@Override
	public void hideProgress() {
		// do nothing
	}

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

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the checked exception escapes without a throws
		// clause; the RuntimeException return type only lets callers write throw.
		throw (T) thrown;
	}
}
