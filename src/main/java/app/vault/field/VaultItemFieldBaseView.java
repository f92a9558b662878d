/*
 * Common base for the views that edit or show one vault field, built on LinearLayout. A host
 * assigns a field descriptor through setFieldInfo, which stores it and then runs initView, so
 * subclass overrides of initView read the new descriptor and call the base version, which tags the
 * view with the field label. Values go in and out as strings through the abstract setValue and
 * getValue, and the valueChangedFromCode flag lets subclasses mark text they write themselves.
 * Views reach the host through the callback interface, whose default methods throw, so a host must
 * override every method its views call.
 */
package app.vault.field;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.device.di.Router;
import i.h.c.h.h9.field.DateGranularity;
import i.h.c.h.h9.field.ExpiryDirection;
import i.h.c.h.h9.field.VaultField;

import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;

public abstract class VaultItemFieldBaseView extends LinearLayout {
    /**
     * Plain flag; changing it through setErrorState also runs the onErrorStateChanged hook.
     */
    public boolean errorState;
    private VaultField fieldInfo;
    public VaultItemFieldBaseViewInterface vaultItemFieldBaseViewInterface;
    public ValueChangeListener valueChangeListener;
    /**
     * Set by subclasses around their own text writes so their text watchers can tell code changes
     * from user edits; nothing here resets it.
     */
    public boolean valueChangedFromCode;
    /**
     * getClass() gives the runtime subclass, so a date field logs as "DateFieldView".
     */
    public final String logTag = getClass().getSimpleName();

    public VaultItemFieldBaseView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * Subclasses call this first in their overrides; it ends by tagging the view with the current
     * field label.
     */
    public void initView() {
        String str = getLOG_TAG();
        Intrinsics.checkNotNullExpressionValue(str, "LOG_TAG");
        // The log message is built but not emitted
        StringBuilder sb = new StringBuilder();
        sb.append("initView ");
        VaultField vaultField = this.fieldInfo;
        String str2 = null;
        sb.append(vaultField != null ? vaultField.getFieldName() : null);
        sb.append(' ');
        VaultField vaultField2 = this.fieldInfo;
        if (vaultField2 != null) {
            str2 = vaultField2.getFieldLabel();
        }
        sb.append(str2);
        sb.toString();
        setIdByField(this.fieldInfo);
    }

    public final boolean getErrorState() {
        return this.errorState;
    }

    public final VaultField getFieldInfo() {
        return this.fieldInfo;
    }

    public String getLOG_TAG() {
        return this.logTag;
    }

    public final ValueChangeListener getValueChangeListener() {
        return this.valueChangeListener;
    }

    public final boolean getValueChangedFromCode() {
        return this.valueChangedFromCode;
    }

    public final VaultItemFieldBaseViewInterface getVaultItemFieldBaseViewInterface() {
        return this.vaultItemFieldBaseViewInterface;
    }

    /**
     * Stores the flag before calling the hook, so an override of onErrorStateChanged reads the new
     * value.
     */
    public final void setErrorState(boolean errorState) {
        this.errorState = errorState;
        onErrorStateChanged();
    }

    /**
     * Order matters: the descriptor is stored before initView, which reads it; calling this again
     * reruns initView.
     */
    public final void setFieldInfo(VaultField field) {
        this.fieldInfo = field;
        initView();
    }

    /**
     * Uses the field label as the view tag, or an empty string when the field or its label is
     * null; the factory calls it before any descriptor is set.
     */
    public final void setIdByField(VaultField field) {
        String fieldLabel;
        if (field == null || (fieldLabel = field.getFieldLabel()) == null) {
            fieldLabel = "";
        }
        setTag(fieldLabel);
    }

    public final void setValueChangeListener(ValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }

    public final void setValueChangedFromCode(boolean valueChangedFromCode) {
        this.valueChangedFromCode = valueChangedFromCode;
    }

    public final void setVaultItemFieldBaseViewInterface(VaultItemFieldBaseViewInterface vaultItemFieldBaseViewInterface) {
        this.vaultItemFieldBaseViewInterface = vaultItemFieldBaseViewInterface;
    }

    public static void getLOG_TAG$annotations() {
    }

    /**
     * Empty hook for subclasses, run after every setErrorState.
     */
    public void onErrorStateChanged() {
    }

    public void resetState() {
    }

    /**
     * Subclasses may return null for an empty field, as the date view does.
     */
    public abstract String getValue();

    public abstract void setValue(String value);

    /**
     * Callbacks from field views to their host; every default method checks its non-null arguments
     * and then throws IllegalAccessException, so a host overrides the ones its fields use.
     */
    public interface VaultItemFieldBaseViewInterface {
        default void cardNumberChanged(String field) {
            InterfaceDefaults.cardNumberChanged(this, field);
        }

        default void copyToClipBoard(String field) {
            InterfaceDefaults.copyToClipBoard(this, field);
        }

        default void generatePasswordRequest(String field) {
            InterfaceDefaults.generatePasswordRequest(this, field);
        }

        default Long getRecordCreateDate() {
            return InterfaceDefaults.getRecordCreateDate(this);
        }

        default Long getRecordUpdateDate() {
            return InterfaceDefaults.getRecordUpdateDate(this);
        }

        /**
         * The default checks field, date and pick type for null but not the direction, which may
         * be null.
         */
        default void openSelectDateRequest(String field, Calendar currentFieldDate, ExpiryDirection direction, DateGranularity pickType) {
            InterfaceDefaults.openSelectDateRequest(this, field, currentFieldDate, direction, pickType);
        }

        default void openSelectorRequest(String field) {
            InterfaceDefaults.openSelectorRequest(this, field);
        }

        default void openSelectorSettingsExpired() {
            InterfaceDefaults.openSelectorSettingsExpired(this);
        }

        default boolean passwordExist() {
            return InterfaceDefaults.passwordExist(this);
        }

        default void tagInputChanged(String text) {
            InterfaceDefaults.tagInputChanged(this, text);
        }

        default void tagInputFocusChanged(boolean focused) {
            InterfaceDefaults.tagInputFocusChanged(this, focused);
        }

        default void typeChanged(String field) {
            InterfaceDefaults.typeChanged(this, field);
        }

        /**
         * Static bodies for the interface defaults; each ends in sneakyThrow, so no default
         * returns normally, the date getters included.
         */
        final class InterfaceDefaults {
            public static void cardNumberChanged(VaultItemFieldBaseViewInterface vaultItemFieldBaseViewInterface, String field) {
                Intrinsics.checkNotNullParameter(field, "field");
                throw sneakyThrow(new IllegalAccessException("not implement"));
            }

            public static void copyToClipBoard(VaultItemFieldBaseViewInterface vaultItemFieldBaseViewInterface, String field) {
                Intrinsics.checkNotNullParameter(field, "field");
                throw sneakyThrow(new IllegalAccessException("not implement"));
            }

            public static void generatePasswordRequest(VaultItemFieldBaseViewInterface vaultItemFieldBaseViewInterface, String field) {
                Intrinsics.checkNotNullParameter(field, "field");
                throw sneakyThrow(new IllegalAccessException("not implement"));
            }

            public static Router getRecordDetails(VaultItemFieldBaseViewInterface vaultItemFieldBaseViewInterface) {
                throw sneakyThrow(new IllegalAccessException("not implement"));
            }

            public static Long getRecordCreateDate(VaultItemFieldBaseViewInterface vaultItemFieldBaseViewInterface) {
                throw sneakyThrow(new IllegalAccessException("not implement"));
            }

            public static Long getRecordUpdateDate(VaultItemFieldBaseViewInterface vaultItemFieldBaseViewInterface) {
                throw sneakyThrow(new IllegalAccessException("not implement"));
            }

            public static void openSelectDateRequest(VaultItemFieldBaseViewInterface vaultItemFieldBaseViewInterface, String field, Calendar currentFieldDate, ExpiryDirection direction, DateGranularity pickType) {
                Intrinsics.checkNotNullParameter(field, "field");
                Intrinsics.checkNotNullParameter(currentFieldDate, "currentFieldDate");
                Intrinsics.checkNotNullParameter(pickType, "pickType");
                throw sneakyThrow(new IllegalAccessException("not implement"));
            }

            public static void openSelectorRequest(VaultItemFieldBaseViewInterface vaultItemFieldBaseViewInterface, String field) {
                Intrinsics.checkNotNullParameter(field, "field");
                throw sneakyThrow(new IllegalAccessException("not implement"));
            }

            public static void openSelectorSettingsExpired(VaultItemFieldBaseViewInterface vaultItemFieldBaseViewInterface) {
                throw sneakyThrow(new IllegalAccessException("not implement"));
            }

            public static boolean passwordExist(VaultItemFieldBaseViewInterface vaultItemFieldBaseViewInterface) {
                throw sneakyThrow(new IllegalAccessException("not implement"));
            }

            public static void tagInputChanged(VaultItemFieldBaseViewInterface vaultItemFieldBaseViewInterface, String text) {
                Intrinsics.checkNotNullParameter(text, "text");
                throw sneakyThrow(new IllegalAccessException("not implement"));
            }

            public static void tagInputFocusChanged(VaultItemFieldBaseViewInterface vaultItemFieldBaseViewInterface, boolean focused) {
                throw sneakyThrow(new IllegalAccessException("not implement"));
            }

            public static void typeChanged(VaultItemFieldBaseViewInterface vaultItemFieldBaseViewInterface, String field) {
                Intrinsics.checkNotNullParameter(field, "field");
                throw sneakyThrow(new IllegalAccessException("not implement"));
            }

            // Rethrows a checked exception without declaring it
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // The cast to T is unchecked and erased, so the original checked exception is
                // thrown as is; the RuntimeException return type only lets callers write throw
                // sneakyThrow(...).
                throw (T) thrown;
            }
        }
    }

    /**
     * Receives the old and new string values of a field.
     */
    public interface ValueChangeListener {
        void onValueChanged(String oldValue, String newValue);
    }
}
