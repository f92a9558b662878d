/*
 * Shows a field whose value is picked from a list of options through the host's selector. setValue
 * looks the value up among the field's options and shows the option's localized label while
 * typedValue keeps the raw value, so getValue hands back the value rather than the label. When the
 * field is editable the user may also type, and a text watcher records the text and tells the host
 * when the "type" field changes; the valueChangedFromCode flag keeps that watcher quiet while
 * setValue writes the text. Tapping the end icon, or the box itself when the field isn't editable,
 * asks the host to open the selector.
 */
package app.vault.field;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.dordezo.passwarden.R;

import i.h.c.h.h9.field.FieldOption;
import i.h.c.h.h9.field.VaultField;
import app.util.ResourceStrings;
import app.util.TextWatcherCompat;
import app.util.UiHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SelectFieldView extends VaultItemFieldBaseView {
    /**
     * Raw value behind the shown text, or null when the shown text is the value itself; getValue
     * prefers it over the box's text.
     */
    public String typedValue;
    public final TextInputLayout inputLayout;
    public final EditText editText;

    /**
     * Inflates before the lookups, since they search the inflated children, then registers the
     * end-icon listener once here, apart from initView.
     */
    public SelectFieldView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater.from(context).inflate(R.layout.vault_item_field_selector, this);
        View findViewById = findViewById(R.id.rootLL);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.rootLL)");
        LinearLayout rootLinearLayout = (LinearLayout) findViewById;
        View findViewById2 = findViewById(R.id.textInputLayout);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.textInputLayout)");
        this.inputLayout = (TextInputLayout) findViewById2;
        View findViewById3 = findViewById(R.id.editText);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.editText)");
        this.editText = (EditText) findViewById3;
        onEndIconClick();
    }

    public static final void storeTypedValue(SelectFieldView view, String newText) {
        view.typedValue = newText;
    }

    public static final void setupSelectorCase$lambda$0(SelectFieldView this$0, VaultField fieldInfo, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(fieldInfo, "$fieldInfo");
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface vaultItemFieldBaseViewInterface = this$0.getVaultItemFieldBaseViewInterface();
        if (vaultItemFieldBaseViewInterface != null) {
            vaultItemFieldBaseViewInterface.openSelectorRequest(fieldInfo.getFieldName());
        }
    }

    /**
     * Hides the keyboard and drops focus before asking for the selector; field info must be set
     * when a host callback is present, or the non-null check throws.
     */
    public static final void onEndIconClick$lambda$2(SelectFieldView this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        UiHelper.INSTANCE.hideKeyboardFromContext(this$0.getContext());
        this$0.editText.clearFocus();
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface vaultItemFieldBaseViewInterface = this$0.getVaultItemFieldBaseViewInterface();
        if (vaultItemFieldBaseViewInterface != null) {
            VaultField fieldInfo = this$0.getFieldInfo();
            Intrinsics.checkNotNull(fieldInfo);
            vaultItemFieldBaseViewInterface.openSelectorRequest(fieldInfo.getFieldName());
        }
    }

    /**
     * Zero or negative lengths leave the box without a limit.
     */
    private final void setMaxLengthFilter(int maxLength) {
        if (maxLength <= 0) {
            return;
        }
        UiHelper.INSTANCE.setMaxInputLength(this.editText, maxLength);
    }

    /**
     * Runs from setFieldInfo; with no field it stops after the hints, so no click or text handling
     * and no length limit are set.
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
        final VaultField field = getFieldInfo();
        if (field == null) {
            return;
        }
        if (!field.isEditable()) {
            // Not editable: the field acts as a button that opens the selector
            this.editText.setClickable(true);
            this.editText.setCursorVisible(false);
            this.editText.setFocusable(false);
            this.editText.setFocusableInTouchMode(false);
            this.editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    SelectFieldView.setupSelectorCase$lambda$0(SelectFieldView.this, field, view);
                }
            });
            this.editText.setOnTouchListener(null);
        } else {
            // Each user edit overwrites typedValue, so getValue then returns the typed text
            // instead of an option value.
            this.editText.addTextChangedListener(new TextWatcherCompat() {
                @Override
                public void afterTextChanged(Editable s2) {
                    TextWatcherCompat.DefaultImpls.afterTextChanged(this, s2);
                }

                @Override
                public void beforeTextChanged(CharSequence s2, int start, int count, int after) {
                    TextWatcherCompat.DefaultImpls.beforeTextChanged(this, s2, start, count, after);
                }

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                    Intrinsics.checkNotNullParameter(text, "text");
                    TextWatcherCompat.DefaultImpls.onTextChanged(this, text, start, before, count);
                    // Skips text written by setValue, which would otherwise overwrite the raw
                    // value with the localized label.
                    if (SelectFieldView.this.getValueChangedFromCode()) {
                        return;
                    }
                    SelectFieldView.storeTypedValue(SelectFieldView.this, text.toString());
                    // Only the field named "type" notifies the host; other fields just store the
                    // text.
                    if (Intrinsics.areEqual(field.getFieldName(), "type")) {
                        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface vaultItemFieldBaseViewInterface = SelectFieldView.this.getVaultItemFieldBaseViewInterface();
                        if (vaultItemFieldBaseViewInterface != null) {
                            vaultItemFieldBaseViewInterface.typeChanged(field.getFieldName());
                        }
                    }
                }
            });
        }
        setMaxLengthFilter(field.getLength());
    }

    /**
     * Returns the option value after setValue found a labelled option, the typed text after an
     * edit, and otherwise the box's text, which is empty rather than null when cleared.
     */
    @Override
    public String getValue() {
        String str = this.typedValue;
        return str == null ? this.editText.getText().toString() : str;
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void onEndIconClick() {
        this.inputLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SelectFieldView.onEndIconClick$lambda$2(SelectFieldView.this, view);
            }
        });
    }

    /**
     * Finds the first option whose value equals the given one, null included. With an option of
     * value "a" and key "k", setValue("a") shows the string for "k" and keeps "a" in typedValue;
     * setValue("z") finds nothing, shows "z" and clears typedValue.
     */
    @Override
    public void setValue(String value) {
        setValueChangedFromCode(true);
        this.typedValue = value;
        VaultField fieldInfo = getFieldInfo();
        Iterable<FieldOption> options = fieldInfo != null ? fieldInfo.getOptions() : null;
        FieldOption fieldOption = null;
        if (options != null) {
            for (FieldOption option : options) {
                if (Intrinsics.areEqual(option.getValue(), value)) {
                    fieldOption = option;
                    break;
                }
            }
        }
        String locKey = fieldOption != null ? fieldOption.getLocKey() : null;
        // No match or an empty label key: the value itself is shown and typedValue is cleared, so
        // getValue reads it back from the box.
        if (locKey == null || locKey.length() == 0) {
            this.typedValue = null;
            this.editText.setText(value);
        } else {
            this.editText.setText(ResourceStrings.getStringByName$default(ResourceStrings.INSTANCE, locKey, false, new Object[0], 2, null));
        }
        // Cleared last so later edits by the user reach the watcher again.
        setValueChangedFromCode(false);
    }

    /**
     * Bit 2 of mask nulls the attribute set and bit 4 zeroes the style; the factory passes 6,
     * setting both.
     */
    public SelectFieldView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
