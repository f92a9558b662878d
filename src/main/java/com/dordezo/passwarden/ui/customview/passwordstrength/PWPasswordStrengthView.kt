/*
 * Shows a password-strength panel: a three-segment bar tinted from the checker's score, plus four
 * requirement rows (length, minimum score, mixed case, digit), each with a text color and an icon
 * that switch between checked and unchecked. Construction injects the checker, scores an empty
 * string and inflates the layout. Callers then drive the view through updatePassword and read the
 * latest result with getResult. The tinting logic lives in the companion so it can be used with
 * any three indicator views.
 */
package com.dordezo.passwarden.ui.customview.passwordstrength

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.dordezo.passwarden.R
import com.dordezo.passwarden.app.PWApplication
import app.ui.inject.passwordstrength.PasswordStrengthChecker
import app.ui.inject.passwordstrength.PasswordStrengthChecker.PasswordStrength
import javax.inject.Inject

class PWPasswordStrengthView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
): RelativeLayout(context, attributeSet, defStyleAttr) {

    /**
     * Child views keyed by id, filled lazily by findViewCached so that a view, once found, is not
     * searched for again.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    @Inject
    lateinit var passwordStrengthMeter: PasswordStrengthChecker

    /**
     * Latest checker result: set in init, replaced on each visible update and returned by
     * getResult.
     */
    private var result: PasswordStrength

    @ColorInt
    private var checkedColor: Int = 0
    @ColorInt
    private var uncheckedColor: Int = 0

    @DrawableRes
    private var checkedIcon: Int = 0
    @DrawableRes
    private var uncheckedIcon: Int = 0

    /**
     * Injection must come first because entropy calls the injected checker; if the checker throws,
     * entropy falls back to the zero/false result instead of aborting construction.
     */
    init {
        (context.applicationContext as PWApplication).androidInjector().inject(this)
        result = entropy("")
        inflate(context, R.layout.pw_password_strength_view, this)
        checkedColor = ResourcesCompat.getColor(resources, R.color.password_text_checked, context.theme)
        uncheckedColor = ResourcesCompat.getColor(resources, R.color.password_text_unchecked, context.theme)
        checkedIcon = R.drawable.ic_password_strength_checked
        uncheckedIcon = R.drawable.ic_password_strength_unchecked
    }

    /**
     * Unless forceUpdate is set, an empty password hides the view and returns without touching
     * result, so getResult keeps the previous value. Otherwise the view is shown, re-scored and
     * every indicator and row repainted. The lookups below use !! and casts, so the layout must
     * contain each id with the expected widget type.
     */
    fun updatePassword(password: String, forceUpdate: Boolean) {
        if (!forceUpdate && password.isEmpty()) {
            this@PWPasswordStrengthView.visibility = View.GONE
            return
        } else {
            this@PWPasswordStrengthView.visibility = View.VISIBLE
            result = passwordStrengthMeter.checkStrength(password)
        }

        updateIndicators(result,
            findViewCached(R.id.passwordStrengthIndicator1View)!!,
            findViewCached(R.id.passwordStrengthIndicator2View)!!,
            findViewCached(R.id.passwordStrengthIndicator3View)!!)

        findViewCached(R.id.passwordStrengthLengthTV)!!.apply {
            (this as AppCompatTextView).setTextColor(if (result.hasMinLength())
                checkedColor else uncheckedColor)
        }

        findViewCached(R.id.passwordStrengthLengthIV)!!.apply {
            (this as AppCompatImageView).setImageResource(if (result.hasMinLength())
                checkedIcon else uncheckedIcon)
        }

        findViewCached(R.id.passwordStrengthPassTV)!!.apply {
            (this as AppCompatTextView).setTextColor(if (result.hasMinScore())
                checkedColor else uncheckedColor)
        }

        findViewCached(R.id.passwordStrengthPassIV)!!.apply {
            (this as AppCompatImageView).setImageResource(if (result.hasMinScore())
                checkedIcon else uncheckedIcon)
        }

        findViewCached(R.id.passwordStrengthMultiCaseTV)!!.apply {
            (this as AppCompatTextView).setTextColor(if (result.hasMixedCase())
                checkedColor else uncheckedColor)
        }

        findViewCached(R.id.passwordStrengthMultiCaseIV)!!.apply {
            (this as AppCompatImageView).setImageResource(if (result.hasMixedCase())
                checkedIcon else uncheckedIcon)
        }

        findViewCached(R.id.passwordStrengthNumberTV)!!.apply {
            (this as AppCompatTextView).setTextColor(if (result.hasDigit())
                checkedColor else uncheckedColor)
        }

        findViewCached(R.id.passwordStrengthNumberIV)!!.apply {
            (this as AppCompatImageView).setImageResource(if (result.hasDigit())
                checkedIcon else uncheckedIcon)
        }
    }

    fun getResult() = result

    /**
     * Returns the cached view, or finds it and stores it; a lookup that finds nothing is not
     * stored, so a missing id is searched again on the next call.
     */
    private fun findViewCached(id: Int) = viewCache[id] ?: findViewById<View>(id)?.apply {
        viewCache[id] = this
    }

    /**
     * Used only for the initial state, so a throwing checker cannot break construction.
     */
    private fun entropy(password: String): PasswordStrength = try {
        passwordStrengthMeter.checkStrength(password)
    } catch (ex: Exception) {
        emptyResult()
    }

    private fun emptyResult() = PasswordStrength(0, false, 0, false, false, false)

    companion object {

        // Tints the view's background drawable, not its image content. API 29 and later use
        // BlendModeColorFilter, older versions the deprecated PorterDuff overload; both use
        // SRC_ATOP, so the color covers only the drawable's opaque pixels.
        @Suppress("DEPRECATION")
        fun applyTint(imageView: View, @ColorInt color: Int) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                imageView.background.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_ATOP)
            } else {
                imageView.background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            }
        }

        // Colors are resolved on every call from the first indicator's context. Score 0 lights one
        // red segment and score 1 two orange ones. Any other value, such as 2, 5 or a negative
        // number, paints all three green; segments left unlit are grey.
        fun updateIndicators(result: PasswordStrength, indicator1: View, indicator2: View, indicator3: View) {
            val resources = indicator1.context.resources
            val theme = indicator1.context.theme
            val greyColor = ResourcesCompat.getColor(resources, R.color.password_indicator_grey, theme)
            val greenColor = ResourcesCompat.getColor(resources, R.color.password_indicator_green, theme)
            val redColor = ResourcesCompat.getColor(resources, R.color.password_indicator_red, theme)
            val orangeColor = ResourcesCompat.getColor(resources, R.color.password_indicator_orange, theme)

            when (result.score) {
                0 -> {
                    applyTint(indicator1, redColor)
                    applyTint(indicator2, greyColor)
                    applyTint(indicator3, greyColor)
                }
                1 -> {
                    applyTint(indicator1, orangeColor)
                    applyTint(indicator2, orangeColor)
                    applyTint(indicator3, greyColor)
                }
                else -> {
                    applyTint(indicator1, greenColor)
                    applyTint(indicator2, greenColor)
                    applyTint(indicator3, greenColor)
                }
            }
        }
    }
}
