package ema.util

import android.content.Context
import android.content.res.Resources
import android.text.Spanned
import android.view.View
import androidx.constraintlayout.widget.Guideline

// Kotlin forms of ViewUtils helpers, so Kotlin code can call them as extensions. Each one only
// delegates.

fun View.show() = ViewUtils.show(this)

fun View.hide() = ViewUtils.hide(this)

fun View.setInvisible() = ViewUtils.invisible(this)

fun View.setVisible(visible: Boolean) = ViewUtils.setVisible(this, visible)

// The four below keep the flag names their callers pass, and all of them pad (see
// ViewUtils.applyInsets), the margin names too. start, the right offset and the horizontal flags
// take both left and right, which covers either layout direction.

fun View.applyInsets(top: Boolean = false, start: Boolean = false, bottom: Boolean = false) =
    ViewUtils.applyInsets(this, false, top, start, false, bottom, false)

fun View.applyInsetsTo(bottomMargin: Boolean = false, topMargin: Boolean = false, horizontalMargin: Boolean = false) =
    ViewUtils.applyInsets(this, false, topMargin, horizontalMargin, false, bottomMargin, false)

fun View.applyPadding(
    applyStatusBarTopOffset: Boolean = false,
    applyRightOffset: Boolean = false,
    applyBottomOffset: Boolean = false
) = ViewUtils.applyInsets(this, false, applyStatusBarTopOffset, applyRightOffset, false, applyBottomOffset, false)

fun View.applyWindowInsets(horizontal: Boolean) =
    ViewUtils.applyInsets(this, false, false, horizontal, false, false, false)

fun Guideline.setGuidelinePercent(context: Context, percent: Float) =
    ViewUtils.setGuidelinePercent(this, context, percent)

fun Resources.getFloatResource(id: Int): Float = ViewUtils.getFraction(this, id)

fun String.toStyledText(): Spanned = ViewUtils.fromHtml(this)
