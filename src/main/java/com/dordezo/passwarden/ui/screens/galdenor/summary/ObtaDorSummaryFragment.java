/*
 * Renders a password-risk summary screen: a rate gauge with percentage text, an
 * excellent-passwords card, a list of risk categories with counts, and three status rows, each
 * with a colored dot and a title. Every number and flag comes from presenter getters, and the
 * update methods declared by ObtaDorSummaryUpdates rebuild the matching views from them. Click
 * listeners set in onViewCreated turn taps into presenter or router calls. Each view lookup goes
 * through an id cache that is filled on demand and cleared in onDestroyView. Lookups return null
 * when no view exists, so the update methods should run only between onViewCreated and
 * onDestroyView.
 */
package com.dordezo.passwarden.ui.screens.galdenor.summary;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.card.MaterialCardView;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment;
import com.dordezo.passwarden.ui.customview.TotalRateView;

import app.model.enums.PasswordRiskType;
import app.galdenor.summary.ObtaDorSummaryUpdates;
import app.galdenor.summary.ObtaDorSummaryView;
import app.util.ExtensionsKt;
import app.util.ResourceStrings;
import ema.util.ViewUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ObtaDorSummaryFragment extends BaseMvpFragment<ObtaDorSummaryUpdates, ObtaDorSummaryView> implements ObtaDorSummaryUpdates {
    /**
     * Stays null until setPresenter is called, yet every click handler and update method
     * dereferences it through getPresenter.
     */
    public ObtaDorSummaryView presenter;

    /**
     * Maps view ids to views found in the current hierarchy; entries point into that hierarchy, so
     * the map is emptied when the view is destroyed.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    @Override
    public String getFirebaseAnalyticsName() {
        return "screen_open_sec_dash_root";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sec_dash_summary;
    }

    @Override
    public ObtaDorSummaryView getPresenter() {
        return this.presenter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Calling super first keeps the base setup in order; getView already returns the new view
        // here, so the cached lookups below resolve.
        super.onViewCreated(view, savedInstanceState);
        ((MaterialCardView) _$_findCachedViewById(R.id.excellentMCV)).setOnClickListener(v -> onExcellentClick(this, v));
        ((TotalRateView) _$_findCachedViewById(R.id.totalRateView)).setOnColorChanged(new TotalRateView.OnColorChangedListener() {
            @Override
            public void onChanged() {
                // Keeps the percentage text color in step with the gauge each time the gauge
                // changes its color.
                ObtaDorSummaryFragment.this.updateTotalRateColor();
            }
        });
        ((LinearLayout) _$_findCachedViewById(R.id.extendedProtectionLL)).setOnClickListener(v -> onExtendedProtectionClick(this, v));
        ((LinearLayout) _$_findCachedViewById(R.id.vpnuLL)).setOnClickListener(v -> onVpnClick(this, v));
        ((LinearLayout) _$_findCachedViewById(R.id.desktopProtectionLL)).setOnClickListener(v -> onDesktopProtectionClick(this, v));
    }

    /**
     * Each static click handler takes the fragment explicitly and ignores the clicked view
     * argument.
     */
    public static final void onExcellentClick(ObtaDorSummaryFragment fragment, View it) {
        fragment.getBaseRouter().openExcellentPasswords();
    }

    public static final void onExtendedProtectionClick(ObtaDorSummaryFragment fragment, View it) {
        fragment.getPresenter().hideSummary();
    }

    public static final void onVpnClick(ObtaDorSummaryFragment fragment, View it) {
        fragment.getPresenter().showError();
    }

    public static final void onDesktopProtectionClick(ObtaDorSummaryFragment fragment, View it) {
        fragment.getPresenter().showSummary();
    }

    @Override
    public void updateExcellentCount() {
        // The lookup is scoped to excellentLL because every inflated category item also holds a
        // countTV, so an unscoped search could match the wrong one.
        View view = ((LinearLayout) _$_findCachedViewById(R.id.excellentLL)).findViewById(R.id.countTV);
        int totalCount = getPresenter().getExcellentCount();
        TextView countTV = (TextView) view;
        // One condition drives the count, the title and the card: a count of 0 (or less) hides all
        // three, while 3 shows them with the text "3".
        ViewUtils.setVisible(countTV, totalCount > 0);
        countTV.setText(String.valueOf(totalCount));
        // Recolors the percentage text after the count changes.
        updateTotalRateColor();
        TextView excellentTitleTV = (TextView) _$_findCachedViewById(R.id.excellentTitleTV);
        ViewUtils.setVisible(excellentTitleTV, totalCount > 0);
        MaterialCardView excellentMCV = (MaterialCardView) _$_findCachedViewById(R.id.excellentMCV);
        ViewUtils.setVisible(excellentMCV, totalCount > 0);
    }

    @Override
    public void updateObtaDor() {
        HashMap<Integer, Integer> strengths = getPresenter().getStrengthCounts();
        // Boxed from isEmpty() so that, unlike the null passed for the other categories, a false
        // value can hide the last two categories.
        Boolean protectionEnabled = Boolean.valueOf(getPresenter().isEmpty());
        ((LinearLayout) _$_findCachedViewById(R.id.categoriesLL)).removeAllViews();
        // The container was just emptied, so categories are re-added in this fixed order, each one
        // only if it passes the filter in addCategoryView.
        addCategoryView(strengths, PasswordRiskType.WEAK_PASSWORDS, null);
        addCategoryView(strengths, PasswordRiskType.REUSED_PASSWORDS, null);
        addCategoryView(strengths, PasswordRiskType.EXPIRED, null);
        addCategoryView(strengths, PasswordRiskType.VULNERABLE, protectionEnabled);
        addCategoryView(strengths, PasswordRiskType.COMPROMISED, protectionEnabled);
        MaterialCardView categoriesMCV = (MaterialCardView) _$_findCachedViewById(R.id.categoriesMCV);
        LinearLayout categoriesLL = (LinearLayout) _$_findCachedViewById(R.id.categoriesLL);
        // Card and title follow the child count, so if every category is skipped (all counts zero,
        // for example) both are hidden.
        ViewUtils.setVisible(categoriesMCV, categoriesLL.getChildCount() != 0);
        TextView categoriesTitleTV = (TextView) _$_findCachedViewById(R.id.categoriesTitleTV);
        LinearLayout categoriesLL2 = (LinearLayout) _$_findCachedViewById(R.id.categoriesLL);
        ViewUtils.setVisible(categoriesTitleTV, categoriesLL2.getChildCount() != 0);
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void updateTotalRate() {
        ((TotalRateView) _$_findCachedViewById(R.id.totalRateView)).setPercentage(getPresenter().getTotalCount());
        ((TextView) _$_findCachedViewById(R.id.totalRatePercentageTV)).setText(getPresenter().getTotalCount() + "%");
        // This flag picks both the dot tint (green or red) and which of the two title strings is
        // shown.
        boolean isOk = getPresenter().isPasswordsHealthy();
        View extendedProtectionDot = ((LinearLayout) _$_findCachedViewById(R.id.extendedProtectionLL)).findViewById(R.id.dotIV);
        ((ImageView) extendedProtectionDot).setImageTintList(ExtensionsKt.colorStateList(ContextCompat.getColor(requireContext(), isOk ? R.color.sec_dash_green : R.color.sec_dash_red)));
        TextView textView = (TextView) ((LinearLayout) _$_findCachedViewById(R.id.extendedProtectionLL)).findViewById(R.id.titleTV);
        ResourceStrings resourceStrings = ResourceStrings.INSTANCE;
        // The resource string is resolved first and then passed as a name to
        // ResourceStrings.getStringByName; the same pattern repeats for the other two rows.
        textView.setText(resourceStrings.getStringByName(getString(isOk ? R.string.ENABLE_EXTENDED_PROTECTION_DONE : R.string.ENABLE_EXTENDED_PROTECTION), false));
        boolean isExcellent = getPresenter().hasExcellentCount();
        View vpnDot = ((LinearLayout) _$_findCachedViewById(R.id.vpnuLL)).findViewById(R.id.dotIV);
        ((ImageView) vpnDot).setImageTintList(ExtensionsKt.colorStateList(ContextCompat.getColor(requireContext(), isExcellent ? R.color.sec_dash_green : R.color.sec_dash_red)));
        ((TextView) ((LinearLayout) _$_findCachedViewById(R.id.vpnuLL)).findViewById(R.id.titleTV)).setText(resourceStrings.getStringByName(getString(isExcellent ? R.string.DOWNLOAD_VPN_UNLIMITED_DONE : R.string.DOWNLOAD_VPN_UNLIMITED), false));
        // Unlike the other two rows, this dot turns yellow rather than red when the flag is false.
        boolean hasDesktopProtection = getPresenter().isLoading();
        View desktopProtectionDot = ((LinearLayout) _$_findCachedViewById(R.id.desktopProtectionLL)).findViewById(R.id.dotIV);
        ((ImageView) desktopProtectionDot).setImageTintList(ExtensionsKt.colorStateList(ContextCompat.getColor(requireContext(), !hasDesktopProtection ? R.color.sec_dash_yellow : R.color.sec_dash_green)));
        ((TextView) ((LinearLayout) _$_findCachedViewById(R.id.desktopProtectionLL)).findViewById(R.id.titleTV)).setText(resourceStrings.getStringByName(getString(hasDesktopProtection ? R.string.SETUP_PSW_ON_DESKTOP_DONE : R.string.SETUP_PSW_ON_DESKTOP), false));
    }

    // A null protectionEnabled always shows the category; only an explicit false hides it.
    public final void addCategoryView(HashMap<Integer, Integer> strengths, PasswordRiskType riskType, Boolean protectionEnabled) {
        // Passing the container with attachToRoot false gives the item the container's layout
        // params without adding it; it is added only if it passes the check below.
        View categoryView = LayoutInflater.from(requireContext()).inflate(R.layout.item_sec_dash_summary_category, (LinearLayout) _$_findCachedViewById(R.id.categoriesLL), false);
        // Counts are keyed by the risk type's code, and a missing key counts as zero.
        Integer num = strengths.get(Integer.valueOf(riskType.getCode()));
        if (num == null) {
            num = 0;
        }
        int strengthCount = num.intValue();
        // For example, a count of 2 with a null or true flag adds the item, while a count of 2
        // with false, or any count of 0, skips it; a negative count passes here but its count and
        // arrow are hidden further down.
        if (!Boolean.FALSE.equals(protectionEnabled) && strengthCount != 0) {
            TextView titleTV = (TextView) categoryView.findViewById(R.id.titleTV);
            TextView countTV = (TextView) categoryView.findViewById(R.id.countTV);
            View arrowIV = categoryView.findViewById(R.id.arrowIV);
            View dotView = categoryView.findViewById(R.id.dotIV);
            ((ImageView) dotView).setImageTintList(ExtensionsKt.colorStateList(ContextCompat.getColor(categoryView.getContext(), riskType.getColorRes())));
            // UNKNOWN shows the enum's own string form; any value without a case keeps the title
            // from the item layout.
            switch (riskType) {
                case UNKNOWN:
                    titleTV.setText(String.valueOf(riskType));
                    break;
                case WEAK_PASSWORDS:
                    titleTV.setText(getString(R.string.WEAK_PASSWORD_TITLE));
                    break;
                case REUSED_PASSWORDS:
                    titleTV.setText(getString(R.string.REUSED_PASSWORD_TITLE));
                    break;
                case EXPIRED:
                    titleTV.setText(getString(R.string.EXPIRED_TITLE));
                    break;
                case VULNERABLE:
                    titleTV.setText(getString(R.string.VULNERABLE_PASSWORD_TITLE));
                    break;
                case COMPROMISED:
                    titleTV.setText(getString(R.string.COMPROMISED_ACCOUNT_TITLE));
                    break;
                default:
                    break;
            }
            // Forces the item visible whatever its layout's default visibility.
            ViewUtils.show(categoryView);
            ViewUtils.setVisible(countTV, strengthCount > 0);
            countTV.setText(String.valueOf(strengthCount));
            ViewUtils.setVisible(arrowIV, strengthCount > 0);
            // The listener captures riskType, so a tap on this item makes the presenter filter by
            // that type.
            categoryView.setOnClickListener(v -> onCategoryClick(this, riskType, v));
            // The child count is checked before the item is added, which puts a divider before
            // every item except the first: three categories give item, divider, item, divider,
            // item. The two-argument inflate attaches the divider to the container itself.
            if (((LinearLayout) _$_findCachedViewById(R.id.categoriesLL)).getChildCount() > 0) {
                LayoutInflater.from(requireContext()).inflate(R.layout.item_sec_dash_summary_category_divider, (LinearLayout) _$_findCachedViewById(R.id.categoriesLL));
            }
            ((LinearLayout) _$_findCachedViewById(R.id.categoriesLL)).addView(categoryView);
        }
    }

    public static final void onCategoryClick(ObtaDorSummaryFragment fragment, PasswordRiskType riskType, View it) {
        fragment.getPresenter().setFilter(riskType);
    }

    /**
     * Copies the gauge's current color to the percentage text; it is called from the color
     * listener and from updateExcellentCount.
     */
    public final void updateTotalRateColor() {
        ((TextView) _$_findCachedViewById(R.id.totalRatePercentageTV)).setTextColor(((TotalRateView) _$_findCachedViewById(R.id.totalRateView)).getColor());
    }

    public void setPresenter(ObtaDorSummaryView obtaDorSummaryView) {
        this.presenter = obtaDorSummaryView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache after the view is gone stops a recreated view from being served views
        // out of the old hierarchy.
        _$_clearFindViewByIdCache();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this.viewCache.clear();
    }

    // Looks up a view by id, caching only views that were found.
    @Override
    public View _$_findCachedViewById(int i) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(i));
        // A cache hit is returned without checking that the view still belongs to the current
        // hierarchy, which is why onDestroyView clears the cache.
        if (view != null) {
            return view;
        }
        // Searches from the fragment's root view; with no root, null is returned and nothing is
        // cached.
        View rootView = getView();
        if (rootView == null) {
            return null;
        }
        View found = rootView.findViewById(i);
        if (found == null) {
            return null;
        }
        map.put(Integer.valueOf(i), found);
        return found;
    }
}
