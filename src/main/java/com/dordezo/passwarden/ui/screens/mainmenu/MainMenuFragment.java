/*
 * Drives the side menu: vault and tag lists, fixed rows for all items, notifications, settings and
 * one more section, an account banner and a letter-spaced plan label. onViewCreated attaches the
 * two list adapters and wires each row's click either to the presenter or to the base router. The
 * presenter then calls the update methods, which read their state back from it and restyle the
 * views. Every view lookup goes through a map cache keyed by id, filled on first lookup and
 * emptied in onDestroyView.
 */
package com.dordezo.passwarden.ui.screens.mainmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import ema.util.ViewUtils;
import com.dordezo.passwarden.R;
import app.injection.mainmenu.MainMenuPresenterContract;
import app.injection.mainmenu.MainMenuTagAdapter;
import app.injection.mainmenu.MainMenuVaultAdapter;
import app.injection.mainmenu.MainMenuVaultListener;
import app.injection.mainmenu.MainMenuView;
import app.presenter.base.Presenter;
import app.ui.recycler.BaseListAdapter;
import app.ui.recycler.OnItemClickListener;
import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.PWAccountStatus;
import app.keychain.model.Vault;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment;
import app.util.ExtensionsKt;
import app.util.ResourceStrings;
import app.util.UiHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

public final class MainMenuFragment extends BaseMvpFragment<MainMenuView, MainMenuPresenterContract>
        implements MainMenuView {
    public MainMenuPresenterContract presenter;
    public PWLockScreenManager lockScreenManager;
    /**
     * Keyed by view id; it only ever holds views found under the fragment's current root view.
     */
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();
    public MainMenuVaultAdapter vaultsAdapter = new MainMenuVaultAdapter(new ArrayList<>(), new MainMenuVaultListener() {
        @Override
        public void onItemClick(int position) {
            MainMenuFragment.this.getPresenter().removeTag(position);
        }
    });
    public MainMenuTagAdapter tagsAdapter = new MainMenuTagAdapter(new ArrayList<>(), new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            MainMenuFragment.this.getPresenter().selectVault(position);
        }
    });

    public void setPresenter(MainMenuPresenterContract presenter) {
        this.presenter = presenter;
    }

    /**
     * Rebuilds the plan label from scratch. The container is emptied first so that repeated calls
     * never stack letters. With no account status it stays empty and its visibility is left as it
     * was. Unpaid accounts get it hidden.
     */
    public final void renderPremiumLabel() {
        int premiumLL = R.id.premiumLL;
        ((LinearLayout) _$_findCachedViewById(premiumLL)).removeAllViews();
        PWAccountStatus state = getPresenter().getFilterState();
        if (state == null) {
            return;
        }
        if (!state.isPaid()) {
            LinearLayout layout = (LinearLayout) _$_findCachedViewById(premiumLL);
            ViewUtils.hide(layout);
            return;
        }
        // Each character of the plan title becomes its own TextView, with a spacer before every
        // letter except the first. For a title "PRO" the container gets P, spacer, R, spacer, O.
        String planTitle = ResourceStrings.INSTANCE.getStringById(state.getPlanTitleResId());
        char[] letters = planTitle.toCharArray();
        int index = 0;
        for (char item : letters) {
            int next = index + 1;
            if (index > 0) {
                View spacer = new View(getContext());
                // Titles of up to five characters get fixed 10 dp gaps. Longer titles get
                // zero-width spacers with weight 1, which share the leftover row width equally and
                // spread the letters across the row.
                if (planTitle.length() <= 5) {
                    spacer.setLayoutParams(new LinearLayout.LayoutParams((int) UiHelper.INSTANCE.dpToPx(10.0F), 0));
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
                    params.weight = 1.0F;
                    spacer.setLayoutParams(params);
                    spacer.setMinimumWidth(0);
                }
                ((LinearLayout) _$_findCachedViewById(R.id.premiumLL)).addView(spacer);
            }
            ((LinearLayout) _$_findCachedViewById(R.id.premiumLL)).addView(createLetterView(String.valueOf(item)));
            index = next;
        }
        LinearLayout layout = (LinearLayout) _$_findCachedViewById(R.id.premiumLL);
        ViewUtils.show(layout);
    }

    @Override
    public String getFirebaseAnalyticsName() {
        try {
            // Always throws: the checked IllegalAccessException is caught and rethrown undeclared,
            // so callers of this override receive that exception and never a name.
            throw new IllegalAccessException("Analytics disabled for this screen");
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public final PWLockScreenManager getLockScreenManager() {
        return lockScreenManager;
    }

    /**
     * Builds one letter of the plan label in the plan color and bold font. Its shadow is offset 4
     * dp downward with a 4 dp blur radius, and font padding is turned off.
     */
    public final TextView createLetterView(String letter) {
        TextView view = new TextView(getContext());
        view.setText(letter);
        view.setTextColor(ContextCompat.getColor(requireContext(), R.color.main_menu_logo_plan));
        view.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.roboto_bold));
        UiHelper uiHelper = UiHelper.INSTANCE;
        view.setShadowLayer(uiHelper.dpToPx(4.0F), 0.0F, uiHelper.dpToPx(4.0F), Color.parseColor("#40000000"));
        view.setIncludeFontPadding(false);
        return view;
    }

    @Override
    public MainMenuPresenterContract getPresenter() {
        return presenter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((RecyclerView) _$_findCachedViewById(R.id.vaultsRV)).setAdapter(vaultsAdapter);
        ((RecyclerView) _$_findCachedViewById(R.id.tagsRV)).setAdapter(tagsAdapter);
        ((RelativeLayout) _$_findCachedViewById(R.id.allItemsRL))
                .setOnClickListener(clicked -> getPresenter().refreshItems());
        ((RelativeLayout) _$_findCachedViewById(R.id.notificationsRL)).setOnClickListener(clicked -> {
            // The content menu is hidden before routing to notifications; the settings row does
            // the same before routing to settings.
            getBaseRouter().hideContentMenu();
            getBaseRouter().showNotifications();
        });
        ((LinearLayout) _$_findCachedViewById(R.id.settingsLL)).setOnClickListener(clicked -> {
            getBaseRouter().hideContentMenu();
            getBaseRouter().showSettingsRoot();
        });
        ((LinearLayout) _$_findCachedViewById(R.id.vaultsShowMoreLL)).setOnClickListener(clicked -> {
            // The row's own arrow: other menu rows hold icons with the same id.
            AppCompatImageView iconIV = clicked.findViewById(R.id.iconIV);
            // Toggles the arrow between 90 and 270 degrees; any other rotation, such as an initial
            // 0, goes to 90. The presenter is then told the data changed.
            if (iconIV.getRotation() == 90.0F) {
                iconIV.setRotation(270.0F);
            } else {
                iconIV.setRotation(90.0F);
            }
            getPresenter().notifyDataChanged();
        });
        ((LinearLayout) _$_findCachedViewById(R.id.tagsShowMoreLL)).setOnClickListener(clicked -> {
            int iconIVT = R.id.iconIVT;
            // Unlike the vaults row, this arrow is looked up by its own id through the cache
            // instead of inside the clicked row.
            if (((AppCompatImageView) _$_findCachedViewById(iconIVT)).getRotation() == 90.0F) {
                ((AppCompatImageView) _$_findCachedViewById(iconIVT)).setRotation(270.0F);
            } else {
                ((AppCompatImageView) _$_findCachedViewById(iconIVT)).setRotation(90.0F);
            }
            getPresenter().lockVaults();
        });
        ((AppCompatImageView) ((LinearLayout) _$_findCachedViewById(R.id.vaultTitleLL)).findViewById(R.id.iconIV))
                .setOnClickListener(clicked -> getPresenter().openObtaDor());
        ((LinearLayout) _$_findCachedViewById(R.id.bannerLL))
                .setOnClickListener(clicked -> getPresenter().updateItems());
        ((RelativeLayout) _$_findCachedViewById(R.id.obtaDorRL))
                .setOnClickListener(clicked -> getPresenter().onMenuClosed());
        // Reports the laid-out height (bottom - top) of the scroll view
        ((NestedScrollView) _$_findCachedViewById(R.id.itemsNSV))
                .addOnLayoutChangeListener((changed, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                        getPresenter().refreshListsLessSize(bottom - top));
    }

    public final void setLockScreenManager(PWLockScreenManager lockScreenManager) {
        this.lockScreenManager = lockScreenManager;
    }

    /**
     * Casts to the contract type, so a presenter of any other type fails with a
     * ClassCastException.
     */
    public void setPresenter(Presenter presenter) {
        setPresenter((MainMenuPresenterContract) presenter);
    }

    @Override
    public void updateAllItems() {
        // With secure mode on, the all-items row shows its selected background and tints its icon
        // and title in the selected color. Otherwise it uses the plain color and hides the
        // background. The color is resolved through the context of the first titleTV found under
        // the root view.
        boolean isSelected = getPresenter().isSecureModeOn();
        int color = ContextCompat.getColor(((TextView) _$_findCachedViewById(R.id.titleTV)).getContext(),
                isSelected ? R.color.main_menu_item_text_selected : R.color.main_menu_item_text);
        int allItemsRL = R.id.allItemsRL;
        View selectedBgView = ((RelativeLayout) _$_findCachedViewById(allItemsRL)).findViewById(R.id.selectedBgView);
        ViewUtils.setVisibilityFixed(selectedBgView, isSelected);
        ((AppCompatImageView) ((RelativeLayout) _$_findCachedViewById(allItemsRL)).findViewById(R.id.iconIV))
                .setImageTintList(ExtensionsKt.colorStateList(color));
        ((TextView) ((RelativeLayout) _$_findCachedViewById(allItemsRL)).findViewById(R.id.titleTV)).setTextColor(color);
    }

    @Override
    public void updateBanner() {
        // The plan label is refreshed first, even when the banner below returns early because
        // there is no account status.
        renderPremiumLabel();
        PWAccountStatus filterState = getPresenter().getFilterState();
        if (filterState == null) {
            return;
        }
        boolean isPaid = filterState.isPaid();
        int iconResId = R.drawable.ic_main_menu_upgrade;
        int titleStringResId = R.string.UPGRADE;
        // -1 is the ARGB int for opaque white. Both banner texts keep this color unless the first
        // branch sets another one.
        int textColor = -1;
        boolean darkTheme = false;
        int color;
        String text;
        // Free accounts are split by how many device slots remain. With a limit of 3 and 2
        // devices, 3 - 2 = 1 > 0 takes this branch; with 3 and 3 the result is 0 and the warning
        // branch below is taken.
        if (!isPaid && filterState.getFreeDevicesLimit() - filterState.getTotalDevicesAmount() > 0) {
            color = ContextCompat.getColor(getBaseActivity(), R.color.accent_main);
            textColor = ContextCompat.getColor(getBaseActivity(), R.color.black_white);
            text = ResourceStrings.INSTANCE.getStringById(R.string.UNLIMITED_DEVICES_VAULT_SHARING);
        } else if (!filterState.isPaid()
                && filterState.getFreeDevicesLimit() - filterState.getTotalDevicesAmount() <= 0) {
            color = ContextCompat.getColor(getBaseActivity(), R.color.upgrade_warning_bg);
            text = ResourceStrings.INSTANCE.getStringById(R.string.DEVICES_ALERT_EXCEEDED_TITLE);
        } else {
            // The two earlier branches cover every unpaid account, so only paid ones reach here,
            // and the banner is hidden when the preferences feature check returns false. Only this
            // branch changes the title, icon and dark-theme flag from their defaults.
            if (!filterState.isPaid() || !getPreferencesManager().isFeatureAvailable()) {
                LinearLayout layout = (LinearLayout) _$_findCachedViewById(R.id.bannerLL);
                ViewUtils.hide(layout);
                return;
            }
            color = ContextCompat.getColor(getBaseActivity(), R.color.main_menu_banner_paid_guest);
            titleStringResId = R.string.GUEST_BANNER_PAID_PLAN_REGISTER_TITLE;
            ResourceStrings resourceStrings = ResourceStrings.INSTANCE;
            text = resourceStrings.getStringById(R.string.GUEST_BANNER_PAID_PLAN_REGISTER_TEXT);
            Context context = requireContext();
            darkTheme = resourceStrings.isDarkTheme(context);
            iconResId = R.drawable.ic_main_menu_premium;
        }
        int bannerLL = R.id.bannerLL;
        ((LinearLayout) _$_findCachedViewById(bannerLL)).setBackgroundColor(color);
        int bannerTitleTV = R.id.bannerTitleTV;
        ((TextView) _$_findCachedViewById(bannerTitleTV)).setText(titleStringResId);
        int bannerTextTV = R.id.bannerTextTV;
        ((TextView) _$_findCachedViewById(bannerTextTV)).setText(text);
        ((AppCompatImageView) _$_findCachedViewById(R.id.bannerIconIV)).setImageResource(iconResId);
        ((TextView) _$_findCachedViewById(bannerTitleTV)).setTextColor(textColor);
        ((TextView) _$_findCachedViewById(bannerTextTV)).setTextColor(textColor);
        View bannerDivider = _$_findCachedViewById(R.id.bannerDivider);
        // The divider shows only for the paid banner in dark theme; the other branches keep
        // darkTheme false.
        ViewUtils.setVisibilityFixed(bannerDivider, darkTheme);
        LinearLayout layout = (LinearLayout) _$_findCachedViewById(bannerLL);
        ViewUtils.show(layout);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void updateNotifications() {
        TextView countView = (TextView) ((RelativeLayout) _$_findCachedViewById(R.id.notificationsRL))
                .findViewById(R.id.countTV);
        int count = getPresenter().getSelectedCount();
        if (count > 0) {
            // A count of 5 shows "+5" together with the red dot. A count of zero or below removes
            // the count text and hides the dot.
            countView.setText("+" + count);
            ViewUtils.show(countView);
            View redDotView = _$_findCachedViewById(R.id.notificationsRedDotView);
            ViewUtils.show(redDotView);
        } else {
            ViewUtils.gone(countView);
            View redDotView = _$_findCachedViewById(R.id.notificationsRedDotView);
            ViewUtils.hide(redDotView);
        }
    }

    @Override
    public void updateObtaDor() {
        // Same selected styling as the all-items row, driven by hasSelection, with
        // setVisibleCancelAnim toggling the background.
        boolean isSelected = getPresenter().hasSelection();
        int color = ContextCompat.getColor(((TextView) _$_findCachedViewById(R.id.titleTV)).getContext(),
                isSelected ? R.color.main_menu_item_text_selected : R.color.main_menu_item_text);
        int obtaDorRL = R.id.obtaDorRL;
        View selectedBgView = ((RelativeLayout) _$_findCachedViewById(obtaDorRL)).findViewById(R.id.selectedBgView);
        ViewUtils.setVisibleCancelAnim(selectedBgView, isSelected);
        ((AppCompatImageView) ((RelativeLayout) _$_findCachedViewById(obtaDorRL)).findViewById(R.id.iconIV))
                .setImageTintList(ExtensionsKt.colorStateList(color));
        ((TextView) ((RelativeLayout) _$_findCachedViewById(obtaDorRL)).findViewById(R.id.titleTV)).setTextColor(color);
        TextView countTV = (TextView) ((RelativeLayout) _$_findCachedViewById(obtaDorRL)).findViewById(R.id.countTV);
        // The count badge appears only when the tags count is positive, but its text is set in
        // both cases.
        ViewUtils.setVisibilityFixed(countTV, getPresenter().getTagsCount() > 0);
        countTV.setText(String.valueOf(getPresenter().getTagsCount()));
    }

    @Override
    public void updateTags() {
        ArrayList<AdditionalInfoObject<Pair<String, Integer>>> items = getPresenter().getTagsForUI();
        BaseListAdapter.setData$default(tagsAdapter, items, false, 2, null);
        int tagsShowMoreLL = R.id.tagsShowMoreLL;
        LinearLayout layout = (LinearLayout) _$_findCachedViewById(tagsShowMoreLL);
        ViewUtils.setVisibilityFixed(layout, getPresenter().isTrialActive());
        ((TextView) ((LinearLayout) _$_findCachedViewById(tagsShowMoreLL)).findViewById(R.id.titleTV))
                .setText(ResourceStrings.INSTANCE.getStringById(
                        Integer.valueOf(getPresenter().isPremium() ? R.string.SHOW_MORE : R.string.SHOW_LESS)));
        TextView countTV = (TextView) ((LinearLayout) _$_findCachedViewById(tagsShowMoreLL)).findViewById(R.id.countTV);
        // The count appears only when the vault count is positive and isPremium is true; the same
        // flag picks the row's show-more or show-less title.
        ViewUtils.setVisibleCancelAnim(countTV, getPresenter().getVaultsCount() > 0 && getPresenter().isPremium());
        countTV.setText(String.valueOf(getPresenter().getVaultsCount()));
        TextView tagsTitleTV = (TextView) _$_findCachedViewById(R.id.tagsTitleTV);
        // The tags heading is hidden whenever the tag list is empty.
        ViewUtils.setVisibilityFixed(tagsTitleTV, !items.isEmpty());
    }

    @Override
    public void updateVaults() {
        ArrayList<AdditionalInfoObject<Vault>> items = getPresenter().getVaultsForUI();
        BaseListAdapter.setData$default(vaultsAdapter, items, false, 2, null);
        int vaultsShowMoreLL = R.id.vaultsShowMoreLL;
        ((TextView) ((LinearLayout) _$_findCachedViewById(vaultsShowMoreLL)).findViewById(R.id.titleTV))
                .setText(ResourceStrings.INSTANCE.getStringById(
                        Integer.valueOf(getPresenter().isSyncing() ? R.string.SHOW_MORE : R.string.SHOW_LESS)));
        TextView countTV = (TextView) ((LinearLayout) _$_findCachedViewById(vaultsShowMoreLL)).findViewById(R.id.countTV);
        // The count appears only with a positive item count while isSyncing is true; that flag
        // also picks the row's title.
        ViewUtils.setVisibleCancelAnim(countTV, getPresenter().getItemCount() > 0 && getPresenter().isSyncing());
        countTV.setText(String.valueOf(getPresenter().getItemCount()));
        int vaultTitleLL = R.id.vaultTitleLL;
        // With more than two vaults the title-row icon is tinted grey, otherwise it uses the
        // accent color: three vaults give grey, two give accent.
        int vaultColor = ContextCompat.getColor(((LinearLayout) _$_findCachedViewById(vaultTitleLL)).getContext(),
                items.size() > 2 ? R.color.main_menu_add_vault_grey : R.color.accent_main);
        LinearLayout layout = (LinearLayout) _$_findCachedViewById(vaultsShowMoreLL);
        // The vaults show-more row is shown or hidden according to isOffline.
        ViewUtils.setVisibilityFixed(layout, getPresenter().isOffline());
        ((AppCompatImageView) ((LinearLayout) _$_findCachedViewById(vaultTitleLL)).findViewById(R.id.iconIV))
                .setImageTintList(ExtensionsKt.colorStateList(vaultColor));
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        _$_findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int id) {
        // Returns the cached view when there is one; otherwise it searches the fragment's root
        // view and caches only a view it actually finds. Before the view exists or after it is
        // destroyed, getView returns null, so this returns null and caches nothing.
        Map<Integer, View> cache = this._$_findViewCache;
        View view = cache.get(id);
        if (view == null) {
            View root = getView();
            if (root != null) {
                view = root.findViewById(id);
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
    public int getLayoutId() {
        return R.layout.fragment_main_menu;
    }

    @Override
    public boolean isLogScreenView() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache after the view is destroyed stops it from returning views of the old
        // hierarchy once the fragment's view is recreated.
        _$_clearFindViewByIdCache();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException where this is called, so the checked exception passes
        // the compiler and propagates unchanged; the return statement in callers is never reached.
        throw (T) thrown;
    }
}
