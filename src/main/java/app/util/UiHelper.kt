package app.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.text.InputFilter
import android.text.method.PasswordTransformationMethod
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.dordezo.passwarden.app.PWApplication
import zendesk.commonui.R

object UiHelper {

  val TAG: String = UiHelper::class.java.simpleName

  /**
   * Show Android toast message on screen asynchronously if context is not null
   * @param context context
   * @param text text
   */
  fun showToastAsync(context: Context?, text: String) {
    // The null check sits inside the posted block, so a null context is accepted and simply shows
    // no toast.
    AppThreads.INSTANCE.runOnMainLooper(context) {
      if (context != null) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show()
      }
    }
  }

  /**
   * Convert dp into px
   * @param dp given dp
   * @return converted dp into px
   */
  fun dpToPx(dp: Float): Float {
    // Uses the application's display metrics, so the result follows the app-wide density rather
    // than any one activity. At density 2.0, 24dp gives 48px.
    val displayMetrics: DisplayMetrics =
      PWApplication.requireInstance().applicationContext.resources.displayMetrics
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics)
  }

  /**
   * Get activity's action bar height
   * @param activity activity
   * @return action bar height
   */
  fun getActionBarHeight(activity: Activity): Int {
    val tv = TypedValue()
    // With resolveRefs true the attribute is followed to its final dimension. If the theme lacks
    // actionBarSize, 56dp is used instead, e.g. 112px at density 2.0.
    return if (activity.theme.resolveAttribute(R.attr.actionBarSize, tv, true)) {
      TypedValue.complexToDimensionPixelSize(tv.data, activity.resources.displayMetrics)
    } else dpToPx(56F).toInt()
  }

  /**
   * Get activity from context
   * @param context context
   * @return activity which encapsulates context
   */
  fun getActivityFromContext(context: Context?): Activity? {
    // Walks the wrapper chain through baseContext until an Activity turns up. A context that is
    // not a ContextWrapper, or null, ends the search with null.
    if (context is ContextWrapper) {
      if (context is Activity) {
        return context
      }
      return getActivityFromContext(context.baseContext)
    }
    return null
  }

  /**
   * Get screen height
   * @param activity activity
   * @return screen height
   */
  fun getScreenHeight(activity: Activity): Int {
    return getDisplayMetrics2(activity).heightPixels
  }

  /**
   * Get display metrics of the activity's display
   * @param activity activity
   * @return display metrics
   */
  fun getDisplayMetrics2(activity: Activity): DisplayMetrics {
    return DisplayMetrics().apply {
      // API 30+ reads the real size of the display through the activity's window manager, which
      // always has one (activity.display throws for a context not marked as a UI context). The
      // older getMetrics path can report a smaller area than the real size, so the two branches
      // may differ on the same device.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        activity.windowManager.defaultDisplay.getRealMetrics(this)
      } else {
        activity.windowManager.defaultDisplay.getMetrics(this)
      }
    }
  }

  /**
   * Get screen width
   * @param activity activity
   * @return screen width
   */
  fun getScreenWidth(activity: Activity): Int {
    return getDisplayMetrics2(activity).widthPixels
  }

  /**
   * Hide keyboard from activity
   * @param activity activity
   */
  fun hideKeyboard(activity: Activity?) {
    if (activity == null) {
      return
    }
    // A focused view supplies the window token to hide against. Without focus there is no token,
    // so the insets controller hides the IME for the window instead.
    if (activity.currentFocus != null) {
      val inputManager =
        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      inputManager.hideSoftInputFromWindow(activity.currentFocus?.windowToken, 0)
    } else {
      val windowInsetsController = WindowInsetsControllerCompat(activity.window, activity.window.decorView)
      windowInsetsController.hide(WindowInsetsCompat.Type.ime())
    }
  }

  /**
   * Hide keyboard from context
   * @param context context
   */
  fun hideKeyboardFromContext(context: Context?) {
    hideKeyboard(getActivityFromContext(context))
  }

  /**
   * Make password visible or hidden
   * @param textView text view
   * @return boolean value indicating current visibility state of text
   */
  fun togglePasswordVisibility(textView: TextView): Boolean {
    val message = "passwordShowHide editText=$textView"
    // The selection is saved before the transformation method is swapped, because the swap can
    // reset the cursor. Only EditText offers setSelection, so plain TextViews are left as they end
    // up.
    val selection = intArrayOf(textView.selectionStart, textView.selectionEnd)
    if (textView.transformationMethod is PasswordTransformationMethod) {
      textView.transformationMethod = null
    } else {
      textView.transformationMethod = PasswordTransformationMethod()
    }
    if (textView is EditText) {
      textView.setSelection(selection[0], selection[1])
    }
    // True means the text is now masked.
    return textView.transformationMethod is PasswordTransformationMethod
  }

  /**
   * Convert sp into px
   * @param sp given sp
   * @return converted sp into px
   */
  fun spToPx(sp: Float): Float {
    // Sp also applies the user's font scale. At density 2.0 and font scale 1.3, 14sp gives 36.4px.
    val displayMetrics: DisplayMetrics =
      PWApplication.requireInstance().applicationContext.resources.displayMetrics
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, displayMetrics)
  }

  /**
   * Set text limit.
   * @param editText edit text
   * @param maxLength max length
   */
  fun setMaxInputLength(editText: EditText, maxLength: Int) {
    // Adds a LengthFilter after the existing filters instead of replacing them. Calling this twice
    // leaves two length filters, and the smaller limit wins.
    val FilterArray = arrayOfNulls<InputFilter>(editText.filters.size + 1)
    System.arraycopy(editText.filters, 0, FilterArray, 0, editText.filters.size)
    FilterArray[FilterArray.size - 1] = InputFilter.LengthFilter(maxLength)
    editText.filters = FilterArray as Array<InputFilter>
  }

  /**
   * Show keyboard for focus
   * @param activity activity
   */
  fun showKeyboardForFocus(activity: Activity?) {
    if (activity == null) {
      return
    }
    // Targets whatever view currently has focus. With no focus, nothing is shown.
    showKeyboard(activity.currentFocus)
  }

  /**
   * Show keyboard by view
   * @param view view
   */
  fun showKeyboard(view: View?) {
    if (view == null) {
      return
    }

    val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED)
  }
}
