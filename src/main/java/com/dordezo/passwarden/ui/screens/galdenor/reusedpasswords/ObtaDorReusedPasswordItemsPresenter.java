package com.dordezo.passwarden.ui.screens.galdenor.reusedpasswords;

import android.os.Bundle;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.screens.securitydashboard.excellent.BaseObtaDorItemsListPresenter;

import app.billing.AnalyticsLogger;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.VaultRecord;
import app.model.enums.PasswordRiskType;
import i.h.c.h.h9.field.VaultItemType;
import app.galdenor.reusedpasswords.PresenterSaveFunction;
import app.galdenor.reusedpasswords.ReusedItemsPresenter;
import app.galdenor.reusedpasswords.ReusedItemsView;
import app.galdenor.reusedpasswords.ItemsRefreshFunction;
import app.util.VaultDataRepository;
import app.util.ResourceStrings;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * The list code is shared with the other ObtaDor lists in BaseObtaDorItemsListPresenter; this class
 * keeps what is particular to the reused passwords list. ReusedItemsPresenter names the shared
 * methods differently, and two of its names (isSearchActive, isTypeFilterEnabled) belong to other
 * shared methods in the base class; the methods below map each contract name to its shared method.
 */
public final class ObtaDorReusedPasswordItemsPresenter extends BaseObtaDorItemsListPresenter<ReusedItemsView> implements ReusedItemsPresenter {

  /**
   * The record whose password the listed records share; null lists every reused password.
   */
  public final String recordUuid;

  public ObtaDorReusedPasswordItemsPresenter(Bundle bundle, PWFacade facade,
      KSFacade sdkApiFacade, PreferencesManager preferencesManager,
      PurchaseManager purchaseManager, VaultDataRepository formJsonUtil,
      PWLockScreenManager lockScreenManager,
      AnalyticsLogger analyticsHelper) {
    // Ids of the records with a reused password are observed.
    super(facade, sdkApiFacade, preferencesManager, purchaseManager, formJsonUtil, lockScreenManager, analyticsHelper,
        facade.observeStringsById(PasswordRiskType.REUSED_PASSWORDS.getCode()));
    this.recordUuid = bundle != null ? bundle.getString("BUNDLE_VAULT_ITEM_ID") : null;
  }

  /**
   * With a recordUuid given, a record is excluded when its password differs from that record's.
   */
  @Override
  protected boolean isRecordListed(VaultRecord record) {
    return hasSamePassword(this, record);
  }

  @Override
  protected io.reactivex.functions.Function<ArrayList<AdditionalInfoObject<VaultRecord>>, List<AdditionalInfoObject<VaultRecord>>> newTagFiltersFunc() {
    return new ItemsRefreshFunction(this);
  }

  @Override
  protected io.reactivex.functions.Function<ArrayList<AdditionalInfoObject<VaultRecord>>, List<AdditionalInfoObject<VaultRecord>>> newSearchFilterFunc(String searchText) {
    return new PresenterSaveFunction(this, searchText);
  }

  /**
   * True once a load has finished (isSearchActive in the base class).
   */
  @Override
  public boolean isProgressVisible() {
    return isAllDataSourceLoaded();
  }

  /**
   * Whether the type filter offers a choice (isEmpty in the base class).
   */
  @Override
  public boolean isTypeFilterEnabled() {
    return isEmpty();
  }

  /**
   * The search-mode flag (isLoading in the base class).
   */
  @Override
  public boolean isTagFilterEnabled() {
    return isLoading();
  }

  @Override
  public void setSearchQuery(String search) {
    setSearchText(search);
  }

  /**
   * Whether the tag filter offers a choice (isTypeFilterEnabled in the base class).
   */
  @Override
  public boolean isSearchActive() {
    return super.isTypeFilterEnabled();
  }

  /**
   * Title of the type filter (getSearchText in the base class).
   */
  @Override
  public String getSearchQuery() {
    return getSearchText();
  }

  /**
   * The type filter entries (getFilteredItems in the base class).
   */
  @Override
  public ArrayList<AdditionalInfoObject<VaultItemType>> getTagItems() {
    return getFilteredItems();
  }

  /**
   * Selects the type filter entry (setSortOrder in the base class).
   */
  @Override
  public void removeType(int index) {
    setSortOrder(index);
  }

  /**
   * Updates the record at the position through the facade (setTypeFilter in the base class).
   */
  @Override
  public void selectTag(int index) {
    setTypeFilter(index);
  }

  /**
   * The tag filter entries.
   */
  @Override
  public ArrayList<AdditionalInfoObject<String>> getTypeItems() {
    return getCheckedTagItems();
  }

  /**
   * Selects the tag filter entry (setTagFilter in the base class).
   */
  @Override
  public void selectType(int index) {
    setTagFilter(index);
  }

  /**
   * Title of the tag filter (getTitle in the base class).
   */
  @Override
  public String getFilterTitle() {
    return super.getTitle();
  }

  /**
   * True when no record was given, or when the record's "password" field equals the given
   * record's.
   */
  public static final boolean hasSamePassword(ObtaDorReusedPasswordItemsPresenter presenter, VaultRecord record) {
    if (presenter.recordUuid == null) {
      return true;
    }
    VaultRecord reference = presenter.getFacade().findRecordByUuid(presenter.recordUuid);
    return Intrinsics.areEqual(record.getPayload().getComponents().get("password"), reference.getPayload().getComponents().get("password"));
  }

  @Override
  public String getTitle() {
    return ResourceStrings.getStringById(R.string.REUSED_PASSWORDS);
  }
}
