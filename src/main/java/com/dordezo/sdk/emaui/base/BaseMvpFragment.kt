/*
 * Ties a presenter to the fragment lifecycle. In onCreate the fragment attaches itself as the view
 * and restores saved state. onViewCreated signals readiness, state is saved before the superclass
 * saves, and onDestroy detaches. Subclasses must implement V for the attach cast.
 */
package com.dordezo.sdk.emaui.base

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import ema.base.BasePresenter
import ema.base.BaseView

abstract class BaseMvpFragment<V : BaseView, P : BasePresenter<V>, VDB : ViewDataBinding> : BaseFragment<VDB>() {

    abstract val presenter: P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.attachView(this as V)
        presenter.restoreState(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onViewReady()
    }

    override fun onDestroy() {
        // Detaching before super.onDestroy stops the presenter from calling into a fragment that
        // is being destroyed.
        presenter.detachView()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        presenter.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    abstract override fun showProgress()

    abstract override fun hideProgress()
}
