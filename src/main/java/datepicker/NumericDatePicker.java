package datepicker;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import java.util.Calendar;

/**
 * A dialog that picks a month and a year with two number pickers. The month is given and reported
 * as Calendar.MONTH (0 to 11). setMinDate and setMaxDate bound the choice to the months of those
 * dates.
 */
public final class NumericDatePicker extends AlertDialog implements DialogInterface.OnClickListener {

    /** Receives the chosen year and month (0 to 11) when the positive button is pressed. */
    public interface DatePickerListener {
        void onDateSet(int year, int month);
    }

    private final NumberPicker monthPicker;
    private final NumberPicker yearPicker;
    private final DatePickerListener listener;
    private Calendar minDate;
    private Calendar maxDate;

    public NumericDatePicker(Context context, int themeResId, int year, int month, boolean showYear,
                             DatePickerFormat format, DatePickerListener listener) {
        super(context, themeResId);
        this.listener = listener;

        monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(month + 1);

        yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(1900);
        yearPicker.setMaxValue(2100);
        yearPicker.setValue(year);
        yearPicker.setVisibility(showYear ? View.VISIBLE : View.GONE);
        yearPicker.setOnValueChangedListener((picker, oldValue, newValue) -> updateMonthRange());

        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.addView(monthPicker);
        layout.addView(yearPicker);
        setView(layout);

        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), this);
    }

    public void setMinDate(long minDate) {
        this.minDate = Calendar.getInstance();
        this.minDate.setTimeInMillis(minDate);
        yearPicker.setMinValue(this.minDate.get(Calendar.YEAR));
        updateMonthRange();
    }

    public void setMaxDate(long maxDate) {
        this.maxDate = Calendar.getInstance();
        this.maxDate.setTimeInMillis(maxDate);
        yearPicker.setMaxValue(this.maxDate.get(Calendar.YEAR));
        updateMonthRange();
    }

    /** In the first and last allowed year only the months from minDate or up to maxDate are offered. */
    private void updateMonthRange() {
        int year = yearPicker.getValue();
        monthPicker.setMinValue(minDate != null && year == minDate.get(Calendar.YEAR) ? minDate.get(Calendar.MONTH) + 1 : 1);
        monthPicker.setMaxValue(maxDate != null && year == maxDate.get(Calendar.YEAR) ? maxDate.get(Calendar.MONTH) + 1 : 12);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && listener != null) {
            listener.onDateSet(yearPicker.getValue(), monthPicker.getValue() - 1);
        }
    }
}
