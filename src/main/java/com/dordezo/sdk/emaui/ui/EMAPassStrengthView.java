package com.dordezo.sdk.emaui.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ema.util.PasswordValidator;

/**
 * Shows how strong the typed password is on the indicator views the screen hands over: nothing
 * for an empty password, otherwise one indicator more than the score (0 to 2), so a strong
 * password lights all three.
 */
public final class EMAPassStrengthView extends LinearLayout {
    private View[] indicators = new View[0];

    public EMAPassStrengthView(Context context) {
        super(context);
    }

    public EMAPassStrengthView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EMAPassStrengthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIndicators(@NonNull View[] indicators) {
        this.indicators = indicators;
    }

    public void setResult(@NonNull PasswordValidator.PasswordStrength result) {
        final int lit = result.isEmpty ? 0 : result.getScore() + 1;
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setActivated(i < lit);
        }
    }
}
