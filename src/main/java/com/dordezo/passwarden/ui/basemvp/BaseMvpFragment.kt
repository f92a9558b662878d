package com.dordezo.passwarden.ui.basemvp

import android.os.Bundle
import android.view.View
import app.presenter.base.Presenter
import app.presenter.base.PresenterView
import com.dordezo.passwarden.ui.base.BaseFragment

/**
 * Drives the presenter from the fragment lifecycle, as BaseMvpActivity does for activities.
 * Presenter hooks run after super on the way up and before super on the way down; the view part
 * (onViewAttach/onViewDestroy) follows the fragment's view.
 */
abstract class BaseMvpFragment<V : PresenterView, P : Presenter<V>> : BaseFragment() {

    /**
     * Must return the same non-null presenter each time, or attach, restore and detach reach
     * different objects.
     */
    abstract val presenter: P

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is an unchecked cast, so the subclass must itself implement V.
        presenter.attachView(this as V)
        presenter.restoreState(savedInstanceState)
        presenter.onCreate()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onViewAttach()
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        presenter.onPause()
        super.onPause()
    }

    override fun onStop() {
        presenter.onStop()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.saveState(outState)
    }

    override fun onDestroyView() {
        presenter.onViewDestroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter.onViewDetach()
        presenter.detachView()
        super.onDestroy()
    }
}
