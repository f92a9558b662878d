/*
 * Displays a vault item's password-expiry settings: a tappable row showing the reminder frequency
 * and, when one can be computed, the next expiration month. The value arrives as JSON through
 * setValue, which parses it and calls updateUi. updateUi fills gaps from the stored settings and
 * the item's dates before asking the manager for the expiry date. Taps go to the base view's
 * interface, and the parsed value survives recreation through StateSaver.
 */
package com.dordezo.passwarden.ui.customview.vaultitemfield

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evernote.android.state.StateReflection
import com.evernote.android.state.StateSaver
import com.dordezo.passwarden.R
import com.dordezo.passwarden.app.PWApplication
import ema.util.ViewUtils
import app.billing.PreferencesManager
import app.model.enums.ReminderInterval
import app.keychain.model.PasswordExpirySettings
import app.galdenor.GaldeNorManager
import app.vault.field.VaultItemFieldBaseView
import app.util.GsonProvider
import app.util.formatMonthYear
import javax.inject.Inject

class VaultItemFieldSettingsExpired @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
): VaultItemFieldBaseView(context, attributeSet, defStyleAttr) {

    /**
     * Must stay above the view properties: Kotlin runs initializers in declaration order, and the
     * findViewById calls below need the inflated layout.
     */
    init {
        (context.applicationContext as PWApplication).androidInjector().inject(this)
        LayoutInflater.from(context).inflate(R.layout.vault_item_field_settings_expired, this)
    }

    private val rootLayout: LinearLayout = findViewById(R.id.rootLL)
    private val repeatText: TextView = findViewById(R.id.repeatTV)
    private val expirationDateText: TextView = findViewById(R.id.expirationDateTV)

    @Inject
    lateinit var preferencesManager: PreferencesManager
    @Inject
    lateinit var galdeNorManager: GaldeNorManager

    /**
     * Parsed settings: null when no JSON was given or it failed to parse. It is saved and restored
     * with the instance state.
     */
    @StateReflection
    private var value : PasswordExpirySettings? = null

    override fun initView() {
        super.initView()

        rootLayout.setOnClickListener {
            vaultItemFieldBaseViewInterface?.openSelectorSettingsExpired()
        }
    }

    /**
     * Hidden unless the interface reports an existing password; a null interface also hides it.
     */
    fun updateUi() {
        ViewUtils.showIf(this@VaultItemFieldSettingsExpired, vaultItemFieldBaseViewInterface?.passwordExist() == true)
        if (visibility != View.VISIBLE) {
            return
        }

        // Without a usable frequency the stored settings are used, keeping the item's change date
        val safeVal = value.let {
            when {
                it == null -> preferencesManager.loadSettingsExpired()
                it.frequency == null || it.frequency == ReminderInterval.DEFAULT ->
                    preferencesManager.loadSettingsExpired().let { s -> s.copy(s.frequency, it.passwordChangeDate, s.every) }
                else -> it
            }
        }
        if (safeVal.frequency == ReminderInterval.DEFAULT) {
            repeatText.text = safeVal.frequencyLabel
            ViewUtils.hide(this@VaultItemFieldSettingsExpired.expirationDateText)
            return
        }
        // When safeVal is the same object as value (the else branch above), this fill-in also
        // changes value and therefore what getValue serializes. Like the currentTimeMillis
        // fallback, the record dates are divided by 1000 into seconds, so 5000 becomes 5.
        if (safeVal.passwordChangeDate == null) {
            safeVal.passwordChangeDate = 0L
            safeVal.passwordChangeDate = when {
                vaultItemFieldBaseViewInterface?.recordUpdateDate != null ->
                    vaultItemFieldBaseViewInterface?.recordUpdateDate!! / 1000L
                vaultItemFieldBaseViewInterface?.recordCreateDate != null ->
                    vaultItemFieldBaseViewInterface?.recordCreateDate!! / 1000L
                else -> {
                    System.currentTimeMillis() / 1000
                }
            }
        }
        // A null result hides the date line and leaves only the frequency label.
        val nextDate = galdeNorManager.calcExpirationDate(safeVal)
        repeatText.text = safeVal.frequencyLabel
        if (nextDate == null) {
            ViewUtils.hide(this@VaultItemFieldSettingsExpired.expirationDateText)
        } else {
            expirationDateText.text = expirationDateText.context.getString(R.string.PASSWORD_NEXT_EXPIRATION,
                nextDate.formatMonthYear().toString())
            ViewUtils.show(expirationDateText)
        }
    }

    override fun getValue(): String = GsonProvider.INSTANCE.createGson(false).toJson(value)

    /**
     * Null or malformed JSON leaves value null, which updateUi treats as a request to use the
     * stored settings.
     */
    override fun setValue(value: String?) {
        this.value = try { GsonProvider.INSTANCE.createGson(false).fromJson(value, PasswordExpirySettings::class.java) }
        catch (ignore: Exception) { null }

        updateUi()
    }

    /**
     * StateSaver unwraps its own saved state, restoring value, and hands the inner state to the
     * superclass, matching the wrapping done in onSaveInstanceState.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        super.onRestoreInstanceState(StateSaver.restoreInstanceState(this, state))
    }

    override fun onSaveInstanceState(): Parcelable {
        return StateSaver.saveInstanceState(this, super.onSaveInstanceState())
    }
}
