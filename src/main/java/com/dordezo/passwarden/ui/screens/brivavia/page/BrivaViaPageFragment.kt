/*
 * Fills one plan card of a paged plan chooser. The BUNDLE_POSITION argument picks the personal
 * page (0) or the family page (1), and any other index throws. onViewCreated sizes the card to a
 * share of the screen width and sets that page's icon and title. It inflates one row per benefit
 * string, or a divider row where the list holds the GUEST_DIVIDER marker. It then shows the
 * formatted price from PurchaseManager, or hides the price view when no price is known. A buy tap
 * is handed back to the parent fragment with the same index.
 */
package com.dordezo.passwarden.ui.screens.brivavia.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.card.MaterialCardView
import ema.util.hide
import com.dordezo.passwarden.R
import app.billing.PurchaseManager
import account.api.model.PeriodUnit
import com.dordezo.passwarden.ui.base.BaseFragment
import ui.screens.brivavia.BrivaViaView
import app.util.ResourceStrings
import app.util.UiHelper
import javax.inject.Inject

class BrivaViaPageFragment : BaseFragment() {

    /**
     * Filled by injection; onViewCreated reads it to find the page's purchase, so injection has to
     * have run by then.
     */
    @Inject
    lateinit var purchaseManager: PurchaseManager

    override fun getLayoutId(): Int = R.layout.item_welcome_trial

    override fun isLogScreenView(): Boolean = false

    override fun getFirebaseAnalyticsName(): String {
        throw IllegalAccessException("Analytics disabled for this screen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null when the fragment has no arguments, which makes the first when below throw; a
        // bundle without the key yields 0, the personal page.
        val position = arguments?.getInt("BUNDLE_POSITION")

        requireView().findViewById<MaterialCardView>(R.id.rootMCV).apply {
            // The cast needs the card's parent to hand it LinearLayout params. The width is 63% of
            // the screen width, truncated, minus the start margin: a 1080 px screen gives 680, and
            // a 24 px margin leaves 656 px.
            layoutParams = (layoutParams as LinearLayout.LayoutParams).also {
                it.width =
                    (UiHelper.getScreenWidth(requireActivity()) * 0.63).toInt() - it.marginStart
            }
        }

        val iconRes = when (position) {
            0 -> R.drawable.icon_plan_personal
            1 -> R.drawable.icon_plan_family
            else -> throw IllegalArgumentException("Unknown position (icon)")
        }
        requireView().findViewById<AppCompatImageView>(R.id.iconIV).setImageResource(iconRes)

        val titleRes = when (position) {
            0 -> R.string.PERSONAL_PURCHASES_TITLE
            1 -> R.string.FAMILY_PLANS_TITLE
            else -> throw IllegalArgumentException("Unknown position (title)")
        }
        requireView().findViewById<TextView>(R.id.titleTV).setText(titleRes)

        // With the feature available, each list includes the GUEST_DIVIDER marker, which becomes a
        // divider row between the entries before it and those after it. Without the feature there
        // is no divider, and the family list also differs in which descriptions it shows and in
        // their order.
        val planItems = if (preferencesManager.isFeatureAvailable()) {
            when (position) {
                0 -> {
                    listOf(
                        getString(R.string.PERSONAL_PLAN_DESCRIPTION_1),
                        getString(R.string.PERSONAL_PLAN_DESCRIPTION_4),
                        getString(R.string.PERSONAL_PLAN_DESCRIPTION_5),
                        getString(R.string.PERSONAL_PLAN_DESCRIPTION_6),
                        GUEST_DIVIDER,
                        getString(R.string.PERSONAL_PLAN_DESCRIPTION_2),
                        getString(R.string.PERSONAL_PLAN_DESCRIPTION_3),
                    )
                }
                1 -> {
                    listOf(
                        getString(R.string.FAMILY_PLAN_DESCRIPTION_3),
                        getString(R.string.FAMILY_PLAN_DESCRIPTION_6),
                        getString(R.string.FAMILY_PLAN_DESCRIPTION_7),
                        getString(R.string.FAMILY_PLAN_DESCRIPTION_8),
                        GUEST_DIVIDER,
                        getString(R.string.FAMILY_PLAN_DESCRIPTION_2),
                        getString(R.string.FAMILY_PLAN_DESCRIPTION_4),
                        getString(R.string.FAMILY_PLAN_DESCRIPTION_5),
                    )
                }
                else -> throw IllegalArgumentException("Unknown position (plan items)")
            }
        } else {
            when (position) {
                0 -> {
                    listOf(
                        getString(R.string.PERSONAL_PLAN_DESCRIPTION_1),
                        getString(R.string.PERSONAL_PLAN_DESCRIPTION_4),
                        getString(R.string.PERSONAL_PLAN_DESCRIPTION_5),
                        getString(R.string.PERSONAL_PLAN_DESCRIPTION_6),
                        getString(R.string.PERSONAL_PLAN_DESCRIPTION_2),
                        getString(R.string.PERSONAL_PLAN_DESCRIPTION_3),
                    )
                }
                1 -> {
                    listOf(
                        getString(R.string.FAMILY_PLAN_DESCRIPTION_5),
                        getString(R.string.FAMILY_PLAN_DESCRIPTION_6),
                        getString(R.string.FAMILY_PLAN_DESCRIPTION_7),
                        getString(R.string.FAMILY_PLAN_DESCRIPTION_8),
                        getString(R.string.FAMILY_PLAN_DESCRIPTION_1),
                        getString(R.string.FAMILY_PLAN_DESCRIPTION_2),
                        getString(R.string.FAMILY_PLAN_DESCRIPTION_3),
                        getString(R.string.FAMILY_PLAN_DESCRIPTION_4),
                    )
                }
                else -> throw IllegalArgumentException("Unknown position (plan items)")
            }
        }
        with(requireView().findViewById<LinearLayout>(R.id.planItemsLL)) {
            // Drops any rows already in the container, so it holds exactly the rows built below.
            removeAllViews()

            val inflater = LayoutInflater.from(this@BrivaViaPageFragment.requireContext())
            planItems.forEach {
                // The marker is matched by string equality; rows are inflated against the
                // container without attaching, so they get its layout params, and addView then
                // attaches each one once.
                if (it != GUEST_DIVIDER) {
                    inflater.inflate(R.layout.item_welcome_trial_plan_item, this@with, false).apply {
                        this.findViewById<TextView>(R.id.textTV).text = it

                        addView(this)
                    }
                } else {
                    inflater.inflate(R.layout.item_welcome_trial_plan_item_guest_divider, this@with, false).apply {
                        addView(this)
                    }
                }
            }
        }

        // The lookup may return null, which the price block below treats as no price.
        val purchase = when (position) {
            0 -> purchaseManager.findIndividualPurchase()
            1 -> purchaseManager.findFamilyPurchase()
            else -> throw IllegalArgumentException("Unknown position (purchase)")
        }

        requireView().findViewById<TextView>(R.id.priceTV).apply {
            val price = purchase?.price
            // Both the purchase and its price must be present. For example, symbol "$" and price
            // 4.5 are formatted as "$4.50" in the default locale and inserted into the yearly or
            // the plain description string.
            if (purchase != null && price != null) {
                // Only a YEAR period uses the yearly wording; every other period unit gets the
                // generic string.
                val description = if (purchase.periodType == PeriodUnit.YEAR) {
                    R.string.CHOOSE_TRIAL_PRICE_DESCRIPTION_YEAR
                } else {
                    R.string.CHOOSE_TRIAL_PRICE_DESCRIPTION
                }
                text = ResourceStrings.getStringById(
                    description,
                    String.format(
                        "%s%.2f",
                        purchase.currency.symbol,
                        price,
                    ))
            } else {
                // With no purchase or no price, the text is cleared before hide() is called on the
                // view.
                text = ""
                hide()
            }
        }

        requireView().findViewById<TextView>(R.id.buyTV).run {
            // The parent fragment must implement BrivaViaView, or the click throws. The page
            // position is passed through unchanged.
            setOnClickListener {
                (parentFragment as BrivaViaView).buy(position)
            }
        }
    }

    companion object {

        /**
         * A marker string that is only compared against list entries and never shown as text.
         */
        private const val GUEST_DIVIDER = "GUEST_DIVIDER"
    }
}
