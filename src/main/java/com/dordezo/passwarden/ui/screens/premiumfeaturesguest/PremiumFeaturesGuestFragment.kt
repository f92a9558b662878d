/*
 * Shows the guest version of the premium-features screen: three benefit rows plus sign-up,
 * purchases and back actions, with the visible actions chosen by whether the stored account is
 * paid. onViewCreated fills the list, wires the click listeners, then loads the account status and
 * hides buttons. A paid account gets a register-prompt title and only the sign-up action; any
 * other case, including no stored status, keeps purchases and back and hides sign-up.
 */
package com.dordezo.passwarden.ui.screens.premiumfeaturesguest

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.util.ResourceStrings
import ema.util.hide
import com.dordezo.passwarden.R
import com.dordezo.passwarden.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_premium_features_guest.*

/**
 * The Premium Features For Guest Fragment
 */

class PremiumFeaturesGuestFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_premium_features_guest

    override fun getFirebaseAnalyticsName() = "screen_open_sign_up_offer_guest"

    private fun onSignUpClick(view: View) {
        dialogProvider.showGuestMigrationAlert(baseActivity, true)
    }

    private fun onPurchasesClick(view: View) {
        baseRouter.openTab(1, resetStack = true)
        // No family flag is passed here, unlike the family screen.
        baseRouter.showPurchasesScreen()
    }

    private fun onBackClick(view: View) {
        // Runs whatever click handling backIV has, so both back controls act the same.
        backIV.performClick()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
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

        signUpTV.setOnClickListener { view -> onSignUpClick(view) }
        purchasesTV.setOnClickListener { view -> onPurchasesClick(view) }
        backBottomTV.setOnClickListener { view -> onBackClick(view) }

        // Not forced non-null; a missing status falls to the else branch and hides sign-up.
        val accountStatus = preferencesManager.loadAccountStatus()

        if(accountStatus != null && accountStatus.isPaid) {
            titleTV.text = ResourceStrings.getStringById(R.string.GUEST_BANNER_PAID_PLAN_REGISTER_ALERT_TEXT)
            purchasesTV.hide()
            backBottomTV.hide()
        } else {
            signUpTV.hide()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
