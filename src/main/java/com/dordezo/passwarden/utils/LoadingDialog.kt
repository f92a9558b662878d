package com.dordezo.passwarden.utils

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment

/**
 * The progress overlay. MasterPasswordDialog adds it over android.R.id.content under
 * fragmentTag, shows it and hides it again. Its view takes every touch, so the screen below
 * cannot be used while it is shown.
 */
class LoadingDialog : Fragment() {

    val fragmentTag: String
        get() = javaClass.name

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(inflater.context)
        root.setBackgroundColor(Color.argb(0x66, 0, 0, 0))
        root.isClickable = true
        root.isFocusable = true
        root.addView(
            ProgressBar(inflater.context),
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        )
        return root
    }
}
