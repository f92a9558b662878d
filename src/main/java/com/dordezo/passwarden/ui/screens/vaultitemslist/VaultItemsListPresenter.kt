package com.dordezo.passwarden.ui.screens.vaultitemslist

import com.evernote.android.state.State
import app.keychain.model.AdditionalInfoObject
import app.keychain.model.Vault
import app.keychain.model.VaultRecord
import app.util.StringListBundler
import java.io.Serializable
import java.util.Locale

open class VaultItemsListPresenter {

    @State(StringListBundler::class)
    private var emails: ArrayList<String> = ArrayList()

    @State
    var scrollToTopFirstTime: Boolean = true

    @State
    private var searchMode: Boolean = false

    @State
    private var searchText: String? = null

    @State
    private var tagFilter: String? = null

    @State
    private var typeFilter: Serializable? = null

    /**
     * Exact, case-sensitive equality; no trimming or case folding.
     */
    internal fun emailMatcher(email: String): (String) -> Boolean = { it == email }

    // newest first; an item without a date counts as created right now
    internal fun sortByDateDescending(
        items: List<AdditionalInfoObject<Any>>,
    ): List<AdditionalInfoObject<Any>> = items.sortedByDescending {
        // Only Vault and VaultRecord are accepted; any other data type makes the whole sort throw.
        when (val data = it.data) {
            is Vault -> data.modifiedAt ?: System.currentTimeMillis()
            is VaultRecord -> data.modifiedAt ?: System.currentTimeMillis()
            else -> throw IllegalArgumentException("Unknown item type")
        }
    }

    /**
     * Vaults come first, then records, each group ordered by lowercased name.
     */
    internal fun sortByTypeAndName(
        items: List<AdditionalInfoObject<Any>>,
    ): List<AdditionalInfoObject<Any>> = items.sortedWith(compareBy(ItemTypeRank, ItemNameSelector))

    companion object {

        // vaults are listed before records
        private val ItemTypeRank: (AdditionalInfoObject<Any>) -> Comparable<*>? = {
            when (it.data) {
                is Vault -> 0
                is VaultRecord -> 1
                else -> throw IllegalArgumentException("Unknown item type")
            }
        }

        // Lowercasing uses the device's default locale, so the same names can order differently on
        // different locales.
        private val ItemNameSelector: (AdditionalInfoObject<Any>) -> Comparable<*>? = {
            when (val data = it.data) {
                is Vault -> data.name.lowercase(Locale.getDefault())
                is VaultRecord -> data.name.lowercase(Locale.getDefault())
                else -> throw IllegalArgumentException("Unknown item type")
            }
        }
    }
}
