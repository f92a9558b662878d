/*
 * An EditText that can show an action button at its end, chosen by endButtonType as clear,
 * password visibility toggle or copy, and that swaps its background between a default and an error
 * drawable. The constructor reads the style attributes, sets touchListener as the view's touch
 * listener and adds a text watcher; each text change clears the error state and redraws the end
 * icon through updateEndButton. onEndButtonClick is the host callback that runs the chosen action.
 * The error flag survives state saving through SavedState. Copying briefly replaces the text with
 * a message and puts the text back one second later.
 */
package com.dordezo.sdk.emaui.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;

import com.dordezo.passwarden.R;
import ema.util.DefaultTextWatcher;
import ema.util.EndButtonTouchHelper;
import ema.util.KeyboardUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EMAEditText extends AppCompatEditText implements EndButtonTouchHelper.EndButtonTouchListener.EndButtonHost {
    /**
     * Shared with showSpaceEndButton and updateEndButton, which set its hidden flag as the text
     * becomes empty or non-empty.
     */
    public final EndButtonTouchHelper.EndButtonTouchListener touchListener = new EndButtonTouchHelper.EndButtonTouchListener(this, 2);
    /**
     * Fixed in the constructor to the android:background attribute or the default selector, and
     * reapplied whenever the error state is cleared.
     */
    public final @DrawableRes
    int defaultBackgroundRes;
    public final @DrawableRes
    int errorBackgroundRes = R.drawable.ema_edittext_bg_error_selector;

    /**
     * Change it through setErrorState so the background stays in step with the flag.
     */
    public boolean errorState;
    // 0 = none, 1 = clear, 2 = password visibility toggle, 3 = copy
    public int endButtonType = 0;
    public EMAEditText.OnCopyListener copyListener;
    // Puts back the text that the "copied" message replaced; null when no message is showing.
    public Runnable restoreText;

    @Override
    public void onEndButtonClick() {
        // Type 0 or any unknown value reaches default and throws, so this callback only works with
        // a configured button type.
        switch (endButtonType) {
            case 1:
                setText("");
                break;
            case 2:
                EndButtonTouchHelper.EndButtonTouchListener.togglePasswordVisibility(this);
                updatePasswordToggleIcon();
                break;
            case 3:
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                copyText();
                break;
            default:
                throw new IllegalArgumentException("Unknown end button type");
        }

        requestFocus();
        KeyboardUtils.toggleKeyboard(this);
    }

    /**
     * Puts a placeholder drawable in the end slot and marks the button hidden in the touch
     * listener, whatever the button type is.
     */
    public final void showSpaceEndButton() {
        Drawable[] drawables = getCompoundDrawablesRelative();
        // getCompoundDrawablesRelative returns start, top, end and bottom in slots 0 to 3, so only
        // the end drawable is replaced and the other three are kept.
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], ResourcesCompat.getDrawable(getResources(), R.drawable.ema_edittext_end_button_space, getContext().getTheme()), drawables[3]);
        touchListener.setEndButtonHidden(true);
    }

    public final void copyText() {
        try {
            // A tap while the message still shows first puts the field's own text back.
            if (restoreText != null) {
                removeCallbacks(restoreText);
                restoreText.run();
            }
            // Any pending restore ran above, so the listener gets the field's real text and not
            // the copied message.
            if (copyListener != null) {
                copyListener.onCopy(String.valueOf(getText()));
            }

            // The Editable is captured before setText replaces it, so the lambda can put that same
            // content back.
            Editable text = getText();
            // This setText fires the text watcher, which clears the error state and calls
            // updateEndButton with the non-empty message, so the end button stays visible.
            setText(getContext().getString(R.string.S_CODE_COPIED));
            // restore the original text after the "copied" message has been shown
            restoreText = () -> {
                restoreText = null;
                setText(text);
            };
            postDelayed(restoreText, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setDefaultBackground() {
        setBackgroundResource(defaultBackgroundRes);
    }

    public final void setErrorBackground() {
        setBackgroundResource(errorBackgroundRes);
    }

    /**
     * While a PasswordTransformationMethod hides the text, the open-eye icon is shown; once the
     * text is visible, the closed-eye icon is shown.
     */
    public final void updatePasswordToggleIcon() {
        int icon = getTransformationMethod() instanceof PasswordTransformationMethod ?
                R.drawable.ema_end_button_eye_open : R.drawable.ema_end_button_eye_close;
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], ResourcesCompat.getDrawable(getResources(), icon, getContext().getTheme()), drawables[3]);
    }

    public final boolean getErrorState() {
        return this.errorState;
    }

    public final void setErrorState(boolean errorState) {
        // Returning early when the value is unchanged avoids setting the background resource
        // again.
        if (this.errorState == errorState) {
            return;
        }

        this.errorState = errorState;
        if (!errorState) {
            setDefaultBackground();
        } else {
            setErrorBackground();
        }

    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Any other Parcelable goes to the superclass untouched. The error flag is applied after
        // super restores the text, because that restore fires the watcher, which would otherwise
        // clear the flag again.
        if (!(state instanceof EMAEditText.SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            EMAEditText.SavedState saved = (EMAEditText.SavedState) state;
            super.onRestoreInstanceState(saved.getSuperState());
            this.setErrorState(saved.getErrorState2());
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        EMAEditText.SavedState saved = new EMAEditText.SavedState(superState);
        saved.setErrorState2(this.errorState);
        return saved;
    }

    public EMAEditText(@NotNull Context context, @Nullable AttributeSet attrs) {
        // Uses the platform editTextStyle as the default style attribute.
        this(context, attrs, R.attr.editTextStyle);
    }

    public EMAEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EMAEditText);
            // If android:background is absent, the default selector is used.
            defaultBackgroundRes = a.getResourceId(R.styleable.EMAEditText_android_background, R.drawable.ema_edittext_bg_selector);
            // An absent endButton attribute gives 0, meaning no button.
            this.endButtonType = a.getInt(R.styleable.EMAEditText_endButton, 0);
            a.recycle();
        } else {
            defaultBackgroundRes = R.drawable.ema_edittext_bg_selector;
        }

        setOnTouchListener(touchListener);
        // Gives text set in XML its icon at once; empty text gets the hidden placeholder.
        updateEndButton(String.valueOf(this.getText()));
        addTextChangedListener(new DefaultTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                DefaultTextWatcher.Defaults.afterTextChanged(this, editable);
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                DefaultTextWatcher.Defaults.beforeTextChanged(this, text, start, count, after);
            }

            @Override
            public void onTextChanged(@NotNull CharSequence text, int start, int lengthBefore, int lengthAfter) {
                DefaultTextWatcher.Defaults.onTextChanged(this, text, start, lengthBefore, lengthAfter);
                // Any edit, including a programmatic setText, removes the error look.
                setErrorState(false);
                updateEndButton(text);
            }
        });

    }

    /**
     * With empty text, the placeholder is shown for every type. With type 0, a non-empty text
     * returns early and changes nothing. For example, a type 0 field built empty shows the
     * placeholder, and after typing "a" it keeps that placeholder with the button still hidden.
     */
    public final void updateEndButton(CharSequence text) {
        if (text.length() == 0) {
            showSpaceEndButton();
        } else {
            if (endButtonType == 0) {
                return;
            }

            touchListener.setEndButtonHidden(false);
            Integer icon = null;

            switch (this.endButtonType) {
                case 1:
                    icon = R.drawable.ema_edittext_clear;
                    break;
                case 2:
                    // The toggle picks its own icon, so icon stays null and the shared drawable
                    // step below is skipped.
                    updatePasswordToggleIcon();
                    break;
                case 3:
                    icon = R.drawable.ic_copy;
                    break;
                default:
                    throw new IllegalArgumentException("Unknown end button type");
            }

            if (icon != null) {
                int drawable = icon;
                Drawable[] drawables = getCompoundDrawablesRelative();
                setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], ResourcesCompat.getDrawable(getResources(), drawable, getContext().getTheme()), drawables[3]);
            }
        }
    }

    /**
     * Receives the field's text as it was before the copied message replaced it.
     */
    public interface OnCopyListener {

        void onCopy(@Nullable CharSequence text);
    }

    /**
     * Adds the error flag to the view's saved state.
     */
    public static final class SavedState extends View.BaseSavedState {
        public boolean errorState;
        /**
         * Lets the platform rebuild SavedState from a Parcel by calling the Parcel constructor.
         */
        public static final Parcelable.Creator<EMAEditText.SavedState> CREATOR = new Parcelable.Creator<EMAEditText.SavedState>() {
            @NotNull
            public EMAEditText.SavedState createFromParcel(@NotNull Parcel source) {
                return new EMAEditText.SavedState(source);
            }

            @NotNull
            public EMAEditText.SavedState[] newArray(int size) {
                return new EMAEditText.SavedState[size];
            }
        };

        public final boolean getErrorState2() {
            return this.errorState;
        }

        public final void setErrorState2(boolean errorState) {
            this.errorState = errorState;
        }

        public void writeToParcel(@NotNull Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Written as one byte, 1 or 0, after the superclass data; the Parcel constructor must
            // read it back in the same order.
            out.writeByte(this.errorState ? (byte) 1 : 0);
        }

        public SavedState(@NotNull Parcel source) {
            super(source);
            this.errorState = source.readByte() != (byte) 0;
        }

        /**
         * Starts with the error flag false until setErrorState2 is called.
         */
        public SavedState(Parcelable superState) {
            super(superState);
        }
    }
}
