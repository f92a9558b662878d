/*
 * Builds the field views for a vault item from its field list. Conflict mode takes precedence over
 * everything, then read-only mode gives one view type for all fields, and only editable mode picks
 * a view by field type. Views are tagged with the field label but get no descriptor here, so their
 * initView runs only once setFieldInfo is called on them.
 */
package app.vault.field;

import android.content.Context;

import com.dordezo.passwarden.ui.customview.vaultitemfield.VaultItemFieldSettingsExpired;
import com.dordezo.passwarden.ui.customview.vaultitemfield.VaultItemFieldTags;

import i.h.c.h.h9.field.FieldType;
import i.h.c.h.h9.field.VaultField;

import java.util.ArrayList;
import java.util.List;

public final class VaultItemFieldFactory {
    public static final VaultItemFieldFactory INSTANCE = new VaultItemFieldFactory();

    /**
     * Bit 8 of mask resets isConflict to false; the other arguments pass through.
     */
    public static ArrayList createViews$default(VaultItemFieldFactory vaultItemFieldFactory, Context context, List list, boolean isEditable, boolean isConflict, int mask, Object obj) {
        if ((mask & 8) != 0) {
            isConflict = false;
        }
        return vaultItemFieldFactory.createViews(context, list, isEditable, isConflict);
    }

    /**
     * A null context or list yields an empty list. Fields of UNKNOWN type, and types with no view,
     * are skipped, so the result can be shorter than the input and indexes need not line up.
     */
    public final ArrayList<VaultItemFieldBaseView> createViews(Context context, List<VaultField> fields, boolean isEditable, boolean isConflict) {
        ArrayList<VaultItemFieldBaseView> vaultItemFieldViews = new ArrayList<>();
        if (context == null || fields == null) {
            return vaultItemFieldViews;
        }
        for (VaultField field : fields) {
            if (field.getType() != FieldType.UNKNOWN) {
                VaultItemFieldBaseView vaultItemFieldBaseViewCreateViewForType = createViewForType(context, field.getType(), isEditable, isConflict);
                if (vaultItemFieldBaseViewCreateViewForType != null) {
                    vaultItemFieldBaseViewCreateViewForType.setIdByField(field);
                    vaultItemFieldViews.add(vaultItemFieldBaseViewCreateViewForType);
                }
            }
        }
        return vaultItemFieldViews;
    }

    public final VaultItemFieldBaseView createViewForType(Context context, FieldType fieldType, boolean isEditable, boolean isConflict) {
        VaultItemFieldBaseView viewFieldText;
        // Conflict and read-only modes ignore the field type, so even a type with no editable view
        // gets a view there.
        if (isConflict) {
            return new ConflictFieldView(context, null, 0);
        }
        if (!isEditable) {
            return new VaultFieldViewMode(context, null, 0);
        }
        switch (fieldType) {
            case TEXT:
            case PHONE:
            case EMAIL:
            case URL:
            case PASSWORD:
            case NUMBER:
            case CARD:
            case TEXTAREA:
                // All these text-like types share one view class.
                viewFieldText = new VaultFieldTextView(context, null, 0);
                break;
            case SELECT:
                viewFieldText = new SelectFieldView(context, null, 0, 6, null);
                break;
            case DATE:
                viewFieldText = new DateFieldView(context, null, 0, 6, null);
                break;
            case TAGS:
                viewFieldText = new VaultItemFieldTags(context, null, 0);
                break;
            case SETTINGS_EXPIRED:
                viewFieldText = new VaultItemFieldSettingsExpired(context, null, 0);
                break;
            // Any other type returns null, which createViews skips.
            default:
                viewFieldText = null;
                break;
        }
        return viewFieldText;
    }
}
