/*
 * Makes an array of radio buttons act as one single-choice group. Checking any button runs
 * checkButton, which unchecks the other buttons and passes the chosen id to the listener.
 */
package app.util;

import android.widget.CompoundButton;
import android.widget.RadioButton;

public final class RadioGroupHelper<T extends RadioButton> {

    public final T[] buttons;
    public OnButtonSelectedListener listener;

    public RadioGroupHelper(T[] buttons) {
        this.buttons = buttons;
        // This replaces any checked-change listener already set on each button.
        for (Object item : this.buttons) {
            ((RadioButton) item).setOnCheckedChangeListener((buttonView, isChecked) -> {
                        RadioGroupHelper.onButtonChecked(RadioGroupHelper.this, buttonView, isChecked);
                    }
            );
        }
    }

    public static final void onButtonChecked(RadioGroupHelper this$0, CompoundButton buttonView,
                                             boolean isChecked) {
        // Uncheck events are ignored, so the setChecked(false) calls made by checkButton do not
        // recurse back into it.
        if (!isChecked) {
            return;
        }
        this$0.checkButton(buttonView.getId());
    }

    public final void setListener(OnButtonSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Passing null unchecks every button and notifies the listener with null. Buttons whose id
     * matches are left as they are.
     */
    public final void checkButton(Integer id) {
        T[] tArr = this.buttons;
        for (RadioButton btn : tArr) {
            int btnId = btn.getId();
            if (id == null || btnId != id.intValue()) {
                btn.setChecked(false);
            }
        }
        OnButtonSelectedListener onButtonSelectedListener = this.listener;
        if (onButtonSelectedListener != null) {
            onButtonSelectedListener.onButtonSelected(id);
        }
    }

    public interface OnButtonSelectedListener {
        void onButtonSelected(Integer id);
    }
}
