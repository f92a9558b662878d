package com.dordezo.sdk.emaui.utils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The onboarding pages an app may give EmaIntentBuilder: one picture and a line of (HTML-styled)
 * text per page. The sign-in activity shows them before the auth screen, once.
 */
public final class EMAOnboardingInfo implements Serializable {

    @DrawableRes
    private final int imageResId;
    private final ArrayList<Page> pages;

    public EMAOnboardingInfo(@DrawableRes int imageResId, @NonNull List<Page> pages) {
        this.imageResId = imageResId;
        this.pages = new ArrayList<>(pages);
    }

    @DrawableRes
    public int getImageResId() {
        return imageResId;
    }

    @NonNull
    public List<Page> getPages() {
        return pages;
    }

    public static final class Page implements Serializable {
        private final String text;

        public Page(@NonNull String text) {
            this.text = text;
        }

        @NonNull
        public String getText() {
            return text;
        }
    }
}
