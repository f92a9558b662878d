package com.dordezo.passwarden.ui.screens.securitydashboard.excellent;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;

import app.billing.AnalyticsLogger;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.VaultRecord;
import app.model.enums.RecordState;
import app.galdenor.GaldeNorManager;
import obtador.excellent.ExcellentItemsFilterFunc;
import obtador.excellent.ExcellentItemsPresenter;
import obtador.excellent.ExcellentItemsView;
import obtador.excellent.ExcellentItemsRefreshFunc;
import app.util.VaultDataRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * The list code is shared with the other ObtaDor lists in BaseObtaDorItemsListPresenter; this class
 * keeps what is particular to the excellent items list.
 */
public final class ObtaDorExcellentItemsListPresenter extends BaseObtaDorItemsListPresenter<ExcellentItemsView> implements ExcellentItemsPresenter {

  public final GaldeNorManager galdeNorManager;

  public ObtaDorExcellentItemsListPresenter(PWFacade facade,
      KSFacade sdkApiFacade, PreferencesManager preferencesManager,
      PurchaseManager purchaseManager, VaultDataRepository formJsonUtil,
      PWLockScreenManager lockScreenManager,
      AnalyticsLogger analyticsHelper, GaldeNorManager galdeNorManager) {
    // Only ids of ACTIVE records are observed.
    super(facade, sdkApiFacade, preferencesManager, purchaseManager, formJsonUtil, lockScreenManager, analyticsHelper,
        facade.observeFilteredRecords(null, null, null, RecordState.ACTIVE));
    this.galdeNorManager = galdeNorManager;
  }

  /**
   * A record is excluded when the dashboard manager reports no issue for it, or when it has a key
   * pair according to the facade.
   */
  @Override
  protected boolean isRecordListed(VaultRecord record) {
    return galdeNorManager.hasAnyIssue(record) && !getFacade().hasKeyPairForRecord(record.getRecordUuid());
  }

  @Override
  protected io.reactivex.functions.Function<ArrayList<AdditionalInfoObject<VaultRecord>>, List<AdditionalInfoObject<VaultRecord>>> newTagFiltersFunc() {
    return new ExcellentItemsRefreshFunc(this);
  }

  @Override
  protected io.reactivex.functions.Function<ArrayList<AdditionalInfoObject<VaultRecord>>, List<AdditionalInfoObject<VaultRecord>>> newSearchFilterFunc(String searchText) {
    return new ExcellentItemsFilterFunc(this, searchText);
  }

  @Override
  public ArrayList<AdditionalInfoObject<String>> getTagItems() {
    return getCheckedTagItems();
  }
}
