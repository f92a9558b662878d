/*
 * Serves as a base for bottom-sheet dialogs whose content comes from a data-binding layout chosen
 * by layoutId. onCreateView inflates and stores the binding and makes the fragment its lifecycle
 * owner so observed data refreshes the views. onViewCreated then hooks the dialog's show event to
 * adjustSheetPeekHeight, so the sheet opens expanded instead of partly collapsed.
 */
package com.dordezo.sdk.emaui.base

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dordezo.sdk.emaui.R

abstract class BaseBottomSheetFragment<VDB : ViewDataBinding> : BottomSheetDialogFragment() {

    @get:LayoutRes
    abstract val layoutId: Int

    open val LOG_TAG: String = this::class.java.simpleName

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var dataBinding: VDB

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Not attached to the container here, because the returned root is attached by the dialog.
        dataBinding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        dataBinding.lifecycleOwner = this
        return dataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shows the sheet at its full height once the dialog is displayed
        dialog?.setOnShowListener { dialog -> adjustSheetPeekHeight(dialog) }
    }

    companion object {
        fun adjustSheetPeekHeight(dialog: DialogInterface) {

            // Precondition: the dialog must be a BottomSheetDialog, or this cast throws. If the
            // sheet view is not found, the method returns without changes.
            val bottomSheetDialog = dialog as BottomSheetDialog
            val bottomSheet: View =
                bottomSheetDialog.findViewById(R.id.design_bottom_sheet) ?: return

            // Uses the sheet's laid-out height at show time. A 600px sheet gets a 600px peek
            // height, so it appears fully visible.
            bottomSheetDialog.behavior.peekHeight = bottomSheet.height
            // Requests a layout pass on the sheet's grandparent so the behavior applies the new
            // peek height.
            bottomSheet.parent.parent.requestLayout()
        }
    }
}
