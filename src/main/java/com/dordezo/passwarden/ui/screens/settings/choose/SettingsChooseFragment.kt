/*
 * Shows a titled list of options passed in through the fragment arguments, lets the user select
 * one, and reports the selection to the activity when the user goes back. onViewCreated fills the
 * list from the arguments, picks the starting selection and attaches the adapter. onItemClick
 * moves the selection, and canGoBack sends the result and pops the screen itself. Only cantLock
 * and current are saved across recreation; the list is read again from the arguments.
 */
package com.dordezo.passwarden.ui.screens.settings.choose

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import app.keychain.model.TitledItem
import app.settings.choose.SettingsChooseAdapter
import app.ui.recycler.OnItemClickListener
import app.util.ResourceStrings
import com.evernote.android.state.StateReflection
import com.dordezo.passwarden.R
import com.dordezo.passwarden.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_settings_choose.*

class SettingsChooseFragment : BaseFragment(), OnItemClickListener {

    override fun getLayoutId() = R.layout.fragment_settings_choose

    override fun getFirebaseAnalyticsName() = "screen_open_options"

    @StateReflection
    private var cantLock: Boolean = false

    // -1 means nothing is selected yet. A value restored from saved state is not -1, so
    // onViewCreated keeps it instead of reading BUNDLE_CURRENT again.
    @StateReflection
    private var current: Int = -1

    private var items: ArrayList<TitledItem> = ArrayList()

    // The adapter shares the items list instance, so filling items in onViewCreated also fills the
    // adapter.
    private val adapter: SettingsChooseAdapter = SettingsChooseAdapter(items, this)

    val requestCode: String
        get() = arguments?.getString("BUNDLE_REQUEST_CODE") ?: ""

    override fun canGoBack(): Boolean {
        // getOrNull turns -1 or an out-of-range index into null, so the result is then sent with a
        // null id and a null title.
        val titledItem = items.getOrNull(current)

        baseActivity.sendSettingsChooseResult(requestCode, titledItem?.itemId, ResourceStrings.getStringByName(titledItem?.title, false))
        baseRouter.popBackStackDeferredLocked(1, false, true, cantLock)

        // Returning false stops the default back handling, because this fragment has already sent
        // the result and scheduled its own pop.
        return false
    }

    override fun canLock(): Boolean {
        return !cantLock
    }

    override fun onItemClick(position: Int) {
        current = position
        adapter.setSelectedPosition(current)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let { args ->
            cantLock = args.getBoolean("BUNDLE_CANT_LOCK", false)

            titleTV.text = args.getString("BUNDLE_TITLE")

            // This guard keeps the items from being added twice if the list already holds them
            // when the view is created again.
            if (items.isEmpty()) {
                items.addAll(args.getSerializable("BUNDLE_ITEMS") as ArrayList<TitledItem>)
            }

            // An empty option list closes the screen before the adapter is attached.
            if (items.isEmpty()) {
                baseRouter.popBackStackDeferredLocked(1)
                return
            }

            if (current == -1 && args.containsKey("BUNDLE_CURRENT")) {
                current = args.getInt("BUNDLE_CURRENT")
            }
        }

        recyclerView.adapter = adapter
        adapter.setSelectedPosition(current)

        ContextCompat.getDrawable(baseActivity, R.drawable.settings_choose_divider)?.let { drawable ->
            val divider = DividerItemDecoration(baseActivity, DividerItemDecoration.VERTICAL)

            divider.setDrawable(drawable)

            recyclerView.addItemDecoration(divider)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
