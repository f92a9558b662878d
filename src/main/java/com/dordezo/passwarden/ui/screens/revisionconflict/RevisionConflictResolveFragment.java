/*
 * Shows a vault record that has revision conflicts and lets the user choose values field by field
 * before resolving it. The presenter is set through setPresenter or assignPresenter and supplies
 * the conflict record and its title. addViews receives one field view per field, and each view
 * sends its events back to this fragment as its callback interface. A title whose two revisions
 * match moves into the header instead of the list, and updateUI redraws that header. Views are
 * looked up through _$_findCachedViewById, whose cache onDestroyView empties, and the save icon
 * passes control back to the presenter through onResolveClicked.
 */
package com.dordezo.passwarden.ui.screens.revisionconflict;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment;

import app.keychain.model.VaultRecord;
import app.model.enums.PayloadSize;
import app.model.enums.StorageLocation;
import i.h.c.h.h9.field.DateGranularity;
import i.h.c.h.h9.field.ExpiryDirection;
import i.h.c.h.h9.field.VaultField;
import app.device.di.Router;
import app.presenter.base.Presenter;
import app.ui.revisionconflict.ConflictContract;
import app.ui.revisionconflict.RevisionConflictView;
import app.vault.field.ConflictFieldView;
import app.vault.field.VaultItemFieldBaseView;
import ema.util.ViewUtils;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class RevisionConflictResolveFragment extends BaseMvpFragment<RevisionConflictView, ConflictContract> implements RevisionConflictView, VaultItemFieldBaseView.VaultItemFieldBaseViewInterface {
    /**
     * Holds the title view only when both revisions agree on the title, and updateUI reads it for
     * the header. addViews never clears it, so a value from an earlier call stays until another
     * matching title replaces it.
     */
    public VaultItemFieldBaseView titleField;
    public ConflictContract presenter;
    /**
     * Maps a view id to the view found under this fragment's root. _$_findCachedViewById fills it
     * lazily and onDestroyView empties it.
     */
    public Map<Integer, View> cachedViews = new LinkedHashMap();

    @Override
    public Long getRecordCreateDate() {
        // The interface default never returns normally.
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.getRecordCreateDate(this);
        throw null;
    }

    /**
     * Follows the same pattern as getRecordCreateDate: the call goes to the interface default, and
     * the trailing throw null gives the method an exit with no return value. Every callback below
     * that delegates to InterfaceDefaults works the same way.
     */
    @Override
    public Long getRecordUpdateDate() {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.getRecordUpdateDate(this);
        throw null;
    }

    @Override
    public boolean passwordExist() {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.passwordExist(this);
        throw null;
    }

    @Override
    public void tagInputChanged(String str) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.tagInputChanged(this, str);
        throw null;
    }

    @Override
    public void tagInputFocusChanged(boolean z) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.tagInputFocusChanged(this, z);
        throw null;
    }

    @Override
    public void addViews(List<? extends VaultItemFieldBaseView> viewItems) {
        // Rebuilds the list from scratch on every call, so a second call replaces the earlier rows
        // instead of adding to them.
        Intrinsics.checkNotNullParameter(viewItems, "viewItems");
        ((LinearLayout)_$_findCachedViewById(R.id.fieldsLL)).removeAllViews();
        for (VaultItemFieldBaseView view : viewItems) {
            // Each view sends its field events to this fragment, which implements the view's
            // callback interface.
            view.setVaultItemFieldBaseViewInterface(this);
            // A view without field info gets a null name and is handled as an ordinary row.
            String fieldName = null;
            VaultField fieldInfo = view.getFieldInfo();
            if (fieldInfo != null) {
                fieldName = fieldInfo.getFieldName();
            }
            if (!Intrinsics.areEqual(fieldName, "title")) {
                ((LinearLayout)_$_findCachedViewById(R.id.fieldsLL)).addView(view);
            } else {
                // The title view is cast to ConflictFieldView, so a title view of any other type
                // throws ClassCastException. With equal revisions, for example "Mail" and "Mail",
                // the view becomes titleField and appears only in the header. With "Mail" and
                // "Email" it is added as a row so the user can choose.
                if (Intrinsics.areEqual(view.getValue(), ((ConflictFieldView) view).getConflictValue())) {
                    titleField = view;
                } else {
                    ((LinearLayout)_$_findCachedViewById(R.id.fieldsLL)).addView(view);
                }
                // Redraws the header once for each title view, after titleField may have changed;
                // other views never trigger a redraw.
                updateUI();
            }
        }
    }

    @Override
    public void cardNumberChanged(String str) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.cardNumberChanged(this, str);
        throw null;
    }

    @Override
    public void copyToClipBoard(String field) {
        Intrinsics.checkNotNullParameter(field, "field");
        throw rethrowUnchecked(new IllegalAccessException("not implement"));
    }

    @Override
    public void generatePasswordRequest(String str) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.generatePasswordRequest(this, str);
        throw null;
    }

    public Router getAppBaseRouter() {
        return super.getBaseRouter();
    }

    @Override
    public StorageLocation getSelectedValue(String viewTag) {
        Intrinsics.checkNotNullParameter(viewTag, "viewTag");
        // Finds the field by its tag inside fieldsLL and returns the revision the user picked. It
        // returns null when the layout is gone, when no view has the tag, or when the view is not
        // a ConflictFieldView. A tagged view that is not a VaultItemFieldBaseView fails the cast
        // before that check.
        LinearLayout linearLayout = (LinearLayout) ((LinearLayout)_$_findCachedViewById(R.id.fieldsLL));
        VaultItemFieldBaseView view = linearLayout == null ? null : (VaultItemFieldBaseView) linearLayout.findViewWithTag(viewTag);
        ConflictFieldView conflictFieldView = view instanceof ConflictFieldView ? (ConflictFieldView) view : null;
        if (conflictFieldView == null) {
            return null;
        }
        return conflictFieldView.getRevisionConflictSelectedValue();
    }

    @Override
    public ConflictContract getPresenter() {
        // Fails with UninitializedPropertyAccessException until setPresenter or assignPresenter
        // has run, so updateUI and the save click need the presenter assigned first.
        ConflictContract conflictContract = this.presenter;
        if (conflictContract != null) {
            return conflictContract;
        }
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
    }

    public void assignPresenter(ConflictContract conflictContract) {
        Intrinsics.checkNotNullParameter(conflictContract, "<set-?>");
        this.presenter = conflictContract;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        ((AppCompatImageView)_$_findCachedViewById(R.id.saveIV)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                RevisionConflictResolveFragment.onSaveClick(RevisionConflictResolveFragment.this, view2);
            }
        });

    }

    @Override
    public void openSelectDateRequest(String str, Calendar calendar, ExpiryDirection expiryDirection, DateGranularity dateGranularity) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.openSelectDateRequest(this, str, calendar, expiryDirection, dateGranularity);
        throw null;
    }

    @Override
    public void openSelectorRequest(String str) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.openSelectorRequest(this, str);
        throw null;
    }

    @Override
    public void openSelectorSettingsExpired() {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.openSelectorSettingsExpired(this);
        throw null;
    }

    @Override
    public void scrollToView(String viewTag) {
        Intrinsics.checkNotNullParameter(viewTag, "viewTag");
        ((NestedScrollView)_$_findCachedViewById(R.id.contentSV)).post(new Runnable() {
            @Override
            public final void run() {
                RevisionConflictResolveFragment.scrollToTaggedView(RevisionConflictResolveFragment.this, viewTag);
            }
        });
    }

    @Override
    public void setErrorStateToView(String viewTag) {
        Intrinsics.checkNotNullParameter(viewTag, "viewTag");
        LinearLayout linearLayout = (LinearLayout) ((LinearLayout)_$_findCachedViewById(R.id.fieldsLL));
        VaultItemFieldBaseView view = linearLayout == null ? null : (VaultItemFieldBaseView) linearLayout.findViewWithTag(viewTag);
        // An unknown tag or a missing layout is silently ignored.
        if (view != null) {
            view.setErrorState(true);
        }

    }

    /**
     * Narrows a general presenter; anything that is not a ConflictContract throws
     * ClassCastException.
     */
    public void setPresenter(Presenter presenter) {
        assignPresenter((ConflictContract) presenter);
    }

    @Override
    public void typeChanged(String str) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.typeChanged(this, str);
        throw null;
    }

    public void updateBundle(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        // Replaces the fragment's arguments wholesale with the given bundle.
        setArguments(bundle);
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void updateUI() {
        VaultRecord conflicts = getPresenter().getConflicts();
        // Without a conflict record nothing is drawn, and the current vault block stays as the
        // layout left it.
        if (conflicts == null) {
            return;
        }
        TextView textView = (TextView) ((TextView)_$_findCachedViewById(R.id.titleTV));
        Intrinsics.checkNotNullExpressionValue(textView, "titleTV");
        VaultItemFieldBaseView vaultItemFieldBaseView = this.titleField;
        CharSequence value = vaultItemFieldBaseView == null ? null : vaultItemFieldBaseView.getValue();
        // The header title is visible only when titleField exists and its value is non-empty. A
        // conflicting title never becomes titleField, so it leaves the header title hidden unless
        // an earlier call set one.
        ViewUtils.setVisible(textView, !(value == null || value.length() == 0));
        ((TextView) ((TextView)_$_findCachedViewById(R.id.titleTV))).setText(this.titleField == null ? null : this.titleField.getValue());
        ((AppCompatImageView) ((AppCompatImageView)_$_findCachedViewById(R.id.iconIV))).setImageResource(conflicts.providerIcon(PayloadSize.BIG));
        ((TextView) ((TextView)_$_findCachedViewById(R.id.vaultTV))).setText(getPresenter().getConflictTitle());
        // The current vault block is revealed only after the icon, the title and the vault name
        // have been set.
        LinearLayout linearLayout = (LinearLayout) ((LinearLayout)_$_findCachedViewById(R.id.currentVaultLL));
        Intrinsics.checkNotNullExpressionValue(linearLayout, "currentVaultLL");
        ViewUtils.show(linearLayout);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this.cachedViews.clear();
    }

    @Override
    public View _$_findCachedViewById(int i2) {
        View view2;

        // Returns the cached view for the id, or else searches the root view and caches a hit. A
        // miss, or a call made with no root view, returns null without caching, so the next call
        // searches again; before onViewCreated, for example, every id yields null.
        Map<Integer, View> map = this.cachedViews;
        View view = map.get(i2);
        if (view == null) {
            View view3 = getView();
            if (view3 != null) {
                view2 = view3.findViewById(i2);
                if (view2 != null) {
                    map.put(i2, view2);
                }
            } else {
                view2 = null;
            }
            view = view2;
        }
        return view;
    }

    @Override
    public String getFirebaseAnalyticsName() {
        // Fixed screen name reported for analytics when this screen opens.
        return "screen_open_revision_conflict_resolve";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_revision_conflict_resolve;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache after the view is destroyed keeps it from handing out views of the
        // old hierarchy when the view is created again.
        _$_clearFindViewByIdCache();
    }

    public static final void onSaveClick(RevisionConflictResolveFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Resolution is driven entirely by the presenter.
        this$0.getPresenter().onResolveClicked();
    }

    public static final void scrollToTaggedView(RevisionConflictResolveFragment this$0, String viewTag) {
        View view2;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(viewTag, "$viewTag");
        LinearLayout linearLayout = (LinearLayout) ((LinearLayout)this$0._$_findCachedViewById(R.id.fieldsLL));
        if (linearLayout != null) {
            view2 = linearLayout.findViewWithTag(viewTag);
        } else {
            view2 = null;
        }
        // getTop is measured within fieldsLL, the view's parent, and the scroll keeps x at 0. An
        // unknown tag scrolls nowhere.
        if (view2 != null) {
            ((NestedScrollView) ((NestedScrollView)this$0._$_findCachedViewById(R.id.contentSV))).smoothScrollTo(0, view2.getTop());
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the given exception object is thrown
        // unchanged. The RuntimeException return type only lets callers write throw
        // rethrowUnchecked(...).
        throw (T) thrown;
    }
}
