/*
 * Renders a dashboard of five risk cards, a total-rate gauge and a dark-web monitoring row, all
 * from counts held by the ObtaDorRootView presenter. onViewCreated binds click handlers that
 * either call presenter methods or set a PasswordRiskType filter, and in debug builds it also
 * reveals two extra controls. updateObtaDor reads the empty flag and the reused-count map,
 * refreshes every card through updateIssueCard, then decides whether the monitoring row is hidden,
 * shows an issue counter, or shows its default text. updateTotalRate and the gauge's color
 * callback keep the percentage text in the gauge's color. View lookups go through a cache that
 * onDestroyView clears.
 */
package com.dordezo.passwarden.ui.screens.galdenor.root;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.google.android.material.card.MaterialCardView;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment;
import com.dordezo.passwarden.ui.customview.ObtaDorProgressBar;
import com.dordezo.passwarden.ui.customview.TotalRateView;

import app.model.enums.PasswordRiskType;
import app.presenter.base.Presenter;
import app.galdenor.root.ObtaDorRootUpdates;
import app.galdenor.root.ObtaDorRootView;
import app.util.BuildVariant;
import app.util.ExtensionsKt;
import ema.util.ViewUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ObtaDorRootFragment extends BaseMvpFragment<ObtaDorRootUpdates, ObtaDorRootView> implements ObtaDorRootUpdates {

    /**
     * Assigned through setPresenter or assignPresenter. getPresenter throws if it is still null.
     */
    public ObtaDorRootView presenter;
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    @Override
    public String getFirebaseAnalyticsName() {
        return "screen_open_sec_dash_root";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) this._$_findCachedViewById(R.id.enableDarWebTV)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Tapping this text only calls the presenter's hideLoading. What follows is up to
                // the presenter.
                ObtaDorRootFragment.this.getPresenter().hideLoading();
            }
        });
        ((MaterialCardView) this._$_findCachedViewById(R.id.weakPassMCV)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Each risk card sets its own PasswordRiskType as the filter. The card-to-type
                // pairing here must match the one used in updateObtaDor.
                ObtaDorRootFragment.this.getPresenter().setFilter(PasswordRiskType.WEAK_PASSWORDS);
            }
        });
        ((MaterialCardView) this._$_findCachedViewById(R.id.reusedPassMCV)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                ObtaDorRootFragment.this.getPresenter().setFilter(PasswordRiskType.REUSED_PASSWORDS);
            }
        });
        ((MaterialCardView) this._$_findCachedViewById(R.id.expiredPassMCV)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                ObtaDorRootFragment.this.getPresenter().setFilter(PasswordRiskType.EXPIRED);
            }
        });
        ((MaterialCardView) this._$_findCachedViewById(R.id.vulnerablePassMCV)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                ObtaDorRootFragment.this.getPresenter().setFilter(PasswordRiskType.VULNERABLE);
            }
        });
        ((MaterialCardView) this._$_findCachedViewById(R.id.compromisedPassMCV)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                ObtaDorRootFragment.this.getPresenter().setFilter(PasswordRiskType.COMPROMISED);
            }
        });
        ((MaterialCardView) this._$_findCachedViewById(R.id.totalRateMCV)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The total-rate card calls showLoading rather than setting a filter like the risk
                // cards.
                ObtaDorRootFragment.this.getPresenter().showLoading();
            }
        });
        ((TotalRateView) this._$_findCachedViewById(R.id.totalRateView)).setOnColorChanged(new TotalRateView.OnColorChangedListener() {
            @Override
            public void onChanged() {
                // The gauge can change color on its own, so the percentage text is recolored
                // whenever it reports a change.
                ObtaDorRootFragment.this.applyTotalRateColor();
            }
        });
        ((TextView) this._$_findCachedViewById(R.id.restartAllTV)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // This debug-only control calls the presenter's showError.
                ObtaDorRootFragment.this.getPresenter().showError();
            }
        });
        ((TextView) this._$_findCachedViewById(R.id.disableMonitorTV)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Writes false under the dashboard-accepted preference key. The screen is not
                // refreshed here.
                ObtaDorRootFragment.this.getPreferencesManager().saveBooleanPreference("PREF_SECURITY_DASHBOARD_ACCEPTED", false);
            }
        });
        // Both controls are revealed only in debug builds. In other builds they keep the
        // visibility set by the layout.
        if (BuildVariant.INSTANCE.getDebugBuild()) {
            TextView restartAllTV = (TextView) this._$_findCachedViewById(R.id.restartAllTV);
            ViewUtils.show(restartAllTV);
            TextView disableMonitorTV = (TextView) this._$_findCachedViewById(R.id.disableMonitorTV);
            ViewUtils.show(disableMonitorTV);
        }

    }

    @Override
    public void updateObtaDor() {
        boolean isEmptyState = this.getPresenter().isEmpty();
        // Keyed by PasswordRiskType code. The same map later feeds the dark-web counter.
        HashMap<Integer, Integer> riskTypeCounts = this.getPresenter().getReusedCounts();
        String.valueOf(riskTypeCounts);
        MaterialCardView issueCard = (MaterialCardView) this._$_findCachedViewById(R.id.weakPassMCV);
        // Mask 4 makes isEmptyState null, so these three cards always take the count branch of
        // updateIssueCard and never show the warning.
        updateIssueCard$default(this, issueCard, PasswordRiskType.WEAK_PASSWORDS, (Boolean) null, 4, (Object) null);
        issueCard = (MaterialCardView) this._$_findCachedViewById(R.id.reusedPassMCV);
        updateIssueCard$default(this, issueCard, PasswordRiskType.REUSED_PASSWORDS, (Boolean) null, 4, (Object) null);
        issueCard = (MaterialCardView) this._$_findCachedViewById(R.id.expiredPassMCV);
        updateIssueCard$default(this, issueCard, PasswordRiskType.EXPIRED, (Boolean) null, 4, (Object) null);
        issueCard = (MaterialCardView) this._$_findCachedViewById(R.id.vulnerablePassMCV);
        // Vulnerable and compromised cards get the real flag. When it is false, they show the
        // warning instead of a count.
        this.updateIssueCard(issueCard, PasswordRiskType.VULNERABLE, Boolean.valueOf(isEmptyState));
        issueCard = (MaterialCardView) this._$_findCachedViewById(R.id.compromisedPassMCV);
        this.updateIssueCard(issueCard, PasswordRiskType.COMPROMISED, Boolean.valueOf(isEmptyState));
        TextView enableDarWebTV = (TextView) this._$_findCachedViewById(R.id.enableDarWebTV);
        // The enable prompt is visible only when isEmptyState is false.
        ViewUtils.setVisibleIf(enableDarWebTV, !isEmptyState);
        // Hidden only when the state is empty and the map has no entries. In every other case the
        // row is shown, but its text, counter and click handler change only when the state is
        // empty and the map is non-empty.
        if (isEmptyState && riskTypeCounts.isEmpty()) {
            LinearLayout darkWebMonitoringLL = (LinearLayout) this._$_findCachedViewById(R.id.darkWebMonitoringLL);
            ViewUtils.hide(darkWebMonitoringLL);
        } else {
            LinearLayout darkWebMonitoringLL = (LinearLayout) this._$_findCachedViewById(R.id.darkWebMonitoringLL);
            ViewUtils.show(darkWebMonitoringLL);
            if (!riskTypeCounts.isEmpty() && isEmptyState) {
                // Worked example: counts {1:2, 3:0, 4:5, 5:1, 6:7} keep {1:2, 4:5, 5:1, 6:7} here,
                // leave {4:5, 5:1} after the 3..5 filter, and give a total of 6.
                Map<Integer, Integer> positiveCounts = new LinkedHashMap<>();
                Iterator<Map.Entry<Integer, Integer>> iterator = riskTypeCounts.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, Integer> entry = iterator.next();
                    if (entry.getValue().intValue() > 0) {
                        positiveCounts.put(entry.getKey(), entry.getValue());
                    }
                }

                // Only type codes 3..5 count towards the dark web counter
                Map<Integer, Integer> darkWebIssues = new LinkedHashMap<>();
                for (Map.Entry<Integer, Integer> entry : positiveCounts.entrySet()) {
                    int code = entry.getKey().intValue();
                    if (3 <= code && code < 6) {
                        darkWebIssues.put(entry.getKey(), entry.getValue());
                    }
                }

                int darkWebIssueCount = 0;
                for (Map.Entry<Integer, Integer> entry : darkWebIssues.entrySet()) {
                    darkWebIssueCount += entry.getValue().intValue();
                }

                // With issues found, the counter and the "issues found" text are shown and tapping
                // the row calls showContent.
                if (darkWebIssueCount > 0) {
                    LinearLayout counterLayout = (LinearLayout) this._$_findCachedViewById(R.id.DWCounterLL);
                    ViewUtils.show(counterLayout);
                    ((TextView) this._$_findCachedViewById(R.id.darkWebMonitoringTV)).setText(this.getString(R.string.DARK_WEB_MONITOR_ISSUES_FOUND));
                    ((TextView) this._$_findCachedViewById(R.id.countDW)).setText(String.valueOf(darkWebIssueCount));
                    TextView countDW = (TextView) this._$_findCachedViewById(R.id.countDW);
                    ViewUtils.show(countDW);
                    ((LinearLayout) this._$_findCachedViewById(R.id.darkWebMonitoringLL)).setOnClickListener(new OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            ObtaDorRootFragment.this.getPresenter().showContent();
                        }
                    });
                } else {
                    // With no issues, the counter is hidden and the row's listener is replaced, so
                    // a showContent handler from an earlier update no longer fires.
                    LinearLayout counterLayout = (LinearLayout) this._$_findCachedViewById(R.id.DWCounterLL);
                    ViewUtils.hide(counterLayout);
                    ((TextView) this._$_findCachedViewById(R.id.darkWebMonitoringTV)).setText(this.getString(R.string.DARK_WEB_MONITOR_TEXT));
                    ((LinearLayout) this._$_findCachedViewById(R.id.darkWebMonitoringLL)).setOnClickListener(new OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            // Intentionally does nothing
                        }
                    });
                }
            }
        }

    }

    // Default-argument bridge: bit 4 of the mask means isEmptyState was omitted
    public static void updateIssueCard$default(ObtaDorRootFragment fragment, MaterialCardView issueCard, PasswordRiskType type, Boolean isEmptyState, int mask, Object marker) {
        // Any other mask passes the given flag through unchanged.
        fragment.updateIssueCard(issueCard, type, (mask & 4) != 0 ? null : isEmptyState);
    }

    /**
     * Reads all three count maps on every call. Subviews are found inside the given card rather
     * than through the fragment cache, because each card reuses the same child ids.
     */
    public final void updateIssueCard(MaterialCardView issueCard, PasswordRiskType type, Boolean isEmptyState) {
        Map riskTypeCounts = this.getPresenter().getReusedCounts();
        Map riskTypePasswordCounts = this.getPresenter().getPasswordStrengthCounts();
        Map riskTypeRecords = this.getPresenter().getBreachCounts();
        AppCompatImageView iconIV = (AppCompatImageView) issueCard.findViewById(R.id.iconIV);
        TextView countTV = (TextView) issueCard.findViewById(R.id.countTV);
        TextView warningTV = (TextView) issueCard.findViewById(R.id.warningTV);
        View arrowIV = issueCard.findViewById(R.id.arrowIV);
        ObtaDorProgressBar progressBar = (ObtaDorProgressBar) issueCard.findViewById(R.id.obtaDorProgressBar);
        TextView textTV = (TextView) issueCard.findViewById(R.id.textTV);
        TextView titleTV = (TextView) issueCard.findViewById(R.id.titleTV);
        // Only Boolean.FALSE shows the warning. Both null and TRUE fall through to the count
        // rendering. warningTV is null-checked, while the other subviews are not.
        if (Intrinsics.areEqual(isEmptyState, Boolean.FALSE)) {
            ViewUtils.hide(countTV);
            if (warningTV != null) {
                ViewUtils.show(warningTV);
            }
        } else {
            if (warningTV != null) {
                ViewUtils.hide(warningTV);
            }

            Object value = riskTypeCounts.get(type.getCode());
            // A missing map entry counts as 0.
            int count = ((Number) (value == null ? 0 : value)).intValue();
            value = riskTypeCounts.get(PasswordRiskType.EXPIRING.getCode());
            // Always read from the EXPIRING code, whatever this card's type. Only the EXPIRED case
            // uses it.
            int expiringCount = ((Number) (value == null ? 0 : value)).intValue();
            value = riskTypeRecords.get(type.getCode());
            int recordsCount = ((Number) (value == null ? 0 : value)).intValue();
            ViewUtils.setVisibleIf(countTV, count > 0);
            countTV.setText(String.valueOf(count));
            // With issues, each type gets its own description. The EXPIRED card also changes its
            // title, to "expiring soon" when any EXPIRING entries are counted.
            if (count > 0) {
                switch (type) {
                    case VULNERABLE:
                        textTV.setText(this.getString(R.string.VULNERABLE_PASSWORDS_DESCRIPTION));
                        break;
                    case COMPROMISED:
                        textTV.setText(this.getString(R.string.COMPROMISED_ACCOUNTS_DESCRIPTION));
                        break;
                    case WEAK_PASSWORDS:
                        textTV.setText(this.getString(R.string.WEAK_PASSWORDS_DESCRIPTION));
                        break;
                    case REUSED_PASSWORDS:
                        textTV.setText(this.getString(R.string.REUSED_PASSWORDS_DESCRIPTION));
                        break;
                    case EXPIRED:
                        if (expiringCount > 0) {
                            titleTV.setText(this.getString(R.string.EXPIRING_SOON_TITLE));
                            textTV.setText(this.getString(R.string.EXPIRING_SOON_TEXT));
                        } else {
                            titleTV.setText(this.getString(R.string.EXPIRED_TITLE));
                            textTV.setText(this.getString(R.string.EXPIRED_TEXT));
                        }
                        break;
                    default:
                        break;
                }
            } else {
                // With zero issues, each type gets its "excellent" description.
                switch (type) {
                    case VULNERABLE:
                        textTV.setText(this.getString(R.string.VULNERABLE_PASSWORDS_DESCRIPTION_EXCELLENT));
                        break;
                    case COMPROMISED:
                        textTV.setText(this.getString(R.string.COMPROMISED_ACCOUNTS_DESCRIPTION_EXCELLENT));
                        break;
                    case WEAK_PASSWORDS:
                        textTV.setText(this.getString(R.string.WEAK_PASSWORDS_DESCRIPTION_EXCELLENT));
                        break;
                    case REUSED_PASSWORDS:
                        textTV.setText(this.getString(R.string.REUSED_PASSWORDS_DESCRIPTION_EXCELLENT));
                        break;
                    case EXPIRED:
                        textTV.setText(this.getString(R.string.EXPIRING_DESCRIPTION_EXCELLENT));
                        break;
                    default:
                        break;
                }
            }

            ViewUtils.setVisibleIf(arrowIV, count > 0);
            // A zero count tints the icon green. Otherwise the icon takes the type's own color.
            iconIV.setImageTintList(ExtensionsKt.colorStateList(ContextCompat.getColor(this.requireContext(), count == 0 ? R.color.sec_dash_green : type.getColorRes())));
            Object passwordsValue = riskTypePasswordCounts.get(type.getCode());
            int passwordsCount = ((Number) (passwordsValue == null ? 0 : passwordsValue)).intValue();
            // The bar is visible only when both the password count and the record count are
            // positive.
            ViewUtils.setProgressVisibleIf(progressBar, passwordsCount > 0 && recordsCount > 0);
            if (recordsCount > 0) {
                // Float division avoids integer truncation. For example, 3 passwords of 12 records
                // gives 100 - 300/12 = 75. The progress value is set whenever records exist, even
                // while the bar is hidden.
                progressBar.setProgress((int) ((float) 100 - (float) (passwordsCount * 100) / recordsCount));
            }

            String logMessage = "updateObtaDorItem " + type + " taskCount=" + passwordsCount + " recordCount=" + recordsCount + " progress=" + progressBar.getProgress();
            // Cards with issues are fully opaque and raised. Zero-count cards drop to 0.8 alpha
            // with no elevation.
            float alpha = count > 0 ? 1.0F : 0.8F;
            issueCard.setAlpha(alpha);
            issueCard.setCardElevation(count > 0 ? (float) this.getResources().getDimensionPixelSize(R.dimen.default_elevation_half) : 0.0F);
            iconIV.setAlpha(alpha);
            issueCard.findViewById(R.id.titleTV).setAlpha(alpha);
            issueCard.findViewById(R.id.textTV).setAlpha(alpha);
        }

    }

    public final void applyTotalRateColor() {
        TextView totalRatePercentageTV = (TextView) this._$_findCachedViewById(R.id.totalRatePercentageTV);
        TotalRateView totalRateView = (TotalRateView) this._$_findCachedViewById(R.id.totalRateView);
        // Copies the gauge's current color onto the percentage text.
        totalRatePercentageTV.setTextColor(totalRateView.getColor());
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void updateTotalRate() {
        ((TotalRateView) this._$_findCachedViewById(R.id.totalRateView)).setPercentage(this.getPresenter().getTotalCount());
        TextView totalRatePercentageTV = (TextView) this._$_findCachedViewById(R.id.totalRatePercentageTV);
        totalRatePercentageTV.setText(this.getPresenter().getTotalCount() + "%");
        // The color is applied here too, after the percentage is set, so the text matches the
        // gauge's color at that point.
        this.applyTotalRateColor();
    }

    public void assignPresenter(ObtaDorRootView presenter) {
        this.presenter = presenter;
    }

    public void setPresenter(Presenter presenter) {
        assignPresenter((ObtaDorRootView) presenter);
    }

    @Override
    public ObtaDorRootView getPresenter() {
        ObtaDorRootView presenter = this.presenter;
        if (presenter == null) {
            // Same lateinit-style guard: the Intrinsics call always throws, so the throw null
            // after it is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }

        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sec_dash_root;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        _$_findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int id) {
        Map<Integer, View> cache = this._$_findViewCache;
        View view = cache.get(id);
        // Misses are not cached. The method returns null when there is no view root or no view
        // with that id, and a later call tries again.
        if (view == null) {
            View rootView = getView();
            if (rootView != null) {
                view = rootView.findViewById(id);
                if (view != null) {
                    cache.put(id, view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache keeps views from the destroyed hierarchy from being returned after
        // the view is recreated.
        this._$_clearFindViewByIdCache();
    }
}
