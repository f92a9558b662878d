package com.dordezo.passwarden.ui.screens.galdenor.itemslist;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.screens.securitydashboard.excellent.BaseObtaDorItemsListPresenter;

import app.billing.AnalyticsLogger;
import app.billing.IconManager;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.VaultRecord;
import obtador.itemslist.ItemsListFilterFunc;
import obtador.itemslist.ItemsListPresenter;
import obtador.itemslist.ItemsListView;
import obtador.itemslist.ItemsListRefreshFunc;
import app.util.VaultDataRepository;
import app.util.ResourceStrings;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * The list code is shared with the other ObtaDor lists in BaseObtaDorItemsListPresenter; this class
 * keeps what is particular to the list of the current dashboard category.
 */
public final class ObtaDorItemsListPresenter extends BaseObtaDorItemsListPresenter<ItemsListView> implements ItemsListPresenter {

  public final IconManager iconManager;

  public ObtaDorItemsListPresenter(PWFacade facade,
      KSFacade sdkApiFacade, PreferencesManager preferencesManager,
      PurchaseManager purchaseManager, VaultDataRepository formJsonUtil,
      PWLockScreenManager lockScreenManager,
      AnalyticsLogger analyticsHelper, IconManager iconManager) {
    // Ids of the current category's records are observed.
    super(facade, sdkApiFacade, preferencesManager, purchaseManager, formJsonUtil, lockScreenManager, analyticsHelper,
        facade.observeStringsById(facade.getCurrentObtaDorCategory().getCode()));
    this.iconManager = iconManager;
  }

  /**
   * Every record found is listed.
   */
  @Override
  protected boolean isRecordListed(VaultRecord record) {
    return true;
  }

  @Override
  protected io.reactivex.functions.Function<ArrayList<AdditionalInfoObject<VaultRecord>>, List<AdditionalInfoObject<VaultRecord>>> newTagFiltersFunc() {
    return new ItemsListRefreshFunc(this);
  }

  @Override
  protected io.reactivex.functions.Function<ArrayList<AdditionalInfoObject<VaultRecord>>, List<AdditionalInfoObject<VaultRecord>>> newSearchFilterFunc(String searchText) {
    return new ItemsListFilterFunc(this, searchText);
  }

  /**
   * Also shows the title of the current dashboard category.
   */
  @Override
  public void onViewAttach() {
    super.onViewAttach();
    ItemsListView view = getView();
    if (view != null) {
      view.updateTitle();
    }
  }

  @Override
  public ArrayList<AdditionalInfoObject<String>> getTagItems() {
    return getCheckedTagItems();
  }

  /**
   * Title of the tag filter.
   */
  @Override
  public String getSubtitle() {
    return super.getTitle();
  }

  /**
   * Opens the record at the position with the current dashboard category, so its details show the
   * matching issue.
   */
  @Override
  public void onItemClick(int index) {
    ArrayList<AdditionalInfoObject<VaultRecord>> results = this.filteredRecords;
    AdditionalInfoObject<VaultRecord> item = results != null ? CollectionsKt.getOrNull(results, index) : null;
    ItemsListView view = getView();
    if (item != null && view != null) {
      view.getBaseRouter().openRecordDetails(item.getData().getRecordUuid(), getFacade().getCurrentObtaDorCategory().getCode());
    }
  }

  /**
   * Title of the current dashboard category; any other category gives an empty title.
   */
  @Override
  public String getTitle() {
    switch (getFacade().getCurrentObtaDorCategory()) {
      case WEAK_PASSWORDS:
        return ResourceStrings.getStringById(R.string.WEAK_PASSWORDS);
      case REUSED_PASSWORDS:
        return ResourceStrings.getStringById(R.string.REUSED_PASSWORDS);
      case EXPIRED:
        return ResourceStrings.getStringById(R.string.EXPIRED_TITLE);
      case VULNERABLE:
        return ResourceStrings.getStringById(R.string.VULNERABLE_PASSWORDS);
      case COMPROMISED:
        return ResourceStrings.getStringById(R.string.COMPROMISED_ACCOUNT_TITLE);
      default:
        return "";
    }
  }

  @Override
  public IconManager getSettings() {
    return iconManager;
  }
}
