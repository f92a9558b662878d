/*
 * Turns two spots in the about screen's static text into tappable links and fills in the version
 * label once the fragment's view exists. onViewCreated reads each TextView's current text and
 * finds a known literal in it. It wraps that range in link, accent colour and underline spans and
 * writes the result back. Views are reached through a per-fragment id-to-view map that
 * onDestroyView empties.
 */
package com.dordezo.passwarden.ui.screens.settings.about;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.ui.base.BaseFragment;

import app.util.AppConstants;
import app.util.ResourceStrings;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.text.StringsKt;

public final class SettingsAboutFragment extends BaseFragment {
    /**
     * Holds views looked up by id so repeated lookups skip findViewById; it only ever holds views
     * of the current view hierarchy.
     */
    public Map<Integer, View> cachedViews = new LinkedHashMap<>();

    public PWFacade facade;

    public final PWFacade getFacade() {
        return this.facade;
    }

    public final void setFacade(PWFacade facade) {
        this.facade = facade;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        String aboutText = ((TextView) _$_findCachedViewById(R.id.aboutAppTV)).getText().toString();
        // The layout text must contain this literal with the same letter case, since ignoreCase is
        // false; when it is absent, indexOf gives -1.
        int start = StringsKt.indexOf(aboutText, "MonoDefense", 0, false);
        // 11 is the length of "MonoDefense"
        int end = start + 11;
        // Spans go onto a copy built from plain text, so any styling the TextView already had is
        // replaced when the copy is written back.
        SpannableString spannableString = new SpannableString(aboutText);
        // 33 = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        spannableString.setSpan(new URLSpan(AppConstants.INSTANCE.getMonoDefenseUrl()), start, end, 33);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getBaseActivity(), R.color.accent_main)), start, end, 33);
        spannableString.setSpan(new UnderlineSpan(), start, end, 33);
        ((TextView) _$_findCachedViewById(R.id.aboutAppTV)).setText(spannableString);
        ((TextView) _$_findCachedViewById(R.id.aboutAppTV)).setMovementMethod(LinkMovementMethod.getInstance());
        // The company text gets the same three spans, but here the searched literal is also the
        // URL target, so the visible text and the tapped address are the same string.
        String companyText = ((TextView) _$_findCachedViewById(R.id.aboutCompanyTV)).getText().toString();
        int companyStart = StringsKt.indexOf(companyText, "https://www.maker.example/history", 0, false);
        // 33 is the length of the history link
        SpannableString spannableString2 = new SpannableString(companyText);
        spannableString2.setSpan(new URLSpan("https://www.maker.example/history"), companyStart, companyStart + 33, 33);
        spannableString2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getBaseActivity(), R.color.accent_main)), companyStart, companyStart + 33, 33);
        spannableString2.setSpan(new UnderlineSpan(), companyStart, companyStart + 33, 33);
        ((TextView) _$_findCachedViewById(R.id.aboutCompanyTV)).setText(spannableString2);
        ((TextView) _$_findCachedViewById(R.id.aboutCompanyTV)).setMovementMethod(LinkMovementMethod.getInstance());
        // Runs after both texts are rebuilt; only the version label is set there, from a localized
        // prefix plus a fixed suffix.
        updateUI();
    }

    @SuppressLint({"SetTextI18n"})
    public final void updateUI() {
        ((TextView) _$_findCachedViewById(R.id.versionTV)).setText(ResourceStrings.INSTANCE.getStringById(Integer.valueOf(R.string.VERSION_SETTINGS)) + " 3.0.4");
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this.cachedViews.clear();
    }

    @Override
    public View _$_findCachedViewById(int i) {
        View view;
        Map<Integer, View> map = this.cachedViews;
        Integer valueOf = Integer.valueOf(i);
        // A hit returns at once. A miss searches the fragment's root view, and only found views
        // are stored. A missing id is searched again on every call and yields null, as does any
        // call made while getView() is null.
        View view2 = map.get(valueOf);
        if (view2 != null) {
            return view2;
        }
        View view3 = getView();
        if (view3 == null) {
            view = null;
        } else {
            view = view3.findViewById(i);
            if (view == null) {
                view = null;
            } else {
                this.cachedViews.put(valueOf, view);
            }
        }
        return view;
    }

    @Override
    public String getFirebaseAnalyticsName() {
        return "screen_open_settings_about";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_about;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied once the view is destroyed, so a recreated view never gets views from the old
        // hierarchy.
        _$_clearFindViewByIdCache();
    }
}
