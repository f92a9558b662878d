package datepicker;

/**
 * How NumericDatePicker shows the month: NUMERIC shows it as its number, 1 to 12.
 */
public enum DatePickerFormat {
    NUMERIC
}
