/*
 * Base class for dialog fragments that receive their routers and helpers by Dagger injection in
 * onAttach, insist on a BaseActivity host, and pass alert, error, toast, progress and reauth calls
 * on to that activity, doing nothing while detached. It registers with PWLockScreenManager in
 * onCreate and unregisters in onDestroy. A lock dismisses the dialog at once, or queues the
 * dismissal when the activity has already saved its state. onResume then drains that queue, unless
 * the manager still reports locked, in which case it dismisses instead. StateSaver restores
 * annotated fields in onCreate and saves them in onSaveInstanceState.
 */
package com.dordezo.passwarden.ui.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import com.evernote.android.state.StateSaver
import com.dordezo.passwarden.R
import com.dordezo.passwarden.repository.PWLockScreenManager
import com.dordezo.passwarden.repository.exceptions.PWDebugException
import app.device.di.Router
import app.billing.AnalyticsLogger
import app.billing.PreferencesManager
import app.presenter.base.PresenterView
import app.util.MasterPasswordDialog
import app.util.UiHelper
import dagger.android.support.AndroidSupportInjection
import java.util.concurrent.LinkedBlockingQueue
import javax.inject.Inject
import javax.inject.Named

abstract class BaseDialogFragment : DialogFragment(), PresenterView, PWLockScreenManager.Listener {

    /**
     * Simple class name, while fragmentTag below uses the fully qualified name.
     */
    open val LOG_TAG: String = this.javaClass.simpleName

    @JvmField
    var parentRouter: Router? = null

    @SuppressLint("FieldSiteTargetOnQualifierAnnotation")
    @Inject
    @field:Named("childRouter")
    internal lateinit var childRouter: Router

    open val fragmentTag: String
        get() = this.javaClass.name

    override fun getParentBaseFragment(): BaseFragment? = this.parentFragment as? BaseFragment

    @get:LayoutRes
    abstract val layoutId: Int

    abstract val firebaseAnalyticsName: String

    override fun getBaseActivity(): BaseActivity? = this.activity as? BaseActivity

    override fun getBaseFragment(): BaseFragment? = this.parentFragment as? BaseFragment

    @Inject
    internal lateinit var router: Router

    @Inject
    lateinit var preferencesManager: PreferencesManager

    @Inject
    lateinit var dialogProvider: MasterPasswordDialog

    @Inject
    lateinit var analyticsHelper: AnalyticsLogger

    @Inject
    lateinit var lockScreenManager: PWLockScreenManager

    /**
     * Defaults to false, so subclasses opt in; it is checked at the end of onViewCreated.
     */
    open fun isLogScreenView(): Boolean {
        return false
    }

    override fun logScreenView() {
        this.analyticsHelper.logDialogScreen(this)
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the injected fields are set before any later
        // lifecycle call. A host that is not a BaseActivity throws after attaching, and the
        // unchecked casts to BaseActivity further down rely on that check.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
        if (context !is BaseActivity) {
            throw IllegalArgumentException("parent activity must be BaseActivity")
        }
    }

    /**
     * Only String values are accepted; any other type throws. When there is no arguments bundle
     * yet, a new one is created and set.
     */
    open fun addArgument(key: String, value: Any) {
        var arguments: Bundle? = this.arguments
        if (arguments == null) {
            arguments = Bundle()
        }

        if (value is String) {
            arguments.putString(key, value)
            setArguments(arguments)
        } else {
            throw IllegalArgumentException("Unknown value class")
        }
    }

    open fun canLock(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StateSaver.restoreInstanceState(this, savedInstanceState)
        lockScreenManager.addListener(this)
    }

    /**
     * For usage in child
     */
    @CallSuper
    override fun onLock(isAutoLock: Boolean) {
        // The fragment manager rejects a dismiss transaction once state has been saved, so in that
        // case, or when there is no BaseActivity, the dismissal is queued and runs in onResume.
        val baseActivity = activity as? BaseActivity

        if (baseActivity != null && !baseActivity.wasSaveInstanceStateCalled()) {
            dismiss()
        } else {
            addRunAtResume(Runnable {
                dismiss()
            })
        }
    }

    open fun clearAllDataAndRestart() {
        (this.parentFragment as? BaseFragment)?.clearAllDataAndRestart()
    }

    open fun canGoBack(): Boolean {
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with a null parent, so the layout root gets no layout params from a container.
        return inflater.inflate(layoutId, null)
    }

    override fun isFragment(): Boolean = true

    /**
     * For usage in child
     */
    override fun onUnlock() {}

    @CallSuper
    override fun onResume() {
        super.onResume()

        // This check runs before the queue is drained, so a dialog that is still locked dismisses
        // and leaves any queued runnables unrun.
        if (lockScreenManager.isLocked) {
            dismiss()
            return
        }

        // Loops until peek finds nothing, so a runnable that enqueues another during the drain has
        // it run in the same pass.
        while (runAtResumeQueue.peek() != null) {
            val runAtResume: Runnable? = runAtResumeQueue.poll()
            runAtResume?.run()
        }
    }

    fun addRunAtResume(runAtResume: Runnable) {
        // Prints a stack trace on every call, which shows where the deferred action was queued.
        PWDebugException("addRunAtResume").printStackTrace()

        runAtResumeQueue.add(runAtResume)
    }

    fun clearRunAtResume() {
        runAtResumeQueue.clear()
    }

    fun isRunAtResumeQueueEmpty(): Boolean {
        return runAtResumeQueue.isEmpty()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        StateSaver.saveInstanceState(this, outState)
    }

    @CallSuper
    override fun onStart() {
        super.onStart()
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
    }

    @CallSuper
    override fun onStop() {
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @CallSuper
    override fun onDestroy() {
        // Pairs with addListener in onCreate so the manager stops calling onLock on a destroyed
        // dialog.
        lockScreenManager.removeListener(this)
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setup base views
        view.findViewById<View?>(R.id.backIV)?.setOnClickListener {
            UiHelper.hideKeyboard(activity)
            activity?.onBackPressed()
        }
        // Uses the injected router (baseRouter), not childRouter or parentRouter.
        view.findViewById<View?>(R.id.menuIV)?.setOnClickListener { baseRouter.toggleMenu() }

        UiHelper.hideKeyboard(activity)
        if (isLogScreenView())
            logScreenView()
    }

    /**
     * Does nothing while there is no view, that is, before onCreateView or after onDestroyView.
     */
    override fun post(f: Runnable) {
        val view = this.view
        view?.post(f)
    }

    /**
     * A missing bundle is left alone rather than created.
     */
    override fun removeArgument(key: String) {
        val arguments = this.arguments
        if (arguments != null) {
            arguments.remove(key)
            setArguments(arguments)
        }
    }

    override fun showAlertDialog(
        cancelable: Boolean, title: String?, message: String?, buttonText: String,
        okListener: DialogInterface.OnClickListener?, negativeButtonText: String, cancelListener: DialogInterface.OnClickListener?, items: Array<out String>?,
        itemsListener: DialogInterface.OnClickListener?
    ): AlertDialog? {
        // Returns null while detached; otherwise it returns the activity's dialog.
        return if (activity == null) null else (activity as BaseActivity).showAlertDialog(
            cancelable,
            title,
            message,
            buttonText,
            okListener,
            negativeButtonText,
            cancelListener,
            items,
            itemsListener
        )
    }

    override fun showError(message: String?) {
        if (activity == null) {
            return
        }
        (activity as BaseActivity).showError(message)
    }

    override fun showError(@StringRes messageRes: Int) {
        if (activity == null) {
            return
        }
        (activity as BaseActivity).showError(messageRes)
    }

    override fun showProgressDialog() {
        if (activity == null) {
            return
        }
        (activity as BaseActivity).showProgressDialog()
    }

    override fun hideProgressDialog() {
        if (activity == null) {
            return
        }
        (activity as BaseActivity).hideProgressDialog()
    }

    /**
     * The String overload goes to showErrorToast, while the resource overload below calls
     * showToast.
     */
    open fun showToast(message: String?) {
        if (activity == null) {
            return
        }

        (activity as BaseActivity).showErrorToast(message)
    }

    override fun showToast(@StringRes toastRes: Int) {
        if (activity == null) {
            return
        }

        (activity as BaseActivity).showToast(toastRes)
    }

    @CallSuper
    override fun reauth() {
        if (activity == null) {
            return
        }

        (activity as BaseActivity).reauth()
    }

    override fun getLifecycleOwner(): LifecycleOwner {
        return this
    }

    override fun getChildRouter(): Router {
        return childRouter
    }

    override fun getBaseRouter(): Router {
        return router
    }

    override fun getParentRouter(): Router? {
        return parentRouter
    }

    /**
     * Declared last, so it is initialized after the other property initializers; no member touches
     * it during construction. LinkedBlockingQueue is thread-safe, so addRunAtResume can be called
     * from another thread while onResume drains on the main thread.
     */
    private val runAtResumeQueue = LinkedBlockingQueue<Runnable>()
}
