/*
 * Shows one vault field read-only. The raw string passed to setValue is stored and rendered
 * according to the field's type and security: masked text, localized option labels, formatted
 * dates and card numbers, tag chips, or password-expiry settings with a computed next expiration
 * date. initView must run first, because it reads fieldInfo to set the title, the initial mask and
 * which icon appears. The root row's click, long-click and link-icon listeners then copy the value
 * or open the URL, always through the host interface and the stored value.
 */
package app.vault.field

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import com.google.android.material.chip.ChipGroup
import com.google.gson.reflect.TypeToken
import com.dordezo.passwarden.R
import com.dordezo.passwarden.app.PWApplication
import com.dordezo.passwarden.repository.model.decryptedmodels.Tag
import app.billing.PreferencesManager
import app.model.enums.ReminderInterval
import i.h.c.h.h9.field.DateGranularity
import i.h.c.h.h9.field.FieldType
import i.h.c.h.h9.field.VaultField
import i.h.c.h.h9.field.Visibility as FieldVisibility
import app.keychain.model.PasswordExpirySettings
import app.galdenor.GaldeNorManager
import app.device.di.Router
import app.util.AppConstants
import app.util.CardValidator
import app.util.GsonProvider
import app.util.ResourceStrings
import app.util.calendarFromMillis
import app.util.calendarWithGmt
import app.util.formatDate
import app.util.formatMonthYear as formatMonth
import app.util.parseUri
import ema.util.ViewUtils.hide
import ema.util.ViewUtils.setVisible
import ema.util.ViewUtils.show
import java.util.Locale
import javax.inject.Inject

class VaultFieldViewMode @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VaultItemFieldBaseView(context, attrs, defStyleAttr) {

    /**
     * Raw value from the last setValue call; getValue returns it, or "" when null, and the eye
     * toggle reveals it in place of the mask.
     */
    private var storedValue: String? = null
    /**
     * Sorted by lowercased name, so "beta" and "Alpha" become Alpha, beta; replaced only when
     * parsing yields a non-null list.
     */
    private val tags = arrayListOf<Tag>()

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so injection and
     * inflation must come before the findViewById properties below.
     */
    init {
        (context.applicationContext as PWApplication).androidInjector().inject(this)
        LayoutInflater.from(context).inflate(R.layout.vault_item_field_view_mode, this)
    }

    private val titleView: TextView = findViewById(R.id.titleTV)
    private val valueView: TextView = findViewById(R.id.valueTV)
    private val value2View: TextView = findViewById(R.id.value2TV)
    private val rootLayout: LinearLayout = findViewById(R.id.rootLL)
    private val textValueLayout: LinearLayout = findViewById(R.id.textValueLL)
    private val tagsChipGroup: ChipGroup = findViewById(R.id.tagsChipGroup)
    private val showHideIcon: ImageView = findViewById(R.id.showHideIV)
    private val openLinkIcon: ImageView = findViewById(R.id.openLinkIV)

    /**
     * Placed after the view properties, since the listeners reference rootLayout and openLinkIcon.
     */
    init {
        setupClickListeners()
    }

    override fun initView() {
        super.initView()
        titleView.text = ResourceStrings.getStringByName(fieldInfo?.locKey, false)
        // Password type or hidden security takes precedence, so a hidden URL field gets the eye
        // icon but no link icon.
        when {
            fieldInfo?.type == FieldType.PASSWORD
                    || fieldInfo?.security == FieldVisibility.HIDDEN -> {
                valueView.text = AppConstants.bulletMask
                show(showHideIcon)
                showHideIcon.setOnClickListener {
                    toggleValueVisibility(it)
                }
            }
            fieldInfo?.type == FieldType.URL -> {
                show(openLinkIcon)
            }
        }
    }

    @Inject
    lateinit var preferencesManager: PreferencesManager

    @Inject
    lateinit var galdeNorManager: GaldeNorManager

    override fun getValue(): String {
        return storedValue ?: ""
    }

    override fun setValue(value: String?) {
        this.storedValue = value
        // Null or empty hides the row, except for the expiry-settings type, which still renders
        // from stored preferences.
        if (value.isNullOrEmpty() && fieldInfo?.type != FieldType.SETTINGS_EXPIRED) {
            hide(rootLayout)
        } else {
            show(rootLayout)
            fieldInfo?.let { field ->
                valueChangeListener?.onValueChanged(field.fieldName, value)
                if (field.type == FieldType.TAGS) {
                    val gson = GsonProvider.INSTANCE.createGson(false)
                    val tagListType = object : TypeToken<List<Tag>>() {}.type
                    val tagsList: List<Tag>? = gson.fromJson(value, tagListType)
                    tagsList?.let {
                        tags.clear()
                        tags.addAll(it.sortedBy { tag -> tag.name.lowercase(Locale.getDefault()) })
                    }
                    // An empty list such as "[]" hides the row even though the value was
                    // non-empty.
                    setVisible(rootLayout, tags.isNotEmpty())
                    refreshTags()
                } else if (field.type == FieldType.SETTINGS_EXPIRED) {
                    // Malformed JSON becomes null here, which falls through to the preference
                    // settings below.
                    val settingsLoaded = try {
                        GsonProvider.INSTANCE.createGson(false).fromJson(value, PasswordExpirySettings::class.java)
                    } catch (e: Exception) {
                        null
                    }
                    // Nothing parsed uses the preferences entirely; a missing or DEFAULT frequency
                    // takes the preference frequency and every value but keeps the parsed
                    // passwordChangeDate; otherwise the parsed settings are used unchanged.
                    val settings = when {
                        settingsLoaded == null -> {
                            preferencesManager.loadSettingsExpired()
                        }
                        settingsLoaded.frequency == null || settingsLoaded.frequency == ReminderInterval.DEFAULT -> {
                            preferencesManager.loadSettingsExpired().let { it.copy(it.frequency, settingsLoaded.passwordChangeDate, it.every) }
                        }
                        else -> {
                            settingsLoaded
                        }
                    }
                    // Dates are kept in seconds.
                    if (settings.passwordChangeDate == null) {
                        // Fallback order is record update date, then create date, then now, each
                        // converted from millis to seconds, e.g. 1700000000123 becomes 1700000000.
                        settings.passwordChangeDate = vaultItemFieldBaseViewInterface?.recordUpdateDate?.let { it / 1000 }
                            ?: vaultItemFieldBaseViewInterface?.recordCreateDate?.let { it / 1000 }
                            ?: (System.currentTimeMillis() / 1000)
                    }
                    valueView.text = settings.frequencyLabel
                    // A null result means no expiration to show, so the second line is hidden.
                    val nextDate = galdeNorManager.calcExpirationDate(settings)
                    if (nextDate != null) {
                        show(value2View)
                        value2View.text = value2View.context.getString(R.string.PASSWORD_NEXT_EXPIRATION, nextDate.formatDate())
                    } else {
                        hide(value2View)
                    }
                } else if (field.type == FieldType.PASSWORD || field.security == FieldVisibility.HIDDEN) {
                    // The mask is rewritten on each setValue, so the plain value appears only
                    // through toggleValueVisibility.
                    valueView.text = AppConstants.bulletMask
                } else if (field.type == FieldType.DATE) {
                    val dateCalendar = try {
                        // The value is seconds and is multiplied into millis, e.g. "86400" becomes
                        // 86400000; non-numeric text throws and is caught, which hides the row.
                        value?.toLong()?.times(1000)?.calendarFromMillis()?.also { it.calendarWithGmt() }
                    } catch (e: Exception) {
                        null
                    }
                    if (dateCalendar != null) {
                        // MONTH granularity shows month and year only; any other pick shows the
                        // full date.
                        valueView.text = if (field.pick == DateGranularity.MONTH) {
                            dateCalendar.formatMonth()
                        } else {
                            dateCalendar.formatDate()
                        }
                    } else {
                        hide(rootLayout)
                    }
                } else if (field.type == FieldType.SELECT) {
                    // Options are matched on the raw value; with no match or no locKey the raw
                    // value itself is shown.
                    val locKey = field.options.firstOrNull { it.value == value }?.locKey
                    valueView.text = if (!locKey.isNullOrEmpty()) ResourceStrings.getStringByName(locKey, false) else value
                } else if (field.type == FieldType.CARD) {
                    valueView.text = CardValidator.instance.formatCardNumber(value)
                } else {
                    valueView.text = value
                }
                // Tags replace the whole text block with the chip group; every other type shows
                // text and hides chips.
                if (field.type == FieldType.TAGS) {
                    hide(textValueLayout)
                    show(tagsChipGroup)
                } else {
                    show(textValueLayout)
                    hide(tagsChipGroup)
                }
            }
        }
    }

    private fun addTagChip(tag: Tag) {
        val chip = LayoutInflater.from(context).inflate(R.layout.chip_tag_view_mode, tagsChipGroup, false) as TextView
        chip.text = tag.name
        tagsChipGroup.addView(chip)
    }

    /**
     * Old chips are removed first so repeated setValue calls do not duplicate them.
     */
    private fun refreshTags() {
        tagsChipGroup.removeAllViews()
        tags.forEach { tag ->
            addTagChip(tag)
        }
    }

    private fun toggleValueVisibility(view: View) {
        // Visibility is not tracked separately; the shown text is compared with the mask to decide
        // which way to toggle.
        if (valueView.text == AppConstants.bulletMask) {
            valueView.text = storedValue
            showHideIcon.setImageResource(R.drawable.ic_eye_hide)
        } else {
            valueView.text = AppConstants.bulletMask
            showHideIcon.setImageResource(R.drawable.ic_eye_show)
        }
    }

    private fun showCopyMenu(view: View) {
        fieldInfo?.let { field ->
            if (field.fieldName == "settings_expired") return
            val popup = PopupMenu(context, rootLayout)
            val inflater = popup.menuInflater
            inflater.inflate(R.menu.copy_popup_menu, popup.menu)
            popup.setOnMenuItemClickListener {
                onCopyMenuItemClick(field, it)
            }
            popup.show()
        }
    }

    /**
     * Every menu item is reported as handled, but only the copy item acts, passing the field name
     * so the host resolves what to copy.
     */
    private fun onCopyMenuItemClick(field: VaultField, item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.popup_menu_copy -> {
                vaultItemFieldBaseViewInterface?.copyToClipBoard(field.fieldName)
                true
            }
            else -> {
                true
            }
        }
    }

    /**
     * Returning true consumes the long press, so the click listener's copy menu does not also
     * open.
     */
    private fun copyValueOnLongClick(view: View): Boolean {
        fieldInfo?.let { field ->
            vaultItemFieldBaseViewInterface?.copyToClipBoard(field.fieldName)
        }
        return true
    }

    private fun openLinkOnClick(view: View) {
        fieldInfo?.let{ field ->
            when(field.type) {
                // Only URL fields act, opening the stored value parsed as a URI; initView shows
                // this icon only for URL fields.
                FieldType.URL -> Router.openUrl(context, getValue().parseUri(), true)
                else -> Unit
            }
        }
    }

    private fun setupClickListeners() {
        rootLayout.setOnClickListener { view-> showCopyMenu(view) }
        rootLayout.setOnLongClickListener { view -> copyValueOnLongClick(view) }
        openLinkIcon.setOnClickListener{ view-> openLinkOnClick(view)}
    }
}
