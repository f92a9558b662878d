/*
 * Hosts the onboarding pages in a ViewPager2, with one dot per page and a skip control. The
 * presenter gives the page types and the saved position, and each page selection is reported back
 * to it. Dots fill up to the current page, and skip is hidden on the last page. Analytics and
 * screen locking are off here, and back navigation is allowed only while the presenter reports a
 * further page.
 */
package com.dordezo.passwarden.ui.screens.onboarding.root

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import app.model.enums.SetupStep
import app.onboarding.root.OnboardingPagerAdapter
import app.onboarding.root.OnboardingView
import app.onboarding.root.OnboardingViewContract
import app.vault.field.VaultItemFieldBaseView.VaultItemFieldBaseViewInterface
import com.dordezo.passwarden.R
import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_onboarding.*

class OnboardingFragment : BaseMvpFragment<OnboardingViewContract, OnboardingView>(), OnboardingViewContract,
    VaultItemFieldBaseViewInterface {

    override lateinit var presenter: OnboardingView

    // Throws if called; isLogScreenView returning false turns off screen-view logging for this
    // screen.
    override fun getFirebaseAnalyticsName(): String  = throw IllegalAccessException("Analytics disabled for this screen")

    override fun isLogScreenView(): Boolean = false

    override fun canLock(): Boolean = false

    override fun getLayoutId(): Int = R.layout.fragment_onboarding

    final override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Skip moves one page forward through the presenter; it does not jump to the end.
        skipTV.setOnClickListener { presenter.goToNextPage() }
        viewPager.offscreenPageLimit = 2
        viewPager.adapter = OnboardingPagerAdapter(presenter.getPageTypes(), childFragmentManager, getLifecycleOwner().lifecycle)
        // Builds one dot per page type, in the same order as the pages in the adapter.
        generateDots(presenter.getPageTypes())
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                logs("onPageSelected position=$position")
                super.onPageSelected(position)
                updateDots(position)
                presenter.selectPage(position)
            }
        })

        // The callback is registered first, so restoring the page below also updates the dots and
        // the presenter; a position at or past the page count leaves the first page shown.
        val maxViewedPage = presenter.getCurrentPosition()
        logs("onViewCreated maxViewedPage=$maxViewedPage")
        if (maxViewedPage < presenter.getPageTypes().size)
            viewPager.setCurrentItem(maxViewedPage, false)
    }

    fun generateDots(pages: java.util.ArrayList<SetupStep>) {
        logs("generateDots pages=$pages")
        // Clears any earlier dots so a second call does not add duplicates.
        dotsLL.removeAllViews()
        val padding = resources.getDimensionPixelSize(R.dimen.onboarding_dot_padding)

        for (page in pages) {
            val imageView = ImageView(baseActivity)
            imageView.setPadding(padding, 0, padding, 0)
            imageView.setImageResource(R.drawable.onboarding_dot)

            dotsLL.addView(imageView)
        }
    }

    fun updateDots(position: Int) {
        // With 3 pages, position 2 makes skip INVISIBLE, which keeps its layout space.
        skipTV.visibility = if (position == (viewPager.adapter?.itemCount ?: 0) - 1) View.INVISIBLE else View.VISIBLE
        logs("updateDots position=$position")
        // Dots up to and including the current position are filled, so position 1 fills dots 0 and
        // 1.
        for (i in 0 until dotsLL.childCount) {
            (dotsLL.getChildAt(i) as ImageView).setImageResource(if (i <= position) R.drawable.onboarding_dot_filled else R.drawable.onboarding_dot)
        }
    }

    private fun logs(message: String) {
        Log.d(LOG_TAG, message)
    }

    override fun canGoBack(): Boolean = presenter.hasNextPage()

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
