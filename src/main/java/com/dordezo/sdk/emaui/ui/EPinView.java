package com.dordezo.sdk.emaui.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.dordezo.passwarden.R;

/**
 * Code entry of itemCount characters; the field is itemWidth wide per character. The error state
 * swaps the background the same way EMAEditText does.
 */
public final class EPinView extends AppCompatEditText {
    private int itemCount = 6;
    private int itemWidth;
    public boolean errorState;

    public EPinView(Context context) {
        this(context, null);
    }

    public EPinView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public EPinView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setItemCount(itemCount);
    }

    public int getItemCount() {
        return itemCount;
    }

    /**
     * Also limits the text to count characters.
     */
    public void setItemCount(int count) {
        itemCount = count;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
        setMinWidth(itemWidth * count);
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public void setItemWidth(int width) {
        itemWidth = width;
        setMinWidth(width * itemCount);
    }

    /**
     * True once all itemCount characters are entered.
     */
    public boolean isFilled() {
        Editable text = getText();
        return text != null && text.length() >= itemCount;
    }

    public void setErrorState(boolean errorState) {
        if (this.errorState == errorState) {
            return;
        }
        this.errorState = errorState;
        setBackgroundResource(errorState ? R.drawable.ema_edittext_bg_error_selector : R.drawable.ema_edittext_bg_selector);
    }
}
