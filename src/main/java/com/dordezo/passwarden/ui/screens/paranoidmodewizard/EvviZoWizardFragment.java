/*
 * Shows a three-step wizard: step 0 enters and confirms a password with a strength meter, step 1
 * picks vaults from a list, and step 2 is a finish page. The presenter drives it by calling
 * updateUI with the step index, reading both typed passwords through getPasswords and toggling
 * Next through nextButtonEnable. The fragment forwards Next clicks and list taps back to the
 * presenter. Every view comes through _$_findCachedViewById, whose cache fills lazily and is
 * emptied in onDestroyView. getPresenter returns whatever setPresenter stored, so clicks rely on
 * that call having been made.
 */
package com.dordezo.passwarden.ui.screens.paranoidmodewizard;

import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment;
import com.dordezo.passwarden.ui.customview.passwordstrength.PWPasswordStrengthView;

import ema.util.ViewUtils;
import app.Constants;
import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.Vault;
import app.ui.recycler.BaseListAdapter;
import app.ui.recycler.OnItemClickListener;
import app.evvizo.wizard.EvviZoWizardAdapter;
import app.evvizo.wizard.EvviZoWizardContract;
import app.evvizo.wizard.EvviZoWizardView;
import app.util.TextWatcherCompat;
import app.util.UiHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class EvviZoWizardFragment extends BaseMvpFragment<EvviZoWizardContract, EvviZoWizardView> implements EvviZoWizardContract, OnItemClickListener {
    @Override
    public String getFirebaseAnalyticsName() {
        return "screen_open_duress_mode_setup";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_paranoid_mode_wizard;
    }
    /**
     * Assigned through setPresenter; Next clicks, list taps and updateUI steps 0 and 1 all go
     * through it.
     */
    public EvviZoWizardView presenter;
    /**
     * Maps view ids to looked-up views, and holds them only while the current view hierarchy
     * exists.
     */
    public Map<Integer, View> findViewCache = new LinkedHashMap<>();
    /**
     * Starts empty; updateUI step 1 loads the vault items into it, and item taps come back through
     * onItemClick because this fragment is its listener.
     */
    public EvviZoWizardAdapter adapter = new EvviZoWizardAdapter(new ArrayList<>(), this);

    @Override
    public void updateUI(int step, boolean isSelected) {
        // The three step indicators are indexed 0 to 2, matching the step argument.
        TextView[] dotViews = new TextView[]{
                (TextView) _$_findCachedViewById(R.id.step1TV),
                (TextView) _$_findCachedViewById(R.id.step2TV),
                (TextView) _$_findCachedViewById(R.id.step3TV)
        };

        // Only the indicator whose index equals step gets the selected background and white_black
        // text. For example, step 1 highlights step2TV and leaves the other two unselected.
        for (int index = 0; index < dotViews.length; index++) {
            TextView textView = dotViews[index];
            textView.setBackgroundResource(index == step ? R.drawable.paranoid_mode_step_bg_selected : R.drawable.paranoid_mode_step_bg_unselected);
            textView.setTextColor(ContextCompat.getColor(getBaseActivity(), index == step ? R.color.white_black : R.color.accent_main));
        }

        int titleRes;
        // Steps outside 0 to 2 throw here, after the indicators have already been restyled; the
        // image and hint chains below repeat the same check.
        if (step == 0) {
            titleRes = R.string.CREATE_DURESS_PASSWORD_MODAL_TITLE;
        } else if (step == 1) {
            titleRes = R.string.CHOOSE_VAULT;
        } else if (step == 2) {
            titleRes = R.string.CREATE_DURESS_PASSWORD_FINISH_TITLE;
        } else {
            throw new IllegalArgumentException("Incorrect step ID");
        }
        ((TextView) _$_findCachedViewById(R.id.titleTV)).setText(titleRes);

        int imageRes;
        if (step == 0) {
            imageRes = R.drawable.paranoid_mode_wizard_img_step_password;
        } else if (step == 1) {
            imageRes = R.drawable.paranoid_mode_wizard_img_step_choose_vaults;
        } else if (step == 2) {
            imageRes = R.drawable.paranoid_mode_wizard_img_step_finish;
        } else {
            throw new IllegalArgumentException("Incorrect step ID");
        }
        ((AppCompatImageView) _$_findCachedViewById(R.id.imageIV)).setImageResource(imageRes);

        int hintRes;
        if (step == 0) {
            hintRes = R.string.CREATE_DURESS_PASSWORD_MODAL_TEXT;
        } else if (step == 1) {
            hintRes = R.string.CHOOSE_VAULTS_MODAL_TEXT;
        } else if (step == 2) {
            hintRes = R.string.CREATE_DURESS_PASSWORD_FINISH_TEXT;
        } else {
            throw new IllegalArgumentException("Incorrect step ID");
        }
        ((TextView) _$_findCachedViewById(R.id.hintTV)).setText(hintRes);

        ((TextView) _$_findCachedViewById(R.id.hintTV)).setGravity(step == 2 ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER );

        ((TextView) _$_findCachedViewById(R.id.nextTV)).setText(step == 2 ? R.string.FINISH : R.string.NEXT);

        ((LinearLayout) _$_findCachedViewById(R.id.stepPasswordLL)).setVisibility(step == 0 ? View.VISIBLE : View.GONE);
        ((LinearLayout) _$_findCachedViewById(R.id.stepChooseVaultsLL)).setVisibility(step == 1 ? View.VISIBLE : View.GONE);

        // Step 2 has no per-step content. For step 0, a password the presenter already holds is
        // put back into both fields, and the strength check reruns so Next matches it.
        switch (step) {
            case 0:
                CharSequence password = getPresenter().getPassword();
                if (password != null && password.length() != 0) {
                    ((TextInputEditText) _$_findCachedViewById(R.id.duressPasswordET)).setText(password);
                    ((TextInputEditText) _$_findCachedViewById(R.id.duressPasswordConfirmET)).setText(password);
                    updatePasswordStrength();
                }
                break;
            case 1:
                ArrayList<AdditionalInfoObject<Vault>> items = getPresenter().getItems();
                // Replaces the adapter's data with the presenter's vault list. An empty list hides
                // the RecyclerView and shows the no-vaults text instead.
                BaseListAdapter.setData$default(adapter, items, false, 2, null);
                if (items.isEmpty()) {
                    ViewUtils.hide((RecyclerView) _$_findCachedViewById(R.id.recyclerView));
                    ViewUtils.show(((TextView) _$_findCachedViewById(R.id.noVaultsTV)));
                } else {
                    ViewUtils.show((RecyclerView) _$_findCachedViewById(R.id.recyclerView));
                    ViewUtils.hide(((TextView) _$_findCachedViewById(R.id.noVaultsTV)));
                }
                break;
        }

        // The scroll reset is posted so it runs after the current layout pass, bringing the
        // selected step's content to the top.
        if (isSelected) {
            ((ScrollView) _$_findCachedViewById(R.id.scrollView)).post(() -> {
                // The view may be gone by the time the posted action runs
                ScrollView scrollView = (ScrollView) _$_findCachedViewById(R.id.scrollView);
                if (scrollView != null) {
                    scrollView.scrollTo(0, 0);
                }
            });
        }
    }

    @Override
    public String[] getPasswords() {
        // Returns the entry and confirmation texts as a two-element array in that order, or null
        // when either field cannot be found, for example once the view is gone.
        return (_$_findCachedViewById(R.id.duressPasswordET) != null && _$_findCachedViewById(R.id.duressPasswordConfirmET) != null) ? new String[]{String.valueOf(((TextInputEditText) _$_findCachedViewById(R.id.duressPasswordET)).getText()), String.valueOf(((TextInputEditText) _$_findCachedViewById(R.id.duressPasswordConfirmET)).getText())} : null;
    }

    @Override
    public void setPasswords(String password) {
        ((TextInputEditText) _$_findCachedViewById(R.id.duressPasswordET)).setText(password);
        ((TextInputEditText) _$_findCachedViewById(R.id.duressPasswordConfirmET)).setText(password);
    }

    @Override
    public void nextButtonEnable(boolean enabled) {
        ((TextView) _$_findCachedViewById(R.id.nextTV)).setEnabled(enabled);
    }

    @Override
    public void onItemClick(int position) {
        getPresenter().onItemClick(position);
    }

    public final void updatePasswordStrength() {
        String password = String.valueOf(((TextInputEditText) _$_findCachedViewById(R.id.duressPasswordET)).getText());
        ((PWPasswordStrengthView) _$_findCachedViewById(R.id.passwordStrengthView)).updatePassword(password, ((TextInputEditText) _$_findCachedViewById(R.id.duressPasswordET)).isFocused());
        // Next is enabled exactly when the strength view rates the first field as strong; the
        // confirmation field plays no part in this.
        nextButtonEnable(((PWPasswordStrengthView) _$_findCachedViewById(R.id.passwordStrengthView)).getResult().isStrong());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if ("release".equals("debug")) {
            ((TextInputEditText) _$_findCachedViewById(R.id.duressPasswordET)).setText(Constants.EMPTY_TOKEN);
            ((TextInputEditText) _$_findCachedViewById(R.id.duressPasswordConfirmET)).setText(Constants.EMPTY_TOKEN);
        }

        ((TextInputLayout) _$_findCachedViewById(R.id.duressPasswordTIL)).setEndIconDrawable(R.drawable.ic_eye_show);
        ((TextInputLayout) _$_findCachedViewById(R.id.duressPasswordTIL)).setEndIconOnClickListener(v -> {
            TextInputLayout duressPasswordTIL = (TextInputLayout) _$_findCachedViewById(R.id.duressPasswordTIL);
            UiHelper instance = UiHelper.INSTANCE;
            TextInputEditText duressPasswordET = (TextInputEditText) _$_findCachedViewById(R.id.duressPasswordET);
            // The toggle's boolean result picks the end icon, so the icon follows the field's
            // actual visibility.
            int iconId = (instance.togglePasswordVisibility(duressPasswordET) ? R.drawable.ic_eye_show : R.drawable.ic_eye_hide);
            duressPasswordTIL.setEndIconDrawable(iconId);
        });

        ((TextInputLayout) _$_findCachedViewById(R.id.duressPasswordConfirmTIL)).setEndIconDrawable(R.drawable.ic_eye_show);
        ((TextInputLayout) _$_findCachedViewById(R.id.duressPasswordConfirmTIL)).setEndIconOnClickListener(v -> {
            TextInputLayout duressPasswordConfirmTIL = (TextInputLayout) _$_findCachedViewById(R.id.duressPasswordConfirmTIL);
            UiHelper instance = UiHelper.INSTANCE;
            TextInputEditText duressPasswordConfirmET = (TextInputEditText) _$_findCachedViewById(R.id.duressPasswordConfirmET);
            int iconId = (instance.togglePasswordVisibility(duressPasswordConfirmET) ? R.drawable.ic_eye_show : R.drawable.ic_eye_hide);
            duressPasswordConfirmTIL.setEndIconDrawable(iconId);
        });

        ((TextInputEditText) _$_findCachedViewById(R.id.duressPasswordET)).addTextChangedListener(new TextWatcherCompat() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Delegates to the interface's default implementation, as do the other two
                // callbacks.
                TextWatcherCompat.DefaultImpls.afterTextChanged(this, editable);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                TextWatcherCompat.DefaultImpls.beforeTextChanged(this, s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                TextWatcherCompat.DefaultImpls.onTextChanged(this, s, start, before, count);
                // Only edits to the first password field rerun the strength check and update the
                // Next state.
                updatePasswordStrength();
            }
        });

        ((TextView) _$_findCachedViewById(R.id.nextTV)).setOnClickListener(v -> getPresenter().next());

        ((RecyclerView) _$_findCachedViewById(R.id.recyclerView)).setAdapter(adapter);
        // Runs once after setup so that Next starts enabled or disabled to match the initial field
        // text.
        updatePasswordStrength();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int id) {
        Map<Integer, View> cache = findViewCache;
        View view = cache.get(id);
        // On a cache miss, the view is looked up under the fragment's root and cached only when
        // found. A missing root or id returns null and caches nothing.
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

    public void setPresenter(EvviZoWizardView evviZoWizardView) {
        presenter = evviZoWizardView;
    }

    @Override
    public EvviZoWizardView getPresenter() {
        return presenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the view is destroyed, so views from the old hierarchy are not handed out
        // once a new one is created.
        _$_clearFindViewByIdCache();
    }

}
