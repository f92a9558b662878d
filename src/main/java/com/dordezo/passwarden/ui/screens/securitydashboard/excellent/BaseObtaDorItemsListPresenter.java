/*
 * Loads vault records for a set of record ids, filters them by vault state, record type, tag and
 * search text, sorts them and hands the result to an ExcellentItemsView. Ids arrive from
 * vaultIdsLiveData through vaultRecordsObserver into loadVaultRecordsFromDB, which fetches each
 * record, wraps it with its vault name and second-line text, rebuilds the tag filters and stores
 * vaultRecords. performSearch then builds filteredRecords from vaultRecords and tells the view to
 * redraw. Each new load or search disposes the one before it. The filter and search fields carry
 * the StateReflection annotation for state saving, and moving a record to the trash goes through
 * an alert dialog and the facade.
 */
package com.dordezo.passwarden.ui.screens.securitydashboard.excellent;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.evernote.android.state.StateReflection;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.repository.model.decryptedmodels.Tag;

import app.billing.AnalyticsLogger;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.Vault;
import app.keychain.model.VaultRecord;
import app.model.enums.PasswordRiskType;
import app.model.enums.RecordState;
import i.h.c.h.h9.field.VaultItemType;
import app.device.di.Router;
import app.presenter.base.BasePresenter;
import app.presenter.base.PresenterView;
import obtador.excellent.ExcellentItemsView;
import app.util.AppConstants;
import app.util.VaultDataRepository;
import app.util.ExtensionsKt;
import app.util.Optional;
import app.util.ResourceStrings;
import app.util.RxSchedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.disposables.Disposable;
import io.reactivex.Single;

import kotlin.collections.MapsKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.text.StringsKt;

/**
 * Shared code of the ObtaDor record lists: the excellent items list, the items list of the current
 * dashboard category and the reused passwords list. Each subclass passes the record ids it
 * observes, decides which loaded records are listed (isRecordListed), supplies the Rx steps of a
 * load and a search, and adds what its own presenter contract needs. The views of all three extend
 * ExcellentItemsView, which holds the callbacks used here.
 */
public abstract class BaseObtaDorItemsListPresenter<V extends ExcellentItemsView> extends BasePresenter<V> {

  /**
   * Supplies the record types for the type filter, the second-line text of each record and which
   * fields are visible, and so searchable, for a record type.
   */
  public final VaultDataRepository formJsonUtil;
  /**
   * Checked on every id change; while it reports locked, no load starts.
   */
  public final PWLockScreenManager lockScreenManager;
  /**
   * Logs the trash click in showMoveToTrashDialog.
   */
  public final AnalyticsLogger analyticsHelper;
  /**
   * The record ids the subclass observes. Observation starts once an attached view provides a
   * lifecycle owner.
   */
  public final LiveData<String[]> vaultIdsLiveData;

  /**
   * The running load. It is disposed before the next load starts and is also added to the
   * presenter's disposables.
   */
  public Disposable loadDisposable;
  /**
   * The running search, disposed at the start of every performSearch.
   */
  public Disposable searchDisposable;
  /**
   * While false, getItemTitle returns null for every index; restoreItem sets it.
   */
  public boolean sectionHeadersEnabled;
  /**
   * Null until a load has finished; isAllDataSourceLoaded relies on this. An empty id array sets it
   * to an empty list rather than null.
   */
  public ArrayList<AdditionalInfoObject<VaultRecord>> vaultRecords;
  /**
   * The sorted result of the last search and the list the view reads through getItems. It stays
   * null until the first search completes.
   */
  public ArrayList<AdditionalInfoObject<VaultRecord>> filteredRecords;

  /**
   * Null means all types. Otherwise a record passes only if its record type id equals this type's
   * id.
   */
  @StateReflection
  private VaultItemType typeFilter;
  /**
   * Set by setProgressVisible, reported by isLoading and passed to the view on attach.
   */
  @StateReflection
  private boolean searchMode;
  /**
   * Matched as a case-insensitive substring against titles and visible field values; an empty
   * string lets every record through.
   */
  @StateReflection
  private String searchText = "";

  /**
   * Makes the first result applied to a view scroll to the top even when the search asked for no
   * scroll.
   */
  @StateReflection
  private boolean scrollToTopFirstTime = true;
  /**
   * An empty string means any tag. Otherwise a record needs a tag with this name, compared
   * ignoring case.
   */
  @StateReflection
  private String tagFilter = "";

  /**
   * Index 0 is allTypesRecordType and the rest follow formJsonUtil's order, so the view's index
   * maps straight to setSortOrder.
   */
  public final List<AdditionalInfoObject<VaultItemType>> typeFilterItems;
  /**
   * Rebuilt in place by buildTagFilters; index 0 is the all-items entry, whose name is an empty
   * string.
   */
  public ArrayList<AdditionalInfoObject<String>> tagFilterItems = new ArrayList();
  /**
   * Index stored by restoreItem and replayed in onSearchComplete, so header enabling is recomputed
   * against each new result.
   */
  public Integer pendingScrollPosition;

  /**
   * Created once here, so every view attach registers the same observer instance.
   */
  public final Observer<String[]> vaultRecordsObserver;

  /**
   * The trash dialog last shown, or null; dismissTrashDialog closes and clears it.
   */
  public Dialog moveToTrashDialog;

  /**
   * Apart from storing its arguments, the constructor only builds typeFilterItems; the record
   * types are read once here.
   */
  public BaseObtaDorItemsListPresenter(PWFacade facade,
      KSFacade sdkApiFacade, PreferencesManager preferencesManager,
      PurchaseManager purchaseManager, VaultDataRepository formJsonUtil,
      PWLockScreenManager lockScreenManager,
      AnalyticsLogger analyticsHelper, LiveData<String[]> vaultIdsLiveData) {
    super(facade, sdkApiFacade, preferencesManager, purchaseManager);
    this.formJsonUtil = formJsonUtil;
    this.lockScreenManager = lockScreenManager;
    this.analyticsHelper = analyticsHelper;
    this.vaultIdsLiveData = vaultIdsLiveData;
    // The lambda captures this presenter and forwards each id array to the static handler.
    vaultRecordsObserver = ss -> onVaultRecordsChanged(this, ss);

    ArrayList<VaultItemType> list = formJsonUtil.getRecordTypes();
    // Putting the all-types entry first is what lets setSortOrder and getFilteredItems treat index
    // 0 as no type filter.
    list.add(0, AppConstants.allTypesRecordType);

    // Each type gets its own empty info map, which getFilteredItems later fills with a CHECKED
    // flag.
    ArrayList<AdditionalInfoObject<VaultItemType>> typeFilterList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
    for (VaultItemType type : list) {
      typeFilterList.add(new AdditionalInfoObject<>(type, new HashMap<>()));
    }
    typeFilterItems = typeFilterList;
  }

  /**
   * Gathers the tag names of all records into a HashSet, so a name shared by several records
   * appears once, while names that differ only in case stay separate. The names are sorted
   * ignoring case in the default locale, and the all-items entry goes first. Example: tags "work",
   * "Home", "work" become {work, Home}, and then "", Home, work. Two names equal ignoring case
   * keep the set's iteration order, because the sort is stable.
   */
  public static final ArrayList buildTagFilters(BaseObtaDorItemsListPresenter<?> presenter, ArrayList records) {
    HashSet set = new HashSet();
    for (AdditionalInfoObject record : (ArrayList<AdditionalInfoObject>) records) {
      Iterable iterable = ((VaultRecord) record.getData()).getPayload().getTags();
      Collection collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
      for (Tag tag : (Iterable<Tag>) iterable) {
        collection.add(tag.getName());
      }
      set.addAll(collection);
    }

    // Cleared in place, so the list the view already holds sees the new entries.
    presenter.tagFilterItems.clear();
    ArrayList tagFilterList = presenter.tagFilterItems;

    Collection collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(set, 10));
    for (String tagName : (HashSet<String>) set) {
      collection.add(new AdditionalInfoObject<>(tagName, new HashMap<>()));
    }

    // Each name is lowercased with the default locale before comparison, so "b" sorts after "A".
    ArrayList list = ExtensionsKt.toArrayList(CollectionsKt.sortedWith(collection, new Comparator() {
      @Override
      public final int compare(Object o1, Object o2) {
        String first = (String) ((AdditionalInfoObject) o1).getData();
        Locale locale = Locale.getDefault();
        String lower1 = first.toLowerCase(locale);
        String second = (String) ((AdditionalInfoObject) o2).getData();
        Locale locale1 = Locale.getDefault();
        String lower2 = second.toLowerCase(locale1);
        return ComparisonsKt.compareValues(lower1, lower2);
      }
    }));

    // The first entry stands for "all items" and has no tag name
    list.add(0, new AdditionalInfoObject("", MapsKt.hashMapOf(new Pair("IS_ALL_ITEMS_VIEW", true))));
    // Appended to the cleared shared list rather than replacing the field.
    tagFilterList.addAll(list);

    // The records pass through unchanged, so this can sit as a map step in the load chain.
    return records;
  }

  /**
   * Stores the loaded records and refreshes both filters. isAllDataSourceLoaded checks the field
   * that was just set, so any non-null result is followed by a search.
   */
  public static final void onVaultRecordsLoaded(BaseObtaDorItemsListPresenter<?> presenter, ArrayList records) {
    String message = "loadVaultRecordsFromDB SUCCESS size=" + records.size();

    // Stored before the view callbacks, so updateTypeFilter and updateTagFilter already see the
    // new data.
    presenter.vaultRecords = records;
    ExcellentItemsView view = presenter.getView();
    if (view != null) {
      view.updateTypeFilter();
    }

    ExcellentItemsView view1 = presenter.getView();
    if (view1 != null) {
      view1.updateTagFilter();
    }

    if (presenter.isAllDataSourceLoaded()) {
      performSearchWithDefaults(presenter, false, 1, null);
    }
  }

  public static final void onVaultRecordsLoadError(BaseObtaDorItemsListPresenter<?> presenter, Throwable e) {
    presenter.showErrorToUser(e);
  }

  /**
   * Looks up one record by id and passes the Optional to attachVaultName, which may turn it into
   * an empty result.
   */
  public static final io.reactivex.SingleSource loadVaultRecord(BaseObtaDorItemsListPresenter<?> presenter, String uuid) {
    return presenter.getFacade().getVaultRecordOptional(uuid).flatMap(vaultRecord -> attachVaultName(presenter, vaultRecord));
  }

  /**
   * Yields an empty value when the record is missing or isRecordListed rejects it. Otherwise the
   * record is wrapped with its vault name and
   * second-line text.
   */
  public static final io.reactivex.SingleSource attachVaultName(BaseObtaDorItemsListPresenter<?> presenter, Optional vaultRecord) {
    if (vaultRecord.getValue() != null && presenter.isRecordListed((VaultRecord) vaultRecord.getValue())) {
      String secondLine = presenter.formJsonUtil.getSecondLineText((VaultRecord) vaultRecord.getValue());
      // The vault is looked up by the record's vault uuid; a missing vault leaves VAULT_NAME null
      // but keeps the record.
      return presenter.getFacade().getVaultOptional(((VaultRecord) vaultRecord.getValue()).getVaultUuid()).map(vault -> combineWithVault(vaultRecord, secondLine, vault));
    }
    return Single.just(new Optional(null));
  }

  /**
   * Wraps the record with a two-key info map: VAULT_NAME (the vault's display name, or null) and
   * SECOND_LINE_TEXT.
   */
  public static final Optional combineWithVault(Optional vaultRecord, String secondLine, Optional vault) {
    Vault vaultInfo;
    return new Optional(new AdditionalInfoObject(vaultRecord.getValue(), MapsKt.hashMapOf(new Pair("VAULT_NAME", (vaultInfo = (Vault) vault.getValue()) != null ? vaultInfo.getDisplayName() : null), new Pair("SECOND_LINE_TEXT", secondLine))));
  }

  /**
   * Unwraps each Optional and drops the empty ones, keeping order. Example: [A, empty, B] gives
   * [A, B]; all empty gives an empty list.
   */
  public static final ArrayList filterNonNullRecords(List records) {
    ArrayList list = new ArrayList();
    Iterator iterator = records.iterator();
    while (iterator.hasNext()) {
      AdditionalInfoObject record = (AdditionalInfoObject) ((Optional) iterator.next()).getValue();
      if (record != null) {
        list.add(record);
      }
    }
    return ExtensionsKt.toArrayList(list);
  }

  /**
   * Used as the success callback of updateRecord in setTypeFilter; it only hides the progress
   * dialog.
   */
  public static final void onTrashSuccess(BaseObtaDorItemsListPresenter<?> presenter) {
    PresenterView view = (ExcellentItemsView) presenter.getView();
    if (view != null) {
      view.hideProgressDialog();
    }
  }

  /**
   * Hides the progress dialog before showing the error, so the error is not left under a spinner.
   */
  public static final void onTrashError(BaseObtaDorItemsListPresenter<?> presenter, Throwable e) {
    PresenterView view = (ExcellentItemsView) presenter.getView();
    if (view != null) {
      view.hideProgressDialog();
    }

    presenter.showErrorToUser(e);
  }

  /**
   * Bit 1 of mask replaces scrollToTop with false. Every call here passes mask 1, so these
   * searches never force a scroll; only scrollToTopFirstTime can.
   */
  public static void performSearchWithDefaults(BaseObtaDorItemsListPresenter<?> presenter, boolean scrollToTop, int mask, Object ignored) {
    presenter.performSearch((mask & 1) != 0 ? false : scrollToTop);
  }

  /**
   * Walks vaultRecords and appends to items each record that passes, in order: the vault is
   * ACTIVE, the type matches typeFilter, a tag matches tagFilter, and the search text matches.
   * Example: with searchText "bank", a record titled "My Bank" is added straight away, while
   * "Mail" is added only if a visible field value contains "bank". Null vaultRecords leaves items
   * untouched.
   */
  public static final ArrayList applyFilters(BaseObtaDorItemsListPresenter<?> presenter, String searchText, ArrayList items) {
    ArrayList<AdditionalInfoObject<VaultRecord>> records = presenter.vaultRecords;
    if (records != null) {
      for (AdditionalInfoObject<VaultRecord> record : records) {
        // The vault is fetched for each record; a missing vault yields null status, so the record
        // is skipped like one in a non-active vault.
        Vault vault = presenter.getFacade().getVault(record.getData().getVaultUuid());
        Object matchingTag = null;
        if ((vault != null ? vault.getStatus() : null) != RecordState.ACTIVE) {
          continue;
        }

        VaultItemType typeFilter = presenter.typeFilter;
        // A null typeFilter skips this check, so every type passes.
        if (typeFilter != null && (typeFilter != null && record.getData().getPayload().getRecordType().getId() == typeFilter.getId() ? 1 : 0) == 0) {
          continue;
        }

        // The first tag equal to tagFilter, ignoring case, ends the scan; records without one are
        // skipped.
        if ((presenter.tagFilter.length() > 0 ? 1 : 0) != 0) {
          Iterator<Tag> iterator = record.getData().getPayload().getTags().iterator();
          while (iterator.hasNext()) {
            Object tag;
            Object tagValue = tag = iterator.next();
            if (StringsKt.equals(((Tag) tag).getName(), presenter.tagFilter, true)) {
              matchingTag = tagValue;
              break;
            }
          }
          if (matchingTag == null) {
            continue;
          }
        }

        // Without a title match, the record is kept if one of its searchable fields matches
        if ((searchText.length() == 0 ? 1 : 0) == 0 && !StringsKt.contains(record.getData().getTitle(), searchText, true)) {
          // Only fields that formJsonUtil reports as visible for the record's type are searched,
          // and the break stops a record from being added twice when several fields match.
          for (Map.Entry<String, String> entry : record.getData().getPayload().getComponents().entrySet()) {
            if (presenter.formJsonUtil.isFieldVisible(record.getData().getPayload().getRecordType().getId(), entry.getKey())) {
              String value = entry.getValue();
              if ((value != null && StringsKt.contains(value, searchText, true) ? 1 : 0) != 0) {
                items.add(record);
                break;
              }
            }
          }
          // Skips the add below, so a record whose visible fields don't match is dropped.
          continue;
        }

        // Reached when the search text is empty or the title contains it.
        items.add(record);
      }
    }
    return items;
  }

  /**
   * Stores the sorted list in filteredRecords and returns Unit, because the result reaches the
   * view through that field.
   */
  public static final Unit sortSearchResults(BaseObtaDorItemsListPresenter<?> presenter, ArrayList result) {
    String message = "search before sort size " + result.size();

    presenter.filteredRecords = presenter.sortRecords(result);

    String message1 = "search after sort size " + result.size();

    return Unit.INSTANCE;
  }

  /**
   * Hides the progress bar in every case. The pending scroll position and the new items are
   * applied only when isWithoutView is false. scrollToTopFirstTime forces a scroll on the first
   * applied result and is then cleared.
   */
  public static final void onSearchComplete(BaseObtaDorItemsListPresenter<?> presenter, boolean scrollToTop, Unit unit) {
    StringBuilder builder = new StringBuilder().append("search COMPLETE items.size=");
    ArrayList<AdditionalInfoObject<VaultRecord>> results = presenter.filteredRecords;
    builder.append(results != null ? Integer.valueOf(results.size()) : null).append(" uiDestroyed=").append(presenter.isWithoutView)
        .toString();

    ExcellentItemsView view = presenter.getView();
    if (view != null) {
      view.showHideProgressBar(false);
    }

    // isWithoutView comes from BasePresenter. While it is true the items are not pushed and
    // scrollToTopFirstTime stays set, so the next result shown still scrolls to the top.
    if (!presenter.isWithoutView) {
      Integer position = presenter.pendingScrollPosition;
      if (position != null) {
        // Reapplies the stored position so header enabling matches the new item count.
        presenter.restoreItem(position);
      }

      ExcellentItemsView view1 = presenter.getView();
      if (view1 != null) {
        view1.updateItems(scrollToTop || presenter.scrollToTopFirstTime);
      }

      presenter.scrollToTopFirstTime = false;
    }
  }

  /**
   * The progress bar is hidden on failure too, so it never stays visible after an error.
   */
  public static final void onSearchError(BaseObtaDorItemsListPresenter<?> presenter, Throwable e) {
    ExcellentItemsView view = presenter.getView();
    if (view != null) {
      view.showHideProgressBar(false);
    }
    presenter.showErrorToUser(e);
  }

  /**
   * Closes the dialog, then moves the record to the trash through the facade with a progress dialog
   * shown; both outcomes hide it. The move is subscribed only when the presenter's disposables exist.
   */
  public static final void onTrashConfirmed(BaseObtaDorItemsListPresenter<?> presenter, AdditionalInfoObject item, DialogInterface di, int i1) {
    // Closing the dialog first keeps it from staying on screen behind the progress dialog.
    di.dismiss();
    PresenterView view = (ExcellentItemsView) presenter.getView();
    if (view != null) {
      view.showProgressDialog();
    }

    io.reactivex.disposables.CompositeDisposable disposables = presenter.getDisposables();
    if (disposables != null) {
      // deleteRecord runs inside fromCallable, so it runs only on subscription and on the
      // schedulers that singleTransformer applies.
      disposables.add(Single.fromCallable(() -> presenter.getFacade().deleteRecord((VaultRecord) item.getData())).compose(RxSchedulers.singleTransformer()).subscribe(b3 -> onTrashMoved(presenter, b3), e -> onTrashMoveError(presenter, e)));
    }
  }

  /**
   * Only hides the progress dialog. The list itself changes when the observed ids change and
   * trigger a reload.
   */
  public static final void onTrashMoved(BaseObtaDorItemsListPresenter<?> presenter, Boolean b1) {
    PresenterView view = (ExcellentItemsView) presenter.getView();
    if (view != null) {
      view.hideProgressDialog();
    }
  }

  public static final void onTrashMoveError(BaseObtaDorItemsListPresenter<?> presenter, Throwable e) {
    PresenterView view = (ExcellentItemsView) presenter.getView();
    if (view != null) {
      view.hideProgressDialog();
    }
    presenter.showErrorToUser(e);
  }

  /**
   * Cancel only closes the dialog; moveToTrashDialog keeps its reference until dismissTrashDialog.
   */
  public static final void onTrashDialogCancelled(DialogInterface di, int i1) {
    di.dismiss();
  }

  /**
   * Called for each id array that vaultIdsLiveData delivers; ids that arrive while locked are
   * dropped, not queued.
   */
  public static final void onVaultRecordsChanged(BaseObtaDorItemsListPresenter<?> presenter, String[] ss) {
    boolean isLocked = presenter.lockScreenManager.isLocked();
    String message = "vaultRecordsObserver isLocked=" + isLocked + " ids=" + ArraysKt.joinToString(ss, ", ", "", "", -1, "...", null);

    // Records are not reloaded while the app is locked
    if (presenter.lockScreenManager.isLocked()) {
      return;
    }

    // Closes any open trash dialog, whose record belongs to the previous id set, before reloading.
    presenter.dismissTrashDialog();
    presenter.loadVaultRecordsFromDB(ss);
  }

  /**
   * Disposes any earlier load first. An empty id array sets an empty list and reruns the search,
   * without a tag rebuild, so tagFilterItems keeps its previous contents.
   */
  public final void loadVaultRecordsFromDB(String[] ss) {
    String message = "loadVaultRecordsFromDB ids=" + ArraysKt.joinToString(ss, ", ", "", "", -1, "...", null);

    // Disposing the earlier load keeps a slow, outdated result from overwriting a newer one.
    Disposable previousLoad = this.loadDisposable;
    if (previousLoad != null) {
      previousLoad.dispose();
    }

    // With no ids there is nothing to fetch, so the list is emptied and filteredRecords becomes
    // empty through the search.
    if ((ss.length == 0 ? 1 : 0) != 0) {
      this.vaultRecords = new ArrayList<>();
      performSearchWithDefaults(this, false, 1, null);
      return;
    }

    // The progress bar shows only until the first load finishes; later reloads keep the current
    // list visible without it.
    if (!isAllDataSourceLoaded()) {
      ExcellentItemsView view = getView();
      if (view != null) {
        view.showHideProgressBar(true);
      }
    }

    // Held in a local for the Rx lambdas. flatMapSingle collects records in completion order, not
    // id order, which sortRecords later replaces.
    BaseObtaDorItemsListPresenter<V> presenter = this;
    // Each id goes through loadVaultRecord, the collected results through filterNonNullRecords and
    // then the subclass's newTagFiltersFunc, and the outcome to onVaultRecordsLoaded or
    // onVaultRecordsLoadError.
    this.loadDisposable = io.reactivex.Observable.fromIterable(ArraysKt.asIterable(ss)).flatMapSingle(id -> loadVaultRecord(presenter, id)).toList().map(list -> (ArrayList<AdditionalInfoObject<VaultRecord>>) filterNonNullRecords((List) list)).map(newTagFiltersFunc())
        .compose(RxSchedulers.singleTransformer()).subscribe(list -> onVaultRecordsLoaded(presenter, (ArrayList) list), e -> onVaultRecordsLoadError(presenter, (Throwable) e));

    String message1 = "loadVaultRecordsFromDB compositeDisposable=" + getDisposables();

    // Adding the load here lets the presenter's own disposables dispose it as well.
    io.reactivex.disposables.CompositeDisposable disposables = getDisposables();
    if (disposables != null) {
      Disposable loadDisposable1 = this.loadDisposable;
      disposables.add(loadDisposable1);
    }
  }

  /**
   * Starts from an empty list, lets the subclass's newSearchFilterFunc fill it from vaultRecords,
   * sorts it into filteredRecords, then updates the view in onSearchComplete. The synchronized
   * modifier keeps two callers from swapping searchDisposable at once.
   */
  public final synchronized void performSearch(boolean scrollToTop) {
    StringBuilder builder = new StringBuilder().append("search scrollToTop=").append(scrollToTop).append(" size=");
    ArrayList<AdditionalInfoObject<VaultRecord>> records = this.vaultRecords;
    StringBuilder builder1 = builder.append(records != null ? Integer.valueOf(records.size()) : null).append(" searchText=")
        .append(this.searchText).append(" searchDisposable.isDisposed=");
    Disposable currentSearch = this.searchDisposable;
    builder1.append(currentSearch != null ? Boolean.valueOf(currentSearch.isDisposed()) : null).append(' ')
        .toString();

    // Only the newest search may finish, so a slower earlier one cannot write filteredRecords
    // after it.
    Disposable previousSearch = this.searchDisposable;
    if (previousSearch != null) {
      previousSearch.dispose();
    }

    // The text is read once, so edits made while the search runs wait for the next performSearch.
    String searchText = this.searchText;
    BaseObtaDorItemsListPresenter<V> presenter = this;
    this.searchDisposable = Single.just(new ArrayList<AdditionalInfoObject<VaultRecord>>()).map(newSearchFilterFunc(searchText)).map(list -> sortSearchResults(presenter, (ArrayList) list)).compose(RxSchedulers.singleTransformer())
        .subscribe(unit -> onSearchComplete(presenter, scrollToTop, unit), e -> onSearchError(presenter, e));
  }

  /**
   * Restores the search bar and both filters on the new view. It reruns the search only if an
   * earlier one produced results, then observes the ids. LiveData delivers its current value to a
   * new observer once the owner is active, which starts a load.
   */
  @Override
  public void onViewAttach() {
    super.onViewAttach();
    ExcellentItemsView view = getView();
    if (view != null) {
      view.showHideSearch(searchMode, searchText);
    }

    ExcellentItemsView view1 = getView();
    if (view1 != null) {
      view1.updateTypeFilter();
    }

    ExcellentItemsView view2 = getView();
    if (view2 != null) {
      view2.updateTagFilter();
    }

    if (filteredRecords != null) {
      performSearchWithDefaults(this, false, 1, null);
    }

    PresenterView view3 = (ExcellentItemsView) getView();
    if (view3 != null) {
      LifecycleOwner lifecycleOwner = view3.getLifecycleOwner();
      if (lifecycleOwner != null) {
        vaultIdsLiveData.observe(lifecycleOwner, vaultRecordsObserver);
      }
    }
  }

  /**
   * Returns null before the first search; otherwise the list goes through toArrayList.
   */
  public ArrayList<AdditionalInfoObject<VaultRecord>> getItems() {
    ArrayList<AdditionalInfoObject<VaultRecord>> results = this.filteredRecords;
    return results != null ? ExtensionsKt.toArrayList(results) : null;
  }

  /**
   * The click is logged before the view check, so it is counted even with no view attached; with
   * no view, moveToTrashDialog becomes null.
   */
  public final void showMoveToTrashDialog(AdditionalInfoObject<VaultRecord> item) {
    AnalyticsLogger analytics = this.analyticsHelper;
    AlertDialog dialog = null;
    analytics.logEvent("clicked_move_record_to_trash", null);

    ExcellentItemsView view = getView();
    if (view != null) {
      ResourceStrings resources = ResourceStrings.INSTANCE;
      BaseObtaDorItemsListPresenter<V> presenter = this;
      // The confirm button leads to onTrashConfirmed with this item; the cancel button only
      // dismisses.
      dialog = PresenterView.DefaultImpls.showAlertDialog$default(view, false, null, resources.getStringById(R.string.MOVE_ITEM_TO_TRASH_DIALOG_TEXT),
          resources.getStringById(R.string.MOVE_TO_TRASH), (di, i1) -> onTrashConfirmed(presenter, item, di, i1), null, (di, i1) -> onTrashDialogCancelled(di, i1),
          null, null, 419, null);
    }

    moveToTrashDialog = dialog;
  }

  /**
   * Returns the section key at index when it differs from the key at index - 1, else null.
   * Example: titles "apple", "Avocado", "bus" give "a", null ("A" equals "a" ignoring case), "b".
   * In the reused passwords category the comparison is case-sensitive.
   */
  public String getItemTitle(int index) {
    boolean enabled = sectionHeadersEnabled;
    String title = null;
    if (!enabled) {
      return null;
    }

    ArrayList<AdditionalInfoObject<VaultRecord>> results = this.filteredRecords;
    AdditionalInfoObject current;
    if (results != null) {
      current = CollectionsKt.getOrNull(results, index);
    } else {
      current = null;
    }

    ArrayList<AdditionalInfoObject<VaultRecord>> results1 = this.filteredRecords;
    boolean ignoreCase = true;
    AdditionalInfoObject previous;
    if (results1 != null) {
      previous = CollectionsKt.getOrNull(results1, index - 1);
    } else {
      previous = null;
    }

    // A header is shown only where the section key changes
    if (previous == null) {
      title = getRecordSortKey(current);
    } else {
      String currentKey = getRecordSortKey(current);
      if (!StringsKt.equals(currentKey, getRecordSortKey(previous), getFacade().getCurrentObtaDorCategory() == PasswordRiskType.REUSED_PASSWORDS ? false : ignoreCase)) {
        title = currentKey;
      }
    }
    return title;
  }

  /**
   * Ignored when Router blocks the click or index is outside filteredRecords.
   */
  public void deleteItem(int index) {
    if (!Router.isClickAllowed()) {
      return;
    }

    ArrayList<AdditionalInfoObject<VaultRecord>> results = this.filteredRecords;
    if (results != null) {
      AdditionalInfoObject item = CollectionsKt.getOrNull(results, index);
      if (item != null) {
        showMoveToTrashDialog(item);
      }
    }
  }

  /**
   * In the reused passwords category this only turns headers on and leaves pendingScrollPosition
   * as it was. Otherwise it stores index for later searches and compares it with the item count
   * times the minimum item height in pixels.
   */
  public void restoreItem(int index) {
    PasswordRiskType riskType = getFacade().getCurrentObtaDorCategory();
    PasswordRiskType reused = PasswordRiskType.REUSED_PASSWORDS;
    boolean shouldEnable = true;
    if (riskType == reused) {
      sectionHeadersEnabled = true;
      return;
    }

    pendingScrollPosition = index;
    PresenterView view = (ExcellentItemsView) getView();
    if (view != null) {
      AppCompatActivity baseActivity = view.getBaseActivity();
      if (baseActivity != null) {
        // Example: 10 items with a minimum height of 72 px give 720, so index 600 turns headers on
        // and index 800 turns them off; no items always turn them off.
        ArrayList<AdditionalInfoObject<VaultRecord>> results = this.filteredRecords;
        // Headers are enabled only when the items need more space than is available
        sectionHeadersEnabled = index >= (results != null ? results.size() : 0) * baseActivity.getResources()
            .getDimensionPixelSize(R.dimen.vault_items_list_record_item_min_height) ? false : shouldEnable;

        ExcellentItemsView view1 = getView();
        if (view1 != null) {
          view1.recordsRvSizeChanged();
        }
      }
    }
  }

  /**
   * Uses the PasswordComparator in the reused passwords category and the NameComparator otherwise.
   * sortedWith returns a new list and leaves the input as it is; only a null input gives null.
   */
  public final ArrayList<AdditionalInfoObject<VaultRecord>> sortRecords(ArrayList<AdditionalInfoObject<VaultRecord>> list) {
    PasswordRiskType riskType = getFacade().getCurrentObtaDorCategory();
    PasswordRiskType reused = PasswordRiskType.REUSED_PASSWORDS;
    ArrayList sorted = null;
    if (riskType == reused) {
      if (list != null) {
        List sortedList = CollectionsKt.sortedWith(list, new ObtaDorExcellentItemsListPresenter$PasswordComparator<>());
        if (sortedList != null) {
          sorted = ExtensionsKt.toArrayList(sortedList);
        }
      }
      return sorted;
    }

    if (list != null) {
      List sortedList = CollectionsKt.sortedWith(list, new ObtaDorExcellentItemsListPresenter$NameComparator<>());
      if (sortedList != null) {
        sorted = ExtensionsKt.toArrayList(sortedList);
      }
    }
    return sorted;
  }

  /**
   * Reports whether a load has finished; subclasses may override it.
   */
  public boolean isSearchActive() {
    return isAllDataSourceLoaded();
  }

  /**
   * True once a load has finished. Loads use this rather than isSearchActive, which a subclass's
   * contract may give another meaning.
   */
  public final boolean isAllDataSourceLoaded() {
    new StringBuilder().append("isAllDataSourceLoaded vaultRecords=").append(this.vaultRecords != null).toString();
    return this.vaultRecords != null;
  }

  /**
   * True when vaultRecords holds at least one record; false when it is null or empty.
   */
  public boolean isEmpty() {
    Collection records = this.vaultRecords;
    return !(records == null || records.isEmpty());
  }

  /**
   * Returns the searchMode flag.
   */
  public boolean isLoading() {
    return searchMode;
  }

  /**
   * Leaving search mode clears the text. Either way the view is updated and a search runs with a
   * scroll to the top.
   */
  public void setProgressVisible(boolean searchMode) {
    this.searchMode = searchMode;
    if (!searchMode) {
      searchText = "";
    }

    ExcellentItemsView view = getView();
    if (view != null) {
      view.showHideSearch(searchMode, searchText);
    }

    performSearch(true);
  }

  /**
   * The same text is ignored, so repeated text events do not restart the search; a change searches
   * without a scroll.
   */
  public void setSearchText(String search) {
    if (Intrinsics.areEqual(searchText, search)) {
      return;
    }

    searchText = search;
    performSearchWithDefaults(this, false, 1, null);
  }

  /**
   * True when tagFilterItems holds more than the all-items entry, that is, when the loaded records
   * have at least one tag.
   */
  public boolean isTypeFilterEnabled() {
    return tagFilterItems.size() > 1;
  }

  /**
   * Returns the localized name of the current type filter from its locKey, or the ALL_TYPES string
   * when there is none.
   */
  public String getSearchText() {
    VaultItemType typeFilter = this.typeFilter;
    return typeFilter != null ? ResourceStrings.getStringByName$default(ResourceStrings.INSTANCE, typeFilter.getLocKey(), false, new Object[0], 2, null)
        : ResourceStrings.INSTANCE.getStringById(Integer.valueOf(R.string.ALL_TYPES));
  }

  /**
   * Sets a CHECKED flag on every type entry in place and returns typeFilterItems through
   * toArrayList. Example: with a null typeFilter only the all-types entry is checked; with a type
   * of id 5 only the entry with id 5 is.
   */
  public ArrayList<AdditionalInfoObject<VaultItemType>> getFilteredItems() {
    for (AdditionalInfoObject<VaultItemType> item : typeFilterItems) {
      Map map = item.getAdditionalInfo();
      VaultItemType typeFilter = this.typeFilter;
      boolean checked = true;
      // With no type filter only the "all types" entry is checked
      if (typeFilter != null || item.getData().getId() != AppConstants.allTypesRecordType.getId()) {
        VaultItemType typeFilter1 = this.typeFilter;
        if ((typeFilter1 != null && item.getData().getId() == typeFilter1.getId() ? 1 : 0) == 0) {
          checked = false;
        }
      }

      map.put("CHECKED", checked);
    }
    return ExtensionsKt.toArrayList(typeFilterItems);
  }

  /**
   * Index 0 clears the type filter; any other index reads typeFilterItems and throws
   * IndexOutOfBoundsException when out of range.
   */
  public void setSortOrder(int index) {
    typeFilter = index == 0 ? null : typeFilterItems.get(index).getData();
    ExcellentItemsView view = getView();
    if (view != null) {
      view.updateTypeFilter();
    }

    performSearch(true);
  }

  /**
   * Takes the filteredRecords item at index and passes it to the facade's updateRecord with a
   * progress dialog shown; both outcomes hide it, and errors reach the user. A blocked click or an
   * index out of range does nothing.
   */
  public void setTypeFilter(int index) {
    if (!Router.isClickAllowed()) {
      return;
    }

    ArrayList<AdditionalInfoObject<VaultRecord>> results = this.filteredRecords;
    if (results != null) {
      AdditionalInfoObject item = CollectionsKt.getOrNull(results, index);
      if (item != null) {
        PresenterView view = (ExcellentItemsView) getView();
        if (view != null) {
          view.showProgressDialog();
        }

        io.reactivex.disposables.CompositeDisposable disposables = getDisposables();
        if (disposables != null) {
          BaseObtaDorItemsListPresenter<V> presenter = this;
          disposables.add(getFacade().updateRecord((VaultRecord) item.getData()).compose(RxSchedulers.completableTransformer()).subscribe(() -> onTrashSuccess(presenter), e -> onTrashError(presenter, e)));
        }
      }
    }
  }

  /**
   * The tag filter entries, with CHECKED set on the one matching tagFilter.
   */
  public final ArrayList<AdditionalInfoObject<String>> getCheckedTagItems() {
    // Only entries equal to tagFilter, ignoring case, are checked; an empty tagFilter checks the
    // all-items entry, whose name is also empty.
    for (AdditionalInfoObject<String> tagItem : tagFilterItems) {
      tagItem.getAdditionalInfo().put("CHECKED", StringsKt.equals(tagFilter, tagItem.getData(), true));
    }
    return ExtensionsKt.toArrayList(tagFilterItems);
  }

  /**
   * Index 0 clears the tag filter; other indexes take that entry's name, then the filter view
   * updates and a search runs with a scroll to the top.
   */
  public void setTagFilter(int index) {
    tagFilter = index == 0 ? "" : tagFilterItems.get(index).getData();
    ExcellentItemsView view = getView();
    if (view != null) {
      view.updateTagFilter();
    }

    performSearch(true);
  }

  /**
   * Returns the ANY_TAGS string when no tag filter is set; otherwise it returns the tag name
   * itself.
   */
  public String getTitle() {
    return (tagFilter.length() == 0 ? 1 : 0) != 0 ? ResourceStrings.INSTANCE.getStringById(Integer.valueOf(R.string.ANY_TAGS)) : tagFilter;
  }

  /**
   * The field is cleared even when dismiss throws, so no later call touches that dialog.
   */
  public final void dismissTrashDialog() {
    try {
      Dialog dialog = moveToTrashDialog;
      if (dialog != null) {
        dialog.dismiss();
      }
    } catch (Exception e) {
      // A dialog that can no longer be dismissed is simply dropped
    }
    moveToTrashDialog = null;
  }

  /**
   * In the reused passwords category the key is the password component. Beyond 3 characters it
   * becomes the first three plus bulletMask, for example "secret" gives "sec" and then bulletMask,
   * while "abc" stays as is. A missing password gives null. Otherwise the key is an emojiPattern
   * match at position 0 taken whole, or the first character of the title, or "" for an empty
   * title.
   */
  public final String getRecordSortKey(AdditionalInfoObject<VaultRecord> item) {
    if (item == null) {
      return null;
    }

    // Reused passwords are grouped by a masked password prefix
    if (getFacade().getCurrentObtaDorCategory() == PasswordRiskType.REUSED_PASSWORDS) {
      String password = (String) item.getData().getPayload().getComponents().get("password");
      if (password == null) {
        return null;
      }

      if (password.length() > 3) {
        String prefix = password.substring(0, 3);
        password = prefix + AppConstants.bulletMask;
      }
      return password;
    }

    // Other records are grouped by a leading emoji or the first character of the title
    String title = item.getData().getTitle();
    Matcher matcher = AppConstants.emojiPattern.matcher(title);

    if (matcher.find() && matcher.start() == 0) {
      String emoji = title.substring(matcher.start(), matcher.end());
      return emoji;
    }

    String first = title.isEmpty() ? "" : title.substring(0, 1);
    return first;
  }

  /**
   * Rebuilds the tag filters and returns the same list, for use in a subclass's newTagFiltersFunc.
   */
  public static ArrayList collectTagFilters(BaseObtaDorItemsListPresenter<?> presenter, ArrayList list) {
    buildTagFilters(presenter, list);
    return list;
  }

  /**
   * Appends the records that pass every filter to list and returns it, for use in a subclass's
   * newSearchFilterFunc.
   */
  public static ArrayList collectFilteredRecords(BaseObtaDorItemsListPresenter<?> presenter, String searchText, ArrayList list) {
    applyFilters(presenter, searchText, list);
    return list;
  }

  /**
   * Whether a loaded record is listed; attachVaultName drops the others.
   */
  protected abstract boolean isRecordListed(VaultRecord record);

  /**
   * Rx step of a load: rebuilds the tag filters from the loaded records through collectTagFilters
   * and passes the same list on.
   */
  protected abstract io.reactivex.functions.Function<ArrayList<AdditionalInfoObject<VaultRecord>>, List<AdditionalInfoObject<VaultRecord>>> newTagFiltersFunc();

  /**
   * Rx step of a search: appends the records matching searchText through collectFilteredRecords
   * and passes the same list on.
   */
  protected abstract io.reactivex.functions.Function<ArrayList<AdditionalInfoObject<VaultRecord>>, List<AdditionalInfoObject<VaultRecord>>> newSearchFilterFunc(String searchText);
}
