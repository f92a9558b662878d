/*
 * Edits a list of tags shown as chips inside a rounded, outlined frame, with a text input kept as
 * the last child of the chip group. Typed text becomes tags when a separator is typed at the end
 * of the input, when the Done action fires, or when the value is read; each new name is checked
 * case-insensitively against the current list, and parseInput and addTag stop adding at 100 tags.
 * The list in value is the source of truth: redrawChips rebuilds every chip from it, getValue and
 * setValue convert it to and from a JSON array, and the generated StateSaver keeps it across
 * instance state.
 */
package com.dordezo.passwarden.ui.customview.vaultitemfield

import android.content.Context
import android.os.Parcelable
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import ema.util.setVisible as setEnabledIf
import app.vault.field.VaultItemFieldBaseView
import app.util.AppConstants
import app.util.GsonProvider
import app.util.ResourceStrings
import app.util.TextWatcherCompat
import app.util.UiHelper
import app.util.ExtensionsKt.colorStateList
import com.evernote.android.state.StateReflection
import com.evernote.android.state.StateSaver
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.dordezo.passwarden.R
import com.dordezo.passwarden.app.PWApplication
import com.dordezo.passwarden.repository.model.decryptedmodels.Tag

class VaultItemFieldTags @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VaultItemFieldBaseView(context, attrs, defStyleAttr) {
    
    /**
     * Stroke widths for the unfocused and focused frame; the focus listener swaps between them.
     */
    private val strokeWidthDefault =
        resources.getDimensionPixelSize(R.dimen.mtrl_textinput_box_stroke_width_default)
            .toFloat()
    private val strokeWidthFocused =
        resources.getDimensionPixelSize(R.dimen.mtrl_textinput_box_stroke_width_focused).toFloat()
    private val tagsFrame: FrameLayout
    private val chipGroup: ChipGroup
    private val tagInput: EditText
    
    /**
     * Saved and restored by name through reflection in the StateSaver class, so renaming this
     * field makes saving and restoring throw.
     */
    @StateReflection
    private var value = ArrayList<Tag>()
    
    init {
        LayoutInflater.from(context).inflate(R.layout.vault_item_field_tags, this)
        
        val rootLayout: LinearLayout = findViewById(R.id.rootLL)
        tagsFrame = findViewById(R.id.tagsFL)
        chipGroup = findViewById(R.id.tagsChipGroup)
        
        // All four corners get the same radius, on top of the shape appearance from the
        // TextInputLayout style.
        val cornerRadius = resources.getDimensionPixelSize(R.dimen.default_corner_radius).toFloat()
        val shapeAppearanceModel = ShapeAppearanceModel.builder(
            context, attrs, defStyleAttr, R.style.Widget_Design_TextInputLayout
        ).setTopLeftCornerSize(cornerRadius)
            .setTopRightCornerSize(cornerRadius)
            .setBottomRightCornerSize(cornerRadius)
            .setBottomLeftCornerSize(cornerRadius)
            .build()
        
        val materialShapeDrawable = MaterialShapeDrawable(shapeAppearanceModel).apply {
            fillColor = colorStateList(0)
            strokeColor = ContextCompat.getColorStateList(
                context, R.color.edittext_bg_stroke_selector
            )
            setStrokeWidth(strokeWidthDefault)
        }
        
        ViewCompat.setBackground(tagsFrame, materialShapeDrawable)
        
        // Inflated with chipGroup for its layout params but not attached; it is added as the
        // group's last child at the end of init.
        tagInput = (LayoutInflater.from(context)
            .inflate(R.layout.chip_edittext, chipGroup, false) as EditText).apply {
            hint = ResourceStrings.getStringById(R.string.ADD_TAG)
        }
        
        // A tap anywhere in the frame focuses the input and opens the keyboard, but only while the
        // input is visible.
        tagsFrame.setOnClickListener {
            if (tagInput.visibility == View.VISIBLE) {
                tagInput.requestFocus()
                UiHelper.showKeyboardForFocus(
                    UiHelper.getActivityFromContext(context)
                )
            }
        }
        tagInput.addTextChangedListener(object: TextWatcherCompat {
            override fun onTextChanged(
                text: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(text, start, before, count)
                // The listener gets the whole input text on every change, before any splitting
                // happens.
                vaultItemFieldBaseViewInterface?.tagInputChanged(
                    tagInput.text.toString()
                )
                // Only split into tags while typing at the end of the input
                if (tagInput.selectionStart < tagInput.text?.length ?: 0)
                    return
                // s holds only the inserted characters; e.g. typing one character after 'work'
                // gives start=4, count=1, so s is that one character.
                val s = text.slice(start until (start + count))
                if (text.isNotEmpty() && AppConstants.commaPattern.matcher(s).find()) {
                    // parseInput is posted to run after this callback returns instead of rewriting
                    // the input's text from inside it.
                    tagInput.post {
                        parseInput()
                    }
                }
            }
        })
        // Done commits the typed text with duplicate toasts enabled; other actions return false
        // and are left to default handling.
        tagInput.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    parseInput()
                    true
                }
                else -> false
            }
        }
        // Focus marks the frame selected and widens its stroke; the cast holds because init set a
        // MaterialShapeDrawable as the frame's background.
        tagInput.setOnFocusChangeListener { _, hasFocus ->
            tagsFrame.isSelected = hasFocus
            val background = tagsFrame.background
            (background as MaterialShapeDrawable).setStrokeWidth(
                if (hasFocus) strokeWidthFocused else strokeWidthDefault
            )
            vaultItemFieldBaseViewInterface?.tagInputFocusChanged(hasFocus)
        }
        tagInput.setOnClickListener {
            vaultItemFieldBaseViewInterface?.tagInputFocusChanged(
                tagInput.isFocused
            )
        }
        // Added last so that addChip's childCount - 1 index and redrawChips' removeViews keep it
        // at the end of the group.
        chipGroup.addView(tagInput)

    }

    override fun initView() {
        super.initView()
        tagInput.inputType = InputType.TYPE_CLASS_TEXT
        // A length of zero or less from fieldInfo leaves the input without a max length filter.
        fieldInfo?.let {
            setMaxLengthFilter(it.length)
        }
    }

    /**
     * Commits any pending text silently first, then serializes a sorted copy of the tags; value
     * itself is not reordered.
     */
    override fun getValue(): String {
        parseInput(true)
        return GsonProvider.INSTANCE.createGson(false).toJson(value.toList().sortedWith(TagNameComparator<Tag>()).toList()).toString()
    }
    
    /**
     * Each chip carries only the tag name; removals below match value entries by that exact,
     * case-sensitive name.
     */
    private fun addChip(tag: Tag) {
        val chip = LayoutInflater.from(context).inflate(
            R.layout.chip_tag_edit_mode, chipGroup, false
        ) as Chip
        
        chip.text = tag.name
        // A tap on the chip takes its tag back for editing: the tag is removed, any pending text
        // is committed by parseInput, then the name goes into the input with the cursor at its
        // end.
        chip.setOnClickListener {
            chipGroup.removeView(chip)
            value.removeAll { i -> i.name == chip.text.toString() }
            valueChangeListener?.onValueChanged(fieldInfo!!.fieldName, getValue())
            parseInput()
            tagInput.setText(tag.name)
            tagInput.setSelection(tag.name.length, tag.name.length)
            updateState()
            tagInput.requestFocus()
            UiHelper.showKeyboard(tagInput)
        }
        // The close icon only removes the tag and notifies, leaving the input untouched.
        chip.setOnCloseIconClickListener {
            chipGroup.removeView(chip)
            value.removeAll { i -> i.name == chip.text.toString() }
            valueChangeListener?.onValueChanged(fieldInfo!!.fieldName, getValue())
            updateState()
        }
        // The input field always stays the last child of the group
        chipGroup.addView(chip, chipGroup.childCount - 1)
    }
    
    /**
     * Splits the trimmed input on AppConstants.commaPattern; e.g. pieces ' work', '', 'Home' with
     * value already holding 'home': the blank piece is skipped, 'work' is added, and 'Home'
     * matches 'home' ignoring case, showing a duplicate toast unless silent.
     */
    private fun parseInput(silent: Boolean = false) {
        val inputTags = tagInput.text.toString().trim().split(AppConstants.commaPattern)
        if (inputTags.isEmpty())
            return
        var isNeedRedraw = false
        loopTags@ for (s in inputTags) {
            val resultTag = s.trim()
            if (resultTag.isEmpty())
                continue@loopTags
            else {
                val duplicateTag = value.firstOrNull { tag ->
                    tag.name.equals(resultTag, true)
                }
                if (duplicateTag == null) {
                    // At 100 tags a new name is dropped without a message, yet it still counts
                    // toward clearing the input.
                    if (value.size < 100)
                        value.add(Tag(resultTag))
                    updateState()
                } else {
                    if (silent.not()) {
                        UiHelper.showToastAsync(
                            PWApplication.instance,
                            ResourceStrings.getStringById(R.string.ERROR_TAG_DUPLICATE)
                        )
                    }
                }
                // Set for duplicates too, so the input is cleared whenever it held any nonblank
                // piece.
                isNeedRedraw = true
            }
        }
        
        if (isNeedRedraw) {
            // The input is cleared before the listener reads getValue, whose own parseInput(true)
            // then finds empty text and adds nothing, so no further change is reported.
            tagInput.setText("")
            redrawChips()
            valueChangeListener?.onValueChanged(fieldInfo!!.fieldName, getValue())
        }
    }
    
    private fun setMaxLengthFilter(length: Int) {
        if (length <= 0)
            return
        UiHelper.setMaxInputLength(tagInput, length)
    }
    
    private fun redrawChips() {
        // Every child except the last one, the input, is removed; the chips are then rebuilt in
        // value's order.
        if (chipGroup.childCount > 1) {
            chipGroup.removeViews(0, chipGroup.childCount - 1)
        }
        value.forEach {
            addChip(it)
        }
        updateState()
    }

    /**
     * StateSaver fills value from the bundle and hands the parent state back for the super call.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        super.onRestoreInstanceState(StateSaver.restoreInstanceState(this, state))
    }

    override fun onSaveInstanceState(): Parcelable {
        return StateSaver.saveInstanceState(this, super.onSaveInstanceState())
    }
    
    /**
     * Null or empty clears everything; otherwise the JSON array replaces value, sorted by name
     * ignoring case. If Gson returns null, value is kept but the chips are still redrawn.
     */
    override fun setValue(value: String?) {
        if (value == null || value.isEmpty()) {
            this.value.clear()
            redrawChips()
            return
        }
        val tags = GsonProvider.INSTANCE.createGson(false)
            .fromJson<List<Tag>>(value, TagListType().type)
        tags?.let {
            this.value.clear()
            this.value.addAll(tags.sortedWith(TagNameComparatorAlt<Tag>()))
        }
        redrawChips()
    }

    /**
     * Unlike parseInput, the name is used untrimmed and a duplicate always shows a toast; at 100
     * tags the name is ignored and the input keeps its text.
     */
    fun addTag(tagName: String?) {
        if (tagName == null || tagName.isEmpty())
            return
        val duplicateTag = value.firstOrNull { tag ->
            tag.name.equals(tagName, true)
        }
        if (duplicateTag == null) {
            if (value.size < 100) {
                this.value.add(Tag(tagName))
                tagInput.setText("")
                redrawChips()
                valueChangeListener?.onValueChanged(fieldInfo!!.fieldName, getValue())
            }
        } else {
            UiHelper.showToastAsync(
                PWApplication.instance,
                ResourceStrings.getStringById(R.string.ERROR_TAG_DUPLICATE)
            )
        }
    }
    
    /**
     * Passes whether fewer than 100 tags are held to setEnabledIf; if the input is then not
     * visible, the keyboard is hidden.
     */
    private fun updateState() {
        val valueSize = value.size
        tagInput.setEnabledIf(valueSize < 100)
        if (tagInput.visibility != View.VISIBLE) {
            UiHelper.hideKeyboardFromContext(context)
        }
        // Start padding is added only when chips come before the input; the other paddings keep
        // their current values.
        tagInput.setPaddingRelative(
            if (value.isNotEmpty()) resources.getDimensionPixelSize(
                R.dimen.chip_text_padding_start_end
            ) else 0,
            tagInput.paddingTop,
            tagInput.paddingEnd,
            tagInput.paddingBottom
        )
    }
    
}
