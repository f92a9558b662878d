/*
 * Shows one vault item field in a revision conflict, with the local value beside the remote one,
 * and lets the user keep one of them through two radio buttons. initView sets up the masking, link
 * and tag controls the same way for both columns. setValue and setConflictValue each store a raw
 * string and pass it to renderValue, which formats it by field type into the matching column.
 * renderValue reads fieldInfo, so fieldInfo must be set before values arrive, or non-tag text is
 * left untouched. The stored raw strings serve the show/hide toggles, the link buttons and the
 * getters, because the text views may hold a mask or formatted text. Choosing a radio clears the
 * error colouring, and getRevisionConflictSelectedValue reports which side was chosen.
 */
package app.vault.field

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.device.di.Router
import app.util.CardValidator
import app.util.GsonProvider
import app.util.RadioGroupHelper
import app.util.ResourceStrings
import app.util.AppConstants
import app.util.calendarFromMillis
import app.util.calendarWithGmt
import app.util.formatDate
import app.util.formatMonthYear as formatMonth
import app.util.parseUri
import com.google.android.material.chip.ChipGroup
import com.google.android.material.radiobutton.MaterialRadioButton
import com.dordezo.passwarden.R
import com.dordezo.passwarden.repository.model.decryptedmodels.Tag
import ema.util.show as setVisible
import i.h.c.h.h9.field.DateGranularity
import i.h.c.h.h9.field.FieldType
import i.h.c.h.h9.field.Visibility as FieldVisibility
import app.model.enums.StorageLocation

class ConflictFieldView constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : VaultItemFieldBaseView(context, attrs, defStyleAttr), RadioGroupHelper.OnButtonSelectedListener {

    private val titleView: TextView
    private val localTitleView: TextView
    private val valueView: TextView
    private val tagsGroup: ChipGroup
    private val showHideView: ImageView
    private val openLinkView: ImageView

    private val localRadio: MaterialRadioButton
    private val remoteTitleView: TextView
    private val conflictValueView: TextView
    private val conflictTagsGroup: ChipGroup
    private val conflictShowHideView: ImageView
    private val conflictOpenLinkView: ImageView
    private val remoteRadio: MaterialRadioButton

    private val radioGroup: RadioGroupHelper<MaterialRadioButton>

    /**
     * Raw remote value as passed to setConflictValue, kept apart from conflictValueView because
     * that view may show the mask or formatted text.
     */
    private var conflictValue: String? = null

    /**
     * Raw local value, the counterpart of conflictValue for the local column.
     */
    private var value: String? = null

    init {
        // Inflates the layout into this view first, so the findViewById calls below can find its
        // children.
        LayoutInflater.from(context).inflate(R.layout.vault_item_field_revision_conflict_mode, this)

        titleView = findViewById(R.id.titleTV)
        localTitleView = findViewById(R.id.localTitleTV)
        valueView = findViewById(R.id.valueTV)
        tagsGroup = findViewById(R.id.tagsChipGroup)
        showHideView = findViewById(R.id.showHideIV)
        openLinkView = findViewById(R.id.openLinkIV)
        localRadio = findViewById(R.id.localRB)
        remoteTitleView = findViewById(R.id.remoteTitleTV)
        conflictValueView = findViewById(R.id.conflictValueTV)
        conflictTagsGroup = findViewById(R.id.conflictTagsChipGroup)
        conflictShowHideView = findViewById(R.id.conflictShowHideIV)
        conflictOpenLinkView = findViewById(R.id.conflictOpenLinkIV)
        remoteRadio = findViewById(R.id.remoteRB)

        // Groups the local and remote radio buttons and routes their selection to
        // onButtonSelected.
        radioGroup = RadioGroupHelper(arrayOf(localRadio, remoteRadio))
        radioGroup.setListener(this)
        bindClickListeners()
    }

    /**
     * If the local text currently equals the mask, shows the raw value and the hide icon;
     * otherwise masks it again and shows the show icon.
     */
    fun onShowHideClick(view: View) {
        if (valueView.text == AppConstants.bulletMask) {
            valueView.text = value
            showHideView.setImageResource(R.drawable.ic_eye_hide)
        } else {
            valueView.text = AppConstants.bulletMask
            showHideView.setImageResource(R.drawable.ic_eye_show)
        }
    }

    /**
     * Opens the local value as a link only for URL fields; for any other type, or when fieldInfo
     * is null, the click does nothing.
     */
    fun onOpenLinkClick(view: View) {
        when (fieldInfo?.type) {
            FieldType.URL -> {
                Router.openLink(context, getValue().parseUri(), true)
            }

            else -> {}
        }
    }

    /**
     * Same toggle as onShowHideClick, applied to the remote column and conflictValue.
     */
    fun onConflictShowHideClick(view: View) {
        if (conflictValueView.text == AppConstants.bulletMask) {
            conflictValueView.text = conflictValue
            conflictShowHideView.setImageResource(R.drawable.ic_eye_hide)
        } else {
            conflictValueView.text = AppConstants.bulletMask
            conflictShowHideView.setImageResource(R.drawable.ic_eye_show)
        }
    }

    fun onConflictOpenLinkClick(view: View) {
        when (fieldInfo?.type) {
            FieldType.URL -> {
                Router.openLink(context, getConflictValue().parseUri(), true)
            }

            else -> {}
        }
    }

    /**
     * Any radio selection clears the error state, whatever the checked id, including null.
     */
    override fun onButtonSelected(checkedId: Int?) {
        errorState = false
    }

    /**
     * The base handling runs first. Both titles, the local title and both value texts then take
     * the error colour while errorState is set, and the normal colour otherwise.
     */
    override fun onErrorStateChanged() {
        super.onErrorStateChanged()
        titleView.setTextColor(ContextCompat.getColor(context, if (errorState) R.color.error else R.color.black_white))
        localTitleView.setTextColor(ContextCompat.getColor(context, if (errorState) R.color.error else R.color.black_white))
        valueView.setTextColor(ContextCompat.getColor(context, if (errorState) R.color.error else R.color.black_white))
        remoteTitleView.setTextColor(ContextCompat.getColor(context, if (errorState) R.color.error else R.color.black_white))
        conflictValueView.setTextColor(ContextCompat.getColor(context, if (errorState) R.color.error else R.color.black_white))
    }

    /**
     * Returns an empty string rather than null when no remote value was set.
     */
    fun getConflictValue(): String {
        return conflictValue.orEmpty()
    }

    fun setConflictValue(conflictValue: String?) {
        this.conflictValue = conflictValue

        renderValue(conflictValue, isConflict = true)
    }

    override fun getValue(): String {
        return value.orEmpty()
    }

    override fun setValue(value: String?) {
        this.value = value

        renderValue(value, isConflict = false)
    }

    /**
     * With fieldInfo null, only the title is set. Password or hidden fields start masked and get a
     * show/hide button, and URL fields get an open-link button. Tag fields use the chip groups in
     * place of the value texts.
     */
    override fun initView() {
        super.initView()
        titleView.text = ResourceStrings.getStringByName(fieldInfo?.locKey, false)

        fieldInfo?.let { fieldInfo ->
            if (fieldInfo.type == FieldType.PASSWORD || fieldInfo.security == FieldVisibility.HIDDEN) {
                valueView.text = AppConstants.bulletMask
                conflictValueView.text = AppConstants.bulletMask

                showHideView.setVisible()
                conflictShowHideView.setVisible()
            } else if (fieldInfo.type == FieldType.URL) {
                openLinkView.setVisible()
                conflictOpenLinkView.setVisible()
            }

            if (fieldInfo.type == FieldType.TAGS) {
                tagsGroup.setVisible()
                conflictTagsGroup.setVisible()
            } else {
                valueView.setVisible()
                conflictValueView.setVisible()
            }
        }
    }

    /**
     * The local radio is checked first; when neither radio is checked, the result is UNKNOWN.
     */
    fun getRevisionConflictSelectedValue(): StorageLocation {
        return when {
            localRadio.isChecked -> StorageLocation.LOCAL
            remoteRadio.isChecked -> StorageLocation.REMOTE
            else -> StorageLocation.UNKNOWN
        }
    }

    /**
     * Wires the show/hide and open-link icons of both columns to their handlers; called once from
     * init.
     */
    fun bindClickListeners() {
        showHideView.setOnClickListener(this::onShowHideClick)
        openLinkView.setOnClickListener(this::onOpenLinkClick)

        conflictShowHideView.setOnClickListener(this::onConflictShowHideClick)
        conflictOpenLinkView.setOnClickListener(this::onConflictOpenLinkClick)
    }

    // Renders the value into the local column, or into the remote column when isConflict is set.
    fun renderValue(rawValue: String?, isConflict: Boolean) {
        // Both targets are chosen up front: a tag field fills the chip group, and every other type
        // fills the text view.
        val textView = if (isConflict) conflictValueView else valueView
        val container = if (isConflict) conflictTagsGroup else tagsGroup

        when (fieldInfo?.type) {
            FieldType.TAGS -> {
                // Parses rawValue as a JSON list of tags and sorts it by lower-cased name. Any
                // exception during parsing or sorting gives an empty list, so the group is just
                // cleared.
                val tags = try {
                    GsonProvider.INSTANCE.createGson(false)
                        .fromJson<List<Tag>>(rawValue, TagListToken().type)
                        .sortedWith(TagNameComparator())
                } catch (e: Exception) {
                    emptyList()
                }

                // Old chips are removed first, so repeated calls replace the tags instead of
                // adding to them.
                container.removeAllViews()
                tags.forEach { tag ->
                    container.addView(
                        (LayoutInflater.from(context).inflate(R.layout.chip_tag_conflict_mode, container, false) as TextView)
                            .apply { text = tag.name }
                    )
                }
            }

            else -> {
                // Without fieldInfo, nothing is rendered for non-tag fields and the text keeps its
                // previous content.
                val field = fieldInfo ?: return

                when {
                    // Masked fields show only the mask; the raw string stays in value or
                    // conflictValue for the toggle.
                    field.type == FieldType.PASSWORD || field.security == FieldVisibility.HIDDEN -> textView.text = AppConstants.bulletMask

                    field.type == FieldType.DATE -> {
                        // The stored value is in seconds since the epoch.
                        val calendar = try {
                            ((rawValue ?: "").toLong() * 1000).calendarFromMillis().also { it.calendarWithGmt() }
                        } catch (e: Exception) {
                            // A null, empty or non-numeric value fails toLong and ends here,
                            // leaving the text unchanged. For example, "86400" becomes 86400000 ms
                            // and is then formatted.
                            null
                        }

                        calendar?.let {
                            // MONTH granularity uses the month formatter; any other pick uses the
                            // full date formatter.
                            textView.text = if (field.pick == DateGranularity.MONTH) {
                                it.formatMonth()
                            } else {
                                it.formatDate()
                            }
                        }
                    }

                    // Shows the localized label of the option whose value equals rawValue. With no
                    // match or an empty locKey it falls back to rawValue: an option with value "a"
                    // and locKey "", given raw "a", shows "a".
                    field.type == FieldType.SELECT -> textView.text = field.options.firstOrNull { it.value == rawValue }
                        ?.locKey
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { ResourceStrings.getStringByName(it, false) } ?: rawValue

                    // Card numbers are shown through CardValidator's formatting rather than as the
                    // raw string.
                    field.type == FieldType.CARD -> textView.text = CardValidator.instance.formatCardNumber(rawValue)

                    else -> textView.text = rawValue
                }
            }
        }
    }
}
