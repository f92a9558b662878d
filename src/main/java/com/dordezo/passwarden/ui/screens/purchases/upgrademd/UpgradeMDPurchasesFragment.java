/*
 * Shows a screen that compares the current plan with a bundled plan and lets the user pick one
 * before continuing to purchase. The presenter supplies the selected plan, the best plan and a
 * selection flag, and calls updateUI and updatePurchasesSelected to redraw. updateUI fills both
 * cards with service rows and prices, builds the savings text, then swaps the loading indicator
 * for the content. Click listeners set in onViewCreated log analytics events and send choices back
 * to the presenter or open web views. Views are looked up through cachedViews, which onDestroyView
 * empties.
 */
package com.dordezo.passwarden.ui.screens.purchases.upgrademd;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.google.android.material.card.MaterialCardView;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment;

import ema.util.ViewUtils;
import app.billing.AnalyticsLogger;
import account.api.model.ProductServices;
import account.api.model.SubscriptionTerm;
import i.h.c.h.h9.field.DateGranularity;
import i.h.c.h.h9.field.ExpiryDirection;
import app.keychain.model.PurchaseInfo;
import PreferencesStore.AppStringProvider;
import app.device.di.Router;
import app.presenter.base.Presenter;
import app.purchases.upgrademd.di.UpgradeMDPurchasesUi;
import app.purchases.upgrademd.di.UpgradeMDPurchasesView;
import app.vault.field.VaultItemFieldBaseView;
import app.util.AppConstants;
import app.util.ExtensionsKt;
import app.util.ResourceStrings;
import app.util.UiHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Upgrade to Monodefence fragment
 */
public final class UpgradeMDPurchasesFragment extends BaseMvpFragment<UpgradeMDPurchasesUi, UpgradeMDPurchasesView>
		implements UpgradeMDPurchasesUi, VaultItemFieldBaseView.VaultItemFieldBaseViewInterface {

	/**
	 * String provider whose privacy and data-usage links are opened by the document listeners set
	 * up in onViewCreated.
	 */
	public AppStringProvider ksSdkStringProvider;

	/**
	 * Screen name reported to analytics for this fragment.
	 */
	@Override
	public String getFirebaseAnalyticsName() {
		return "screen_open_purchases_upgrade_md";
	}

	@Override
	public UpgradeMDPurchasesView getPresenter() {
		return presenter;
	}

	/**
	 * Casts the generic presenter to this screen's presenter type, so passing any other presenter
	 * type throws ClassCastException.
	 */
	public void setPresenter(Presenter presenter) {
		assignPresenter((UpgradeMDPurchasesView) presenter);
	}

	public void assignPresenter(UpgradeMDPurchasesView presenter) {
		this.presenter = presenter;
	}

	public final AppStringProvider getKsSdkStringProvider() {
		return ksSdkStringProvider;
	}

	public final void setKsSdkStringProvider(AppStringProvider provider) {
		this.ksSdkStringProvider = provider;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_upgrade_md_purchase;
	}

	/**
	 * Presenter that owns the plan data and the selection flag read by updateUI and the click
	 * listeners.
	 */
	public UpgradeMDPurchasesView presenter;

	/**
	 * Maps view ids to views already found under the root, so repeated lookups skip findViewById;
	 * insertion order has no effect on lookups.
	 */
	public Map<Integer, View> cachedViews = new LinkedHashMap<>();

	@SuppressLint("SetTextI18n")
	public final void bindPlanCard(ViewGroup planView, PurchaseInfo purchaseInfo) {
		TextView titleTV = planView.findViewById(R.id.titleTV);
		TextView priceTV = planView.findViewById(R.id.priceTV);
		TextView periodTV = planView.findViewById(R.id.periodTV);

		// Passes the plan title to ResourceStrings.getStringByName with its default options
		// instead of showing the raw title.
		titleTV.setText(ResourceStrings.getStringByName$default(ResourceStrings.INSTANCE,
				purchaseInfo.getTitle(), false, new Object[0], 2, null));

		// Joins the currency symbol and price with a space, so symbol "€" and price 4.99 show as
		// "€ 4.99".
		priceTV.setText(purchaseInfo.getCurrency().getSymbol() + " " + purchaseInfo.getPrice());
		CharSequence label = purchaseInfo.getBillingPeriodLabel();
		// A null or empty period label hides the row rather than leaving a blank line in the card.
		if (label == null || label.length() == 0) {
			ViewUtils.hideView(periodTV);
		} else {
			periodTV.setText(label);
			ViewUtils.showView(periodTV);
		}
	}

	/**
	 * Inflates one service row with its icon and name and appends it to cont, so rows appear in
	 * call order.
	 */
	public final void addServiceItem(ViewGroup cont, @DrawableRes int imageRes, @StringRes int textRes) {
		View serviceItemRoot = getLayoutInflater().inflate(R.layout.item_purchase_monodefense_product, null);
		ImageView iconIV = serviceItemRoot.findViewById(R.id.iconIV);
		TextView nameTV = serviceItemRoot.findViewById(R.id.nameTV);

		iconIV.setImageResource(imageRes);
		nameTV.setText(textRes);
		// Selecting the name view turns on marquee scrolling for long names when the layout
		// enables it.
		nameTV.setSelected(true);

		cont.addView(serviceItemRoot);
	}

	/**
	 * Adds a small "+" text between service rows in the bundled card.
	 */
	public final void addPlusSeparator(ViewGroup cont) {
		TextView separator = new TextView(getBaseActivity());
		separator.setText("+");
		separator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		// Converts 1dp to pixels for the top margin, so the gap keeps its size across screen
		// densities.
		ExtensionsKt.setViewMargins(separator, 0, (int) UiHelper.INSTANCE.dpToPx(1f), 0, 0, 13, null);
		separator.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.black_white));

		cont.addView(separator);
	}

	@Override
	public void updateUI() {
		// Either plan being null stops the redraw early, which leaves the loading indicator
		// showing and the content hidden.
		PurchaseInfo selectedPlan = getPresenter().getSelectedPlan();
		if (selectedPlan == null) return;
		PurchaseInfo bestPlan = getPresenter().getBestPlan();
		if (bestPlan == null) return;

		{
			ViewGroup contV = ((MaterialCardView) _$_findCachedViewById(R.id.purchaseMCV)).findViewById(R.id.servicesLL);
			// Clears the first card's services before adding its single row, so repeated calls
			// still show one entry.
			contV.removeAllViews();
			ViewGroup serviceContLL = contV;
			addServiceItem(serviceContLL, R.drawable.ic_service_passwarden, R.string.PASSWARDEN);
		}
		{
			ViewGroup contV = ((MaterialCardView) _$_findCachedViewById(R.id.purchaseMdMCV)).findViewById(R.id.servicesLL);
			ViewGroup serviceContLL = contV;

			addServiceItem(serviceContLL, R.drawable.ic_service_passwarden, R.string.PASSWARDEN);
			ProductServices services = bestPlan.getServices();
			// Treats missing services the same as an empty list, so the bundled card then shows
			// only the Passwarden row.
			ArrayList<String> existServices = services != null ? services.getMdServices() : null;
			// Each service key found adds a separator and a row, in the fixed order vpn,
			// firewall_sa, smartdns, browser; for example ["browser", "vpn"] shows Passwarden +
			// VPN + Private Browser, whatever the list order.
			if (existServices != null && existServices.contains("vpn")) {
				addPlusSeparator(serviceContLL);
				addServiceItem(serviceContLL, R.drawable.ic_service_vpnu, R.string.VPN_UNLIMITED);
			}
			if (existServices != null && existServices.contains("firewall_sa")) {
				addPlusSeparator(serviceContLL);
				addServiceItem(serviceContLL, R.drawable.ic_service_dns_firewall, R.string.DNS_FIREWALL);
			}
			if (existServices != null && existServices.contains("smartdns")) {
				addPlusSeparator(serviceContLL);
				addServiceItem(serviceContLL, R.drawable.ic_service_smart_dns, R.string.SMART_DNS);
			}
			if (existServices != null && existServices.contains("browser")) {
				addPlusSeparator(serviceContLL);
				addServiceItem(serviceContLL, R.drawable.ic_service_pb, R.string.PRIVATE_BROWSER);
			}
		}
		bindPlanCard((MaterialCardView) _$_findCachedViewById(R.id.purchaseMCV), selectedPlan);
		bindPlanCard((MaterialCardView) _$_findCachedViewById(R.id.purchaseMdMCV), bestPlan);
		// Reapplies card highlighting from the presenter's flag, so a redraw keeps the current
		// choice visible.
		updatePurchasesSelected(getPresenter().isPurchasesSelected());

		SpannableStringBuilder strBuilder = new SpannableStringBuilder();

		// Stays empty when the best plan has no renewal type, so the savings message is formatted
		// with an empty percentage.
		String savePercentage = "";
		SubscriptionTerm renewalType = bestPlan.getRenewalType();
		if (renewalType != null) {
			// Picks a fixed savings figure by the best plan's renewal term: monthly 20%, yearly
			// 30%, infinity 50%.
			switch (renewalType) {
				case MONTHLY:
					savePercentage = "20%";
					break;
				case YEARLY:
					savePercentage = "30%";
					break;
				case INFINITY:
					savePercentage = "50%";
					break;
			}
		}

		// Builds the line as the savings sentence, a space, then the "what is" phrase colored with
		// the accent color.
		strBuilder.append(getString(R.string.UPGRADE_TO_MD_SAVE_PERCENTAGE, savePercentage));
		strBuilder.append(" ");
		SpannableString whatIsMDSS = new SpannableString(getString(R.string.UPGRADE_TO_MD_WHAT_IS_MD));
		// Colors only the appended phrase; the savings part keeps the TextView's default color.
		whatIsMDSS.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getBaseActivity(), R.color.accent_main)), 0,
				whatIsMDSS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		strBuilder.append(whatIsMDSS);

		((TextView) _$_findCachedViewById(R.id.whatIsMDTV)).setText(new SpannableString(strBuilder));

		// Shown last, so the content appears only once every card and text has been filled.
		ViewUtils.hideView((ProgressBar) _$_findCachedViewById(R.id.loadingPB));
		ViewUtils.showView((ScrollView) _$_findCachedViewById(R.id.contentSV));
	}

	@Override
	public void updatePurchasesSelected(boolean purchasesSelected) {
		MaterialCardView purchaseMCV = (MaterialCardView) _$_findCachedViewById(R.id.purchaseMCV);
		purchaseMCV.setStrokeColor(ContextCompat.getColor(getBaseActivity(),
				purchasesSelected ? R.color.purchase_item_stroke : R.color.accent_main));
		// Invalidates after the stroke change so the card is redrawn with the new color.
		purchaseMCV.invalidate();
		MaterialCardView purchaseMdMCV = (MaterialCardView) _$_findCachedViewById(R.id.purchaseMdMCV);
		purchaseMdMCV.setStrokeColor(ContextCompat.getColor(getBaseActivity(),
				purchasesSelected ? R.color.accent_main : R.color.purchase_item_stroke));
		purchaseMdMCV.invalidate();

		_$_findCachedViewById(R.id.dividerView).setBackgroundColor(ContextCompat.getColor(getBaseActivity(),
				purchasesSelected ? R.color.accent_main : R.color.purchase_item_stroke));

		((ImageView) purchaseMCV.findViewById(R.id.checkBoxIV)).setImageResource(
				purchasesSelected ? R.drawable.purchase_checkbox : R.drawable.purchase_checkbox_selected);
		((ImageView) purchaseMdMCV.findViewById(R.id.checkBoxIV)).setImageResource(
				purchasesSelected ? R.drawable.purchase_checkbox_selected : R.drawable.purchase_checkbox);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Listeners are attached after the base class has set up the view, because the cached
		// lookups need getView() to return the root.
		super.onViewCreated(view, savedInstanceState);

		((MaterialCardView) _$_findCachedViewById(R.id.purchaseMCV)).setOnClickListener(v -> {
			getAnalyticsHelper().logEvent("md_upgrade_regular_purchase_click", null);
			// Tapping the regular card clears the flag; the presenter is then expected to call
			// updatePurchasesSelected to redraw.
			getPresenter().setPurchasesSelected(false);
		});

		((MaterialCardView) _$_findCachedViewById(R.id.purchaseMdMCV)).setOnClickListener(v -> {
			getAnalyticsHelper().logEvent("md_upgrade_monodefence_purchase_click", null);
			getPresenter().setPurchasesSelected(true);
		});
		((TextView) _$_findCachedViewById(R.id.whatIsMDTV)).setOnClickListener(v -> {
			getAnalyticsHelper().logEvent("md_upgrade_what_is_md_click", null);
			// Swaps the "/en/" path segment for the current language code, so with code "de" the
			// page opens under "/de/"; a URL without "/en/" opens unchanged.
			getBaseRouter().showSimpleWebView(AppConstants.INSTANCE.getMonoDefenseUrl().replace("/en/", "/" +
					AppConstants.INSTANCE.getLanguageCode() + "/"));
		});
		((TextView) _$_findCachedViewById(R.id.continueTv)).setOnClickListener(v -> {
			// Logs which option was chosen as purchase_type, "md_upgrade" when the flag is set and
			// "regular" otherwise, before asking the presenter to show purchases.
			getAnalyticsHelper().logEvent("md_upgrade_continue_btn_click",
					MapsKt.mapOf(new Pair<>("purchase_type", getPresenter().isPurchasesSelected() ?
							"md_upgrade" : "regular")));
			getPresenter().showPurchases();
		});
		((TextView) _$_findCachedViewById(R.id.privacyTV)).setOnClickListener(v -> {
			getAnalyticsHelper().logEvent("screen_open_document_privacy", null);
			// Opens the privacy document from the string provider in the document web view.
			getBaseRouter().showDocumentWebView(getKsSdkStringProvider().getPrivacyLink());
		});
		((TextView) _$_findCachedViewById(R.id.dataUsageTV)).setOnClickListener(v -> {
			getAnalyticsHelper().logEvent("screen_open_document_data_usage", null);
			// Opens the data-usage document from the string provider in the same way.
			getBaseRouter().showDocumentWebView(getKsSdkStringProvider().getDataUsageLink());
		});
	}

	@Override
	public void cardNumberChanged(String cardNumber) {
		VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.cardNumberChanged(this, cardNumber);
		throw null;
	}

	@Override
	public void copyToClipBoard(String text) {
		VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.copyToClipBoard(this, text);
		throw null;
	}

	@Override
	public void generatePasswordRequest(String tag) {
		VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.generatePasswordRequest(this, tag);
		throw null;
	}

	public Router getAppBaseRouter() {
		VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.getRecordDetails(this);
		throw null;
	}

	@Override
	public Long getRecordCreateDate() {
		VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.getRecordCreateDate(this);
		throw null;
	}

	@Override
	public Long getRecordUpdateDate() {
		VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.getRecordUpdateDate(this);
		throw null;
	}

	@Override
	public void openSelectDateRequest(String tag, Calendar calendar, ExpiryDirection direction,
			DateGranularity granularity) {
		VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.openSelectDateRequest(this, tag, calendar,
				direction, granularity);
		throw null;
	}

	@Override
	public void openSelectorRequest(String tag) {
		VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.openSelectorRequest(this, tag);
		throw null;
	}

	@Override
	public void openSelectorSettingsExpired() {
		VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.openSelectorSettingsExpired(this);
		throw null;
	}

	@Override
	public boolean passwordExist() {
		VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.passwordExist(this);
		throw null;
	}

	@Override
	public void tagInputChanged(String text) {
		VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.tagInputChanged(this, text);
		throw null;
	}

	@Override
	public void tagInputFocusChanged(boolean hasFocus) {
		VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.tagInputFocusChanged(this, hasFocus);
		throw null;
	}

	@Override
	public void typeChanged(String type) {
		VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.typeChanged(this, type);
		throw null;
	}

	@Override
	public void _$_clearFindViewByIdCache() {
		// Drops all cached views; called from onDestroyView so a recreated layout is never served
		// views from the old one.
		cachedViews.clear();
	}

	@Override
	public View _$_findCachedViewById(int id) {
		// Returns the cached view when present, otherwise searches the current root and caches the
		// result.
		View view = cachedViews.get(id);
		if (view == null) {
			View root = getView();
			// With no root yet, or after it is destroyed, this returns null and caches nothing, so
			// a later call can search again.
			if (root == null) {
				view = null;
			} else {
				view = root.findViewById(id);
				// Ids not found are not cached, so each lookup of a missing id searches the root
				// again.
				if (view != null) {
					cachedViews.put(id, view);
				}
			}
		}
		return view;
	}


	@Override
	public boolean canGoBack() {
		// Logs the screen close each time back navigation is checked, then leaves the decision to
		// the base class.
		getAnalyticsHelper().logEvent("md_upgrade_screen_closed", null);
		return super.canGoBack();
	}

	@Override
	public void onDestroyView() {
		// Clears the cache after the base teardown, so lookups made later return null instead of
		// detached views.
		super.onDestroyView();
		_$_clearFindViewByIdCache();
	}
}
