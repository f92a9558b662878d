/*
 * Base for the app's Dagger-injected fragments. It takes the router from the hosting BaseActivity
 * on attach, inflates the layout the subclass names, wires optional back and menu buttons, and
 * logs the screen view. Most PresenterView calls (dialogs, toasts, errors, progress, reauth) are
 * forwarded to the host activity and quietly ignored while the fragment is detached. Runnables
 * queued with addRunAtResume wait for the next onResume and run in insertion order. StateSaver
 * fields are restored in onCreate and written in onSaveInstanceState.
 */
package com.dordezo.passwarden.ui.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LifecycleOwner
import com.evernote.android.state.StateSaver
import com.google.android.material.bottomappbar.BottomAppBar
import com.dordezo.passwarden.R
import com.dordezo.passwarden.repository.exceptions.PWDebugException
import dagger.android.support.DaggerFragment
import app.billing.AnalyticsLogger
import app.billing.PreferencesManager
import i.h.c.h.h9.field.VaultCategory
import app.device.di.Router
import app.presenter.base.PresenterView
import app.util.MasterPasswordDialog
import app.util.UiHelper
import java.util.concurrent.LinkedBlockingQueue
import javax.inject.Inject

abstract class BaseFragment :
    DaggerFragment(),
    PresenterView {

    /**
     * Assigned in onAttach from the host activity, so reading it before attach throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var router: Router

    @JvmField
    var parentRouter: Router? = null

    override fun getParentRouter(): Router? = parentRouter

    @SuppressLint("FieldSiteTargetOnQualifierAnnotation")
    internal lateinit var childRouter: Router

    override fun getBaseActivity(): BaseActivity = activity as BaseActivity

    override fun getBaseRouter(): Router = router

    override fun getChildRouter(): Router = childRouter

    override fun getBaseFragment(): BaseFragment = this

    override fun getParentBaseFragment(): BaseFragment? = parentFragment as? BaseFragment

    override fun getLifecycleOwner(): LifecycleOwner = this

    override fun isFragment(): Boolean = true

    open val currentVaultItemCategory: VaultCategory?
        get() = null

    /**
     * Built from the runtime subclass, so each concrete fragment gets its own tag without
     * overriding this.
     */
    open val LOG_TAG = this::class.java.simpleName

    open val fragmentTag: String
        get() = javaClass.name

    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * Checked in onViewCreated; a subclass returns false to skip the analytics call for its
     * screen.
     */
    open fun isLogScreenView(): Boolean = true

    /** The view with [id] in this fragment's view, or null before the view exists. */
    open fun `_$_findCachedViewById`(id: Int): View? = view?.findViewById(id)

    open fun `_$_clearFindViewByIdCache`() {
    }

    /**
     * Reuses the current arguments bundle or starts a new one. Only a String or an array of String
     * is accepted; any other value throws IllegalArgumentException, and no argument is added.
     */
    open fun addArgument(key: String, value: Any) {

        val bundle = arguments ?: Bundle()
        when (value) {
            is String -> bundle.putString(key, value)
            is Array<*> -> {
                // This tests the array's runtime element type, so an Array<Any> that happens to
                // hold only strings is still rejected.
                if (value.isArrayOf<String>()) {
                    @Suppress("UNCHECKED_CAST")
                    bundle.putStringArray(key, value as Array<String>)
                } else {
                    throw IllegalArgumentException("Unknown value array class")
                }
            }
            else -> throw IllegalArgumentException("Unknown value class")
        }
        // Needed when a fresh bundle was created above; otherwise the value would never reach the
        // fragment.
        arguments = bundle
    }

    fun addRunAtResume(runnable: Runnable) {
        // Only prints the caller's stack trace to the log; nothing is thrown, and the runnable is
        // still queued.
        PWDebugException("addRunAtResume").printStackTrace()
        // The runnable does not run now, even if the fragment is already resumed; it waits for the
        // next onResume.
        runAtResumeQueue.add(runnable)
    }

    open fun clearAllDataAndRestart() {
        if (activity == null) return
        (activity as BaseActivity).onUserChanged()
    }

    open fun canGoBack(): Boolean = true

    open fun canLock(): Boolean = true

    @SuppressLint("ResourceType")
    fun initBottomAppBar(
        bottomAppBar: BottomAppBar,
        @MenuRes menuRes: Int? = null,
        menuItemListener: Toolbar.OnMenuItemClickListener? = null
    ) {
        bottomAppBar.apply {
            setNavigationOnClickListener { baseRouter.toggleMenu() }
            menu.clear()
            // The menu was cleared first, so repeated calls don't stack items. A null or
            // non-positive menuRes leaves the bar with no menu and no item listener.
            if (menuRes != null && menuRes > 0) {
                inflateMenu(menuRes)
                menuItemListener?.let {
                    setOnMenuItemClickListener(it)
                }
            }
        }
    }

    override fun hideProgressDialog() {
        if (activity == null) return
        (activity as BaseActivity).hideProgressDialog()
    }

    @set:Inject
    lateinit var preferencesManager: PreferencesManager

    @set:Inject
    lateinit var dialogProvider: MasterPasswordDialog

    @set:Inject
    lateinit var analyticsHelper: AnalyticsLogger

    fun clearRunAtResume() {
        runAtResumeQueue.clear()
    }

    val isRunAtResumeQueueEmpty get() = runAtResumeQueue.isEmpty()

    // Runnables deferred until the next onResume
    private val runAtResumeQueue: LinkedBlockingQueue<Runnable> = LinkedBlockingQueue()

    abstract fun getFirebaseAnalyticsName(): String

    override fun logScreenView() {
        analyticsHelper.logFragmentScreen(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Every later cast of activity to BaseActivity relies on this check; any other host fails
        // at attach time.
        if (context is BaseActivity) {
            router = context.baseRouter
        } else {
            throw IllegalArgumentException("parent activity must be BaseActivity")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A null root means layout_* attributes on the layout's root view are not applied from the
        // container.
        return inflater.inflate(getLayoutId(), null)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(view) {
            // Both buttons are optional: findViewById returns null when a layout lacks them, and
            // the safe call skips wiring.
            findViewById<View>(R.id.backIV)?.setOnClickListener {
                UiHelper.hideKeyboard(activity)
                activity?.onBackPressed()
            }
            findViewById<View>(R.id.menuIV)?.setOnClickListener {
                baseRouter.toggleMenu()
            }
        }
        // Runs on every view creation, including when returning from the back stack.
        UiHelper.hideKeyboard(activity)
        if (isLogScreenView()) {
            logScreenView()
        }
    }

    override fun post(runnable: Runnable) {
        // Nothing is posted while there is no view, either before onCreateView or after the view
        // is destroyed.
        view?.post(runnable)
    }

    override fun reauth() {
        if (activity == null) return
        (activity as BaseActivity).reauth()
    }

    override fun removeArgument(key: String) {
        val bundle = arguments
        // With no arguments bundle, nothing is changed and no empty bundle is created.
        if (bundle != null) {
            bundle.remove(key)
            arguments = bundle
        }
    }

    override fun showAlertDialog(
        cancelable: Boolean,
        title: String?,
        message: String?,
        positiveButtonText: String,
        positiveListener: DialogInterface.OnClickListener?,
        negativeButtonText: String,
        negativeListener: DialogInterface.OnClickListener?,
        items: Array<String>?,
        itemListener: DialogInterface.OnClickListener?
    ): AlertDialog? {
        // Callers must handle a null dialog, which is returned when the fragment is detached.
        if (activity == null) return null
        return (activity as BaseActivity).showAlertDialog(
            cancelable,
            title,
            message,
            positiveButtonText,
            positiveListener,
            negativeButtonText,
            negativeListener,
            items,
            itemListener
        )
    }

    override fun showError(@StringRes messageResId: Int) {
        if (activity == null) return
        (activity as BaseActivity).showError(messageResId)
    }

    override fun showProgressDialog() {
        if (activity == null) return
        (activity as BaseActivity).showProgressDialog()
    }

    override fun showToast(@StringRes messageResId: Int) {
        if (activity == null) return
        (activity as BaseActivity).showToast(messageResId)
    }

    override fun showError(message: String?) {
        if (activity == null) return
        (activity as BaseActivity).showError(message)
    }

    /**
     * Unlike the resource-id overload, which calls showToast, a plain-string message goes through
     * the host's showErrorToast.
     */
    open fun showToast(message: String?) {
        if (activity == null) return
        (activity as BaseActivity).showErrorToast(message)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Peek is checked again on each pass, so runnables queued by a running runnable are also
        // run in this same resume. The ?. guards against the queue being cleared between peek and
        // poll.
        while (runAtResumeQueue.peek() != null) {
            runAtResumeQueue.poll()?.run()
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pairs with saveInstanceState below; the same fragment class must be used for both calls.
        StateSaver.restoreInstanceState(this, savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        StateSaver.saveInstanceState(this, outState)
    }
}
