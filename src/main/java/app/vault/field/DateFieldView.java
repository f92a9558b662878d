/*
 * Shows a date field as a text box that can't be typed in: tapping it asks the host to open a date
 * picker, and the end icon clears it. The value travels as a string of whole seconds; setValue
 * parses it into milliseconds held in dateMillis and redraws the text, and getValue divides back
 * to seconds. The text is month and year or a full date, depending on the field's pick
 * granularity. Hints and listeners are set in initView, which runs once field info is assigned.
 */
package app.vault.field;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.dordezo.passwarden.R;

import i.h.c.h.h9.field.DateGranularity;
import i.h.c.h.h9.field.ExpiryDirection;
import i.h.c.h.h9.field.VaultField;
import app.util.ExtensionsKt;
import app.util.ResourceStrings;

import java.util.Calendar;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DateFieldView extends VaultItemFieldBaseView {
    /**
     * Null when the field is empty; setValue, the clear icon and getValue all go through it.
     */
    public Long dateMillis;
    public final TextInputLayout inputLayout;
    public final EditText editText;

    /**
     * Inflates first, since the lookups below search the inflated children and their non-null
     * checks would fail otherwise.
     */
    public DateFieldView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater.from(context).inflate(R.layout.vault_item_field_date, this);
        View findViewById = findViewById(R.id.rootLL);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.rootLL)");
        LinearLayout rootLinearLayout = (LinearLayout) findViewById;
        View findViewById2 = findViewById(R.id.textInputLayout);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.textInputLayout)");
        this.inputLayout = (TextInputLayout) findViewById2;
        View findViewById3 = findViewById(R.id.editText);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.editText)");
        this.editText = (EditText) findViewById3;
        initViews();
    }

    /**
     * Going through setValue(null) clears dateMillis and empties the text in one step.
     */
    public static final void clearDate(DateFieldView this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.setValue(null);
    }

    /**
     * Needs a host callback and, when one is set, field info, or the non-null checks throw. The
     * picker starts at the stored date, or at the current time when the field is empty or the date
     * can't become a calendar.
     */
    public static final void onDateClick(DateFieldView this$0, View view) {
        Calendar calendar;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface vaultItemFieldBaseViewInterface = this$0.getVaultItemFieldBaseViewInterface();
        if (vaultItemFieldBaseViewInterface != null) {
            VaultField fieldInfo = this$0.getFieldInfo();
            Intrinsics.checkNotNull(fieldInfo);
            String fieldName = fieldInfo.getFieldName();
            Long dateMillis = this$0.dateMillis;
            if (dateMillis != null) {
                calendar = ExtensionsKt.toCalendar$default(dateMillis, false, 1, null);
                if (calendar != null) {
                    ExtensionsKt.calendarWithGmt(calendar);
                } else {
                    calendar = Calendar.getInstance();
                }
            } else {
                calendar = Calendar.getInstance();
            }
            Intrinsics.checkNotNullExpressionValue(calendar, "date?.toCalendar()?.setG…?: Calendar.getInstance()");
            VaultField fieldInfo2 = this$0.getFieldInfo();
            Intrinsics.checkNotNull(fieldInfo2);
            ExpiryDirection expiryDirection = fieldInfo2.getLimits();
            VaultField fieldInfo3 = this$0.getFieldInfo();
            Intrinsics.checkNotNull(fieldInfo3);
            vaultItemFieldBaseViewInterface.openSelectDateRequest(fieldName, calendar, expiryDirection, fieldInfo3.getPick());
        }
    }

    /**
     * Both the layout and the box take the field's localized label as hint; a null key is passed
     * on when no field is set.
     */
    @Override
    public void initView() {
        super.initView();
        TextInputLayout textInputLayout = this.inputLayout;
        ResourceStrings resourceStrings = ResourceStrings.INSTANCE;
        VaultField fieldInfo = getFieldInfo();
        textInputLayout.setHint(ResourceStrings.getStringByName$default(resourceStrings, fieldInfo != null ? fieldInfo.getLocKey() : null, false, new Object[0], 2, null));
        EditText editText = this.editText;
        VaultField fieldInfo2 = getFieldInfo();
        editText.setHint(ResourceStrings.getStringByName$default(resourceStrings, fieldInfo2 != null ? fieldInfo2.getLocKey() : null, false, new Object[0], 2, null));
        this.inputLayout.setEndIconMode(2);
        this.inputLayout.setEndIconDrawable(R.drawable.ic_clear);
        this.inputLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DateFieldView.clearDate(DateFieldView.this, view);
            }
        });
        // The date is picked through a dialog, not typed
        this.editText.setClickable(true);
        this.editText.setCursorVisible(false);
        // With focus off, a tap reaches the click listener instead of raising the keyboard.
        this.editText.setFocusable(false);
        this.editText.setFocusableInTouchMode(false);
        this.editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DateFieldView.onDateClick(DateFieldView.this, view);
            }
        });
        this.editText.setOnTouchListener(null);
    }

    /**
     * Integer division drops part seconds: 1500 ms gives "1" and 90000 ms gives "90"; an empty
     * field gives null, not an empty string.
     */
    @Override
    public String getValue() {
        Long dateMillis = this.dateMillis;
        if (dateMillis != null) {
            return String.valueOf(dateMillis.longValue() / 1000);
        }
        return null;
    }

    /**
     * Redraws the text rather than checking it: null shows an empty box, a MONTH pick shows month
     * and year, anything else the full date, and a date that can't become a calendar sets null
     * text.
     */
    public final void validateValue() {
        Long dateMillis = this.dateMillis;
        if (dateMillis == null) {
            this.editText.setText("");
            return;
        }
        Calendar calendar = ExtensionsKt.toCalendar$default(dateMillis, false, 1, null);
        if (calendar != null) {
            ExtensionsKt.calendarWithGmt(calendar);
        }
        VaultField vaultField = getFieldInfo();
        if (vaultField != null && vaultField.getPick() == DateGranularity.MONTH) {
            this.editText.setText(calendar != null ? ExtensionsKt.formatMonthYear$default(calendar, false, 1, null) : null);
        } else {
            this.editText.setText(calendar != null ? ExtensionsKt.formatDate$default(calendar, false, 1, null) : null);
        }
    }

    @Override
    public void setValue(String value) {
        // Values are stored in seconds, kept here in milliseconds
        this.dateMillis = (value == null || value.length() == 0) ? null : Long.valueOf(Long.parseLong(value) * 1000);
        validateValue();
    }

    /**
     * Bit 2 of mask nulls the attribute set and bit 4 zeroes the style; the factory passes 6,
     * which sets both.
     */
    public DateFieldView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final void initViews() {
    }
}
