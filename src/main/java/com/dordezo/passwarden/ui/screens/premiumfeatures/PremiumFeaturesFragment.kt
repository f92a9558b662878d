/*
 * Shows a premium-features screen whose title, benefit rows and description depend on a family
 * flag from the arguments and on device counts in the stored account status. onViewCreated reads
 * the flag, loads the status, picks the title, inflates three benefit rows into featuresLL and
 * shows or hides the description. The purchases link opens the purchases screen with the same
 * flag, which is marked for state saving in a Bundle.
 */
package com.dordezo.passwarden.ui.screens.premiumfeatures

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.util.ResourceStrings
import ema.util.hide
import ema.util.show
import com.evernote.android.state.StateReflection
import com.dordezo.passwarden.R
import com.dordezo.passwarden.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_premium_features.*

/**
 * The Premium Features Fragment
 */

class PremiumFeaturesFragment : BaseFragment() {

    @StateReflection
    private var familyFeatures = false
    override fun getLayoutId() = R.layout.fragment_premium_features

    override fun getFirebaseAnalyticsName() = "screen_open_premium_features"

    private fun openPurchases(view: View) {
        baseRouter.openTab(1, resetStack = true)
        baseRouter.showPurchasesScreen(isFamily = familyFeatures)
    }

    @SuppressLint("InflateParams")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set before the title and description are chosen; no arguments or no key both give false.
        familyFeatures = arguments?.getBoolean("BUNDLE_FAMILY_FEATURES", false) ?: false

        purchasesTV.setOnClickListener { view -> openPurchases(view) }
        // A null stored status throws here, before any view is filled.
        val accountStatus = preferencesManager.loadAccountStatus()!!

        titleTV.setText(when {
            familyFeatures -> R.string.GUEST_BANNER_FREE_PLAN_TEXT
            // Example: a limit of 3 with 3 devices gives 0, so the exceeded title is used; 3 with
            // 2 gives 1, so the normal one is used. The family flag wins over both.
            accountStatus.freeDevicesLimit - accountStatus.totalDevicesAmount <= 0 -> R.string.DEVICES_ALERT_EXCEEDED_TITLE
            else -> R.string.DEVICES_ALERT_TITLE
        })
        val ids = arrayOf(
            R.string.DEVICES_ALERT_BENEFIT_2,
            R.string.DEVICES_ALERT_BENEFIT_3,
            R.string.DEVICES_ALERT_BENEFIT_1
        )
        for ((i, id) in ids.withIndex()){
            val item = layoutInflater.inflate(R.layout.item_premium_features, featuresLL, false)
            item.findViewById<TextView>(R.id.featureTV).setText(id)
            // The first item has no top margin
            if (i == 0) {
                val params: LinearLayout.LayoutParams = item.layoutParams as LinearLayout.LayoutParams
                params.topMargin = 0
                item.layoutParams = params
            }
            featuresLL.addView(item)
        }
        if (familyFeatures) {
            textTV.hide()
        } else{
            textTV.show()
            textTV.text = ResourceStrings.getStringById(R.string.DEVICES_ALERT_DESCRIPTION, accountStatus.freeDevicesLimit)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
