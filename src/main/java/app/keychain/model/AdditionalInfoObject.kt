/*
 * Pairs any value with a string-keyed map of optional display attributes, so one object can carry
 * flags, counts, icons and labels alongside its data. Callers fill the map through
 * getAdditionalInfo() using the companion keys, and the getters read it back, giving false or 0
 * for absent keys and null for absent strings.
 */
package app.keychain.model

import androidx.annotation.DrawableRes
import app.billing.AccessLevel
import app.model.enums.PasswordRiskType
import java.io.Serializable

class AdditionalInfoObject<T>(
    val data: T,
    private val additionalInfo: HashMap<String, Any?> = HashMap()
) : Serializable {

    companion object {
        val BEST_CHOICE = "BEST_CHOICE"
        val CHECKED = "CHECKED"
        val VAULT_NAME = "VAULT_NAME"
        val COUNT = "COUNT"
        val ICON = "ICON"

        val ROLE = "ROLE"

        val ITS_CURRENT_USER = "ITS_CURRENT_USER"
        val RESEND_INVITE = "RESEND_INVITE"

        val SECOND_LINE_TEXT = "SECOND_LINE_TEXT"

        val IS_ALL_ITEMS_VIEW = "IS_ALL_ITEMS_VIEW"
        val SHOW_APP_ICON = "SHOW_APP_ICON"
        val SECURITY_DASHBOARD_CATEGORY_INFO = "SECURITY_DASHBOARD_CATEGORY_INFO"
        val IN_PROGRESS = "IN_PROGRESS"
    }

    val vaultName get() = additionalInfo[VAULT_NAME] as? String

    /**
     * An absent key reads as 0, and a stored value must be an Int for the cast to succeed.
     */
    fun getCount() = (additionalInfo[COUNT] ?: 0) as Int

    @DrawableRes
    fun getIcon() = (additionalInfo[ICON] ?: 0) as Int

    // The role is stored as the ordinal of the AccessLevel value
    fun getRole() = AccessLevel.values()[(additionalInfo[ROLE] ?: 0) as Int]

    val secondLineText get() = additionalInfo[SECOND_LINE_TEXT] as? String

    fun isBestChoice() = (additionalInfo[BEST_CHOICE] ?: false) as Boolean

    fun isChecked() = (additionalInfo[CHECKED] ?: false) as Boolean

    fun isAllItemsView() = (additionalInfo[IS_ALL_ITEMS_VIEW] ?: false) as Boolean

    /**
     * Returns the backing map itself, so writes through it change this object's state and its
     * equals and hashCode results.
     */
    fun getAdditionalInfo() = additionalInfo

    fun isShowAppIcon() = (additionalInfo[SHOW_APP_ICON] ?: false) as Boolean

    fun isItsCurrentUser() = (additionalInfo[ITS_CURRENT_USER] ?: false) as Boolean

    fun isResendInvite() = (additionalInfo[RESEND_INVITE] ?: false) as Boolean

    val isInProgress get() = (additionalInfo[IN_PROGRESS] ?: false) as Boolean

    /**
     * Turns the stored Int code into a PasswordRiskType through LOOKUP, using code 0 when the key
     * is unset.
     */
    val galdeNorCategoryInfo get() =
        PasswordRiskType.LOOKUP.findByCode((additionalInfo[SECURITY_DASHBOARD_CATEGORY_INFO] ?: 0) as Int)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdditionalInfoObject<*>) return false

        if (data != other.data) return false
        if (additionalInfo != other.additionalInfo) return false

        return true
    }

    /**
     * Hashes the same two fields that equals compares, with null data counting as 0.
     */
    override fun hashCode(): Int {
        var result = data?.hashCode() ?: 0
        result = 31 * result + additionalInfo.hashCode()
        return result
    }

    override fun toString(): String {
        return "AdditionalInfoObject(data=$data, additionalInfo=$additionalInfo)"
    }


}
