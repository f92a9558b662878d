/*
 * Renders one editable vault field and configures it from fieldInfo once initView runs: the hint,
 * input type, filters, multi-line mode, masking, the clear icon and the generate button are all
 * chosen by the field's type and security. Typing goes through a text watcher that reports the
 * name and text through valueChangeListener, or only the name through cardNumberChanged for card
 * fields. valueChangedFromCode is raised around programmatic setText so those reports are skipped.
 * Card numbers are validated on blur, after setValue and when the window grows back. The keyboard
 * listener is added to the decor view on attach and removed on detach.
 */
package app.vault.field

import android.content.Context
import android.graphics.Rect
import android.text.InputFilter
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import app.ui.inject.DigitsInputFilter
import app.util.CardValidator
import app.util.ResourceStrings
import app.util.TextWatcherCompat
import app.util.UiHelper
import com.google.android.material.textfield.TextInputLayout
import com.dordezo.passwarden.R
import i.h.c.h.h9.field.FieldType
import i.h.c.h.h9.field.Visibility as FieldVisibility

class VaultFieldTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : VaultItemFieldBaseView(context, attrs, defStyleAttr) {
    val inputLayout: TextInputLayout
    val editText: EditText
    val generateButton: TextView

    // Watches the visible window height to detect the soft keyboard opening or closing.
    internal class KeyboardLayoutListener(
        private val context: Context,
        private val fieldView: VaultFieldTextView
    ) :
        ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Minimum change in visible frame height, in pixels, that counts as the keyboard opening
         * or closing; smaller layout changes are ignored.
         */
        private val keyboardThreshold = 150
        private var lastHeight = 0
        private val visibleFrame = Rect()

        override fun onGlobalLayout() {
            val currentActivity = UiHelper.getActivityFromContext(context)
            val rootView: View = currentActivity?.window?.decorView ?: return
            rootView.getWindowVisibleDisplayFrame(visibleFrame)
            val newHeight = visibleFrame.height()
            // The first callback only records a baseline. For example, going from 1800 to 1100
            // gives a diff of -700, which is read as the keyboard opening; going back to 1800
            // gives +700, which is read as it closing.
            if (lastHeight != 0) {
                val diff = newHeight - lastHeight
                when {
                    // Keyboard opened: hide any error on the focused field while the user edits.
                    diff < -keyboardThreshold -> if (fieldView.editText.isFocused) {
                        fieldView.clearError()
                    }

                    // Keyboard closed: recheck a card number, since closing the keyboard may not
                    // change focus.
                    diff > keyboardThreshold -> {
                        if (fieldView.fieldInfo?.type == FieldType.CARD) {
                            fieldView.validateCardNumber()
                        }
                    }
                }
            }
            lastHeight = newHeight
        }
    }

    /**
     * Does nothing when no activity can be found from the context. Register and unregister pass
     * the same listener instance, so the removal matches the earlier addition.
     */
    fun registerLayoutListener() {
        val currentActivity = UiHelper.getActivityFromContext(context)
        val rootView: View = currentActivity?.window?.decorView ?: return
        rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun unregisterLayoutListener() {
        val currentActivity = UiHelper.getActivityFromContext(context)
        val rootView: View = currentActivity?.window?.decorView ?: return
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    /**
     * Assigned at the end of init. Attachment happens later, so it is always set before
     * registerLayoutListener reads it.
     */
    private val layoutListener: KeyboardLayoutListener

    init {
        val inflater = LayoutInflater.from(getContext())
        val view: View
        // Inflates with this as the parent, so the layout's views become children of this view.
        view = inflater.inflate(R.layout.vault_item_field_text, this)
        val rootLL: LinearLayout = view.findViewById(R.id.rootLL)
        inputLayout = view.findViewById(R.id.textInputLayout)
        editText = view.findViewById(R.id.editText)
        generateButton = view.findViewById(R.id.generatePasswordTV)
        bindGenerateButton()
        layoutListener = KeyboardLayoutListener(context, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registerLayoutListener()
    }

    override fun onDetachedFromWindow() {
        unregisterLayoutListener()
        super.onDetachedFromWindow()
    }

    fun bindGenerateButton() {
        generateButton.setOnClickListener {
            // Needs fieldInfo to be set. The button is shown only for PASSWORD fields once
            // initView has run.
            vaultItemFieldBaseViewInterface?.generatePasswordRequest(fieldInfo!!.fieldName)
        }
    }

    private fun setMaxLengthFilter(maxLengthFilter: Int) {
        // A length of zero or less means no limit, so no filter is added.
        if (maxLengthFilter <= 0) {
            return
        }
        UiHelper.setMaxInputLength(editText, maxLengthFilter)
    }

    override fun resetState() {
        editText.requestFocus()
    }


    override fun initView() {
        super.initView()
        // The same localized string is set on both the layout and the EditText.
        inputLayout.setHint(ResourceStrings.getStringByName(fieldInfo?.locKey, false))
        editText.hint = ResourceStrings.getStringByName(fieldInfo?.locKey, false)

        fieldInfo?.let { field ->
            when (field.type) {
                // The signed flag lets a minus sign be typed along with digits.
                FieldType.NUMBER, FieldType.CARD -> editText.inputType =
                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED

                FieldType.EMAIL -> editText.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

                FieldType.URL -> editText.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI

                FieldType.PASSWORD -> editText.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

                else -> {}
            }

            when (field.type) {
                // Appends to the existing filters rather than replacing them, so any earlier
                // filter stays in force.
                FieldType.CARD -> editText.filters =
                    editText.filters.plus<InputFilter>(DigitsInputFilter())

                // Text areas grow without a line cap instead of staying on one line.
                FieldType.TEXTAREA -> {
                    editText.setSingleLine(false)
                    editText.maxLines = Int.MAX_VALUE
                }

                else -> {}
            }


            when (field.type) {
                // For card fields, only the field name is reported. The value is read through
                // getValue.
                FieldType.CARD -> editText.addTextChangedListener(object :
                    TextWatcherCompat {
                    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                        updateEndIconVisibility()
                        if (valueChangedFromCode) return
                        vaultItemFieldBaseViewInterface?.cardNumberChanged(field.fieldName)
                    }
                })

                else -> {
                    editText.addTextChangedListener(object : TextWatcherCompat {
                        override fun onTextChanged(
                            text: CharSequence,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                            updateEndIconVisibility()
                            if (valueChangedFromCode) return
                            valueChangeListener?.onValueChanged(field.fieldName, text.toString())
                        }
                    })
                }
            }




            // Clearing the text goes through the watcher like typing does, so listeners receive
            // the empty value.
            inputLayout.setEndIconDrawable(R.drawable.ic_clear)
            inputLayout.setEndIconOnClickListener {
                editText.setText("")
            }
            updateEndIconVisibility()


            generateButton.visibility = if (field.type == FieldType.PASSWORD) View.VISIBLE else View.GONE
            setMaxLengthFilter(field.length)
            // Hidden values are masked whenever the field is not focused. They are also made
            // multi-line so long secrets wrap.
            if (field.security == FieldVisibility.HIDDEN) {
                editText.setSingleLine(false)
                editText.maxLines = Int.MAX_VALUE
                editText.transformationMethod = PasswordTransformationMethod()
            }
            if (field.security == FieldVisibility.SEMIHIDDEN) {
            }
            // Hidden fields are shown unmasked while focused and masked again on blur. Card fields
            // drop their error on focus and are validated on blur.
            editText.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                updateEndIconVisibility()
                val tv = v as EditText
                if (field.security == FieldVisibility.HIDDEN) {
                    if (hasFocus) {
                        tv.transformationMethod = null
                    } else {
                        tv.transformationMethod = PasswordTransformationMethod()
                    }
                }
                if (field.type == FieldType.CARD) {
                    if (hasFocus) {
                        clearError()
                    } else {
                        validateCardNumber()
                    }
                }
            }
        }
    }

    /**
     * The flag makes both watchers return before notifying, so loading a stored value is not
     * reported as a user edit.
     */
    override fun setValue(key: String?) {
        valueChangedFromCode = true
        editText.setText(key)
        valueChangedFromCode = false
        // Check card number for field type "CARD".
        if (fieldInfo?.type == FieldType.CARD) validateCardNumber()
    }

    override fun getValue(): String = editText.text.toString()

    private fun clearError() {
        inputLayout.isErrorEnabled = false
    }

    private fun updateEndIconVisibility() {
        // The clear icon shows only when the field is focused and has text. For example, focused
        // with "ab" shows it, but unfocused or empty hides it.
        val focus = editText.hasFocus()
        val length = editText.text.length
        val visible = if (!focus) false else length > 0
        inputLayout.isEndIconVisible = visible
    }

    private fun validateCardNumber() {
        val cardNumber = getValue()

        val type = CardValidator.instance.detectCardType(cardNumber)

        // If no card type is detected, the method returns early and the current error state is
        // left as it was.
        if (type == null) {
            return
        } else if (!CardValidator.instance.hasValidLength(cardNumber)) {
            showError(R.string.CREDIT_CARD_LENGTH_ERROR)
            return
        }

        if (!CardValidator.instance.isValidLuhn(cardNumber)) {
            showError(R.string.CREDIT_CARD_LUHN_ALGORITHM_ERROR)
        } else clearError()

    }

    /**
     * Sets the message text and then turns error display on. clearError turns display off without
     * clearing the text.
     */
    fun showError(@StringRes errorId: Int) {
        inputLayout.error = ResourceStrings.getStringById(errorId)
        inputLayout.isErrorEnabled = true
    }

}
