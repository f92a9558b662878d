package com.dordezo.passwarden.ui.screens.brivavia

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.dordezo.passwarden.R
import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment
import ui.screens.brivavia.BrivaViaPagerAdapter
import ui.screens.brivavia.BrivaViaPresenter
import ui.screens.brivavia.BrivaViaView
import javax.inject.Inject

/**
 * The welcome trial screen (Router.showBrivaVia): the two plan pages in a pager, with skip and
 * restore buttons. A page's buy button reaches the presenter through buy.
 */
class BrivaViaFragment : BaseMvpFragment<BrivaViaView, BrivaViaPresenter>(), BrivaViaView {

    @Inject
    override lateinit var presenter: BrivaViaPresenter

    override fun getLayoutId(): Int = R.layout.fragment_briva_via

    override fun getFirebaseAnalyticsName(): String = "screen_open_welcome_trial"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ViewPager2>(R.id.viewPager).adapter = BrivaViaPagerAdapter(childFragmentManager, lifecycle)
        view.findViewById<TextView>(R.id.skipTV).setOnClickListener { presenter.onSkipClicked() }
        view.findViewById<TextView>(R.id.restoreTV).setOnClickListener { presenter.onRestoreClicked() }
        updateUI()
    }

    /**
     * The plans show once loading has finished, whether it succeeded or failed.
     */
    override fun updateUI() {
        view?.findViewById<ViewPager2>(R.id.viewPager)?.visibility =
            if (presenter.isDataLoaded) View.VISIBLE else View.INVISIBLE
    }

    override fun buy(position: Int) {
        presenter.buy(position)
    }
}
