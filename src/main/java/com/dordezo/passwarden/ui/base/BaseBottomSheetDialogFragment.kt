/*
 * Base class for bottom-sheet dialog fragments that forwards PresenterView UI requests (alerts,
 * progress, errors, toasts) to the hosting BaseActivity. onAttach injects dependencies and takes
 * the router from the host, and it fails if the host is any other activity. Runnables queued with
 * addRunAtResume run in onResume, unless the lock screen manager reports locked; in that case the
 * sheet is dismissed and the queue is kept. Subclasses supply the layout id and post, and they can
 * turn off full expansion through showFullSize.
 */
package com.dordezo.passwarden.ui.base

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import app.device.di.Router
import app.presenter.base.PresenterView
import app.util.UiHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dordezo.passwarden.R
import com.dordezo.passwarden.repository.PWLockScreenManager
import dagger.android.support.AndroidSupportInjection
import java.util.concurrent.LinkedBlockingQueue
import javax.inject.Inject

abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment(), PresenterView {
    open val LOG_TAG = this.javaClass.simpleName
    /**
     * Set only in onAttach from the host's baseRouter, so reading it before attach throws.
     */
    lateinit var router: Router
    @Inject
    lateinit var lockScreenManager: PWLockScreenManager
    /**
     * A thread-safe FIFO, so callers on any thread can queue work; onResume drains it on the main
     * thread.
     */
    private val runAtResumeQueue = LinkedBlockingQueue<Runnable>()

    fun getFragmentTag(): String {
        // The tag is the fully qualified class name, so two instances of the same subclass share
        // one tag.
        return javaClass.name
    }

    fun addRunAtResume(runnable: Runnable) {
        runAtResumeQueue.add(runnable)
    }

    fun clearRunAtResume() {
        runAtResumeQueue.clear()
    }

    fun isRunAtResumeQueueEmpty(): Boolean {
        return runAtResumeQueue.isEmpty()
    }

    override fun getLifecycleOwner(): LifecycleOwner {
        return this
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * This method shows alertDialog
     *
     * @param isCancelable        is alertDialog cancelable;
     * @param title               title text;
     * @param message             message text;
     * @param positiveButtonText  positive button label text;
     * @param negativeButtonText  negative button label text;
     * @param neutralButtons      label array for neutral button
     */
    override fun showAlertDialog(
        isCancelable: Boolean,
        title: String?,
        message: String?,
        positiveButtonText: String,
        positiveBtnEvent: DialogInterface.OnClickListener?,
        negativeButtonText: String,
        negativeBtnEvent: DialogInterface.OnClickListener?,
        neutralButtons: Array<String>?,
        neutralBtnEvent: DialogInterface.OnClickListener?
    ): AlertDialog? {
        // Returns null while detached. Otherwise the host activity builds and shows the dialog.
        return if (activity == null) null else baseActivity.showAlertDialog(
            isCancelable,
            title,
            message,
            positiveButtonText,
            positiveBtnEvent,
            negativeButtonText,
            negativeBtnEvent,
            neutralButtons,
            neutralBtnEvent
        )
    }

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach, so lockScreenManager is ready long before
        // onResume reads it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)

        if (context is BaseActivity) {
            this@BaseBottomSheetDialogFragment.router = context.baseRouter
        } else throw IllegalArgumentException("parent activity must be BaseActivity")
    }

    override fun getParentBaseFragment(): BaseFragment? = parentFragment as? BaseFragment

    override fun getParentRouter(): Router {
        // Calling this or getChildRouter from a bottom sheet throws IllegalAccessException, and so
        // does logScreenView below. Use getBaseRouter instead.
        throw IllegalAccessException("Don't use this")
    }

    override fun getChildRouter(): Router {
        throw IllegalAccessException("Don't use this")
    }

    override fun getBaseRouter(): Router = router
    override fun getBaseActivity(): BaseActivity = activity as BaseActivity
    override fun getBaseFragment(): BaseFragment? = null
    override fun isFragment(): Boolean = true

    override fun logScreenView() {
        throw IllegalAccessException("")
    }

    abstract override fun post(runnable: Runnable)

    /**
     * A missing arguments Bundle is created. Only String values are stored, and any other type
     * throws IllegalArgumentException.
     */
    open fun addArgument(key: String, value: Any) {
        val bundle = arguments ?: Bundle()

        when (value) {
            is String -> bundle.putString(key, value)
            else -> throw IllegalArgumentException("Unknown value class")
        }

        arguments = bundle
    }

    /**
     * When no arguments Bundle exists, nothing happens.
     */
    override fun removeArgument(key: String) {
        val bundle = arguments
        bundle?.let {
            it.remove(key)
            arguments = bundle
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here, before onCreateDialog builds the dialog, so the dialog is created
        // with PWBottomSheetDialogTheme.
        setStyle(STYLE_NORMAL, R.style.PWBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        if (showFullSize()) {
            // Expansion waits for the show listener because the sheet container is found only
            // after the dialog is shown.
            dialog.setOnShowListener {
                expandBottomSheet(dialog, this)
            }
        }

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated with no parent, so layout_ attributes on the root element of the
        // XML are not applied.
        return inflater.inflate(getLayoutId(), null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A clickable root consumes touches on empty parts of the sheet.
        view.isClickable = true
        // A layout without a view with id backIV gets no back handler.
        view.findViewById<View>(R.id.backIV)?.setOnClickListener {
            onBackClicked(this@BaseBottomSheetDialogFragment, it)
        }

        UiHelper.hideKeyboard(activity)
    }

    override fun onResume() {
        super.onResume()

        // When the app is locked, the queue is not drained. Its runnables wait for a later
        // unlocked resume or for clearRunAtResume.
        if (lockScreenManager.isLocked) {
            dismiss()
        } else {
            // Runs in FIFO order. A runnable that queues another one also has that one run within
            // the same loop.
            while (runAtResumeQueue.peek() != null) {
                val runnable = runAtResumeQueue.poll()
                runnable?.run()
            }
        }
    }

    override fun reauth() {
    }

    override fun showProgressDialog() {
        // Like the other show and hide helpers below, this does nothing while the fragment is
        // detached.
        if (activity == null) return
        baseActivity!!.showProgressDialog()
    }

    override fun hideProgressDialog() {
        if (activity == null) return
        baseActivity!!.hideProgressDialog()
    }

    override fun showError(@StringRes textId: Int) {
        if (activity == null) return
        baseActivity!!.showError(textId)
    }

    override fun showError(text: String) {
        if (activity == null) return
        baseActivity!!.showError(text)
    }

    override fun showToast(@StringRes textId: Int) {
        if (activity == null) return
        baseActivity!!.showToast(textId)
    }

    open fun showToast(text: String) {
        if (activity == null) return
        baseActivity!!.showToast(text)
    }

    open fun clearAllDataAndRestart() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Return false to skip forcing STATE_EXPANDED when the dialog is shown.
     */
    protected open fun showFullSize(): Boolean {
        return true
    }

    companion object {
        private fun expandBottomSheet(
            dialog: BottomSheetDialog,
            fragment: BaseBottomSheetDialogFragment
        ) {
            // design_bottom_sheet is the container id used by BottomSheetDialog. If the lookup
            // returns null, the sheet keeps its default state.
            val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        val s = "newState=$newState"
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                })
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        private fun onBackClicked(
            fragment: BaseBottomSheetDialogFragment,
            view: View
        ) {
            // The keyboard is hidden before dismiss, while the fragment is still attached to its
            // activity.
            UiHelper.hideKeyboard(fragment.activity)
            fragment.dismiss()
        }
    }
}
