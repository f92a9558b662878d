/*
 * Manages a screen whose content sits beside a side menu held in a DrawerLayout, attached to the
 * start edge. The menu can be opened or closed with toggleMenu or closed with hideMenu. A back
 * action closes an open menu before anything else. The menu is sized once, when the view is
 * created.
 */
package com.dordezo.passwarden.ui.screens.contentwithmenu

import android.os.Bundle
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentContainerView
import com.dordezo.passwarden.R
import app.util.UiHelper
import com.dordezo.passwarden.ui.base.BaseFragment

class ContentWithMenuFragment : BaseFragment() {

    /**
     * Returns false after closing an open drawer, so the back action only closes the menu;
     * otherwise the base class decides.
     */
    override fun canGoBack(): Boolean {
        return if (requireView().findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(GravityCompat.START)) {
            hideMenu()
            false
        } else
            super.canGoBack()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_content_with_menu
    }

    /**
     * Throws instead of returning a name; isLogScreenView below returns false for this screen.
     */
    override fun getFirebaseAnalyticsName(): String {
        throw IllegalAccessException("Analytics disabled for this screen")
    }

    override fun isLogScreenView(): Boolean {
        return false
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun hideMenu() {
        requireView().findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(GravityCompat.START)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The side menu takes 90% of the screen width
        val drawer = requireView().findViewById<FragmentContainerView>(R.id.menuFragmentContainerView)
        // For example, a 1080 px screen gives 1080 * 0.9 = 972 px; with no activity the params are
        // written back unchanged.
        val lp = drawer.layoutParams
        activity?.let { act ->
            lp.width = (UiHelper.getScreenWidth(act) * 0.9f).toInt()
        }
        drawer.layoutParams = lp

    }

    /**
     * The keyboard is hidden before opening so it does not stay over the menu; closing goes
     * through hideMenu.
     */
    fun toggleMenu() {
        val drawerLayout = requireView().findViewById<DrawerLayout>(R.id.drawerLayout)
        val open = drawerLayout.isDrawerOpen(GravityCompat.START)
        if (open) {
            hideMenu()
        } else {
            UiHelper.hideKeyboard(activity)
            drawerLayout.openDrawer(GravityCompat.START)
        }
    }
}
