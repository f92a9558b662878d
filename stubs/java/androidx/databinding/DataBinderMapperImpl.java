// Stands in for the data-binding runtime's generated part (the DataBinderMapperImpl the data-binding compiler writes into this package), which no build tool makes here.
package androidx.databinding;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * The binding class of each layout that has one, by the layout's name. A binding class is made
 * with its (DataBindingComponent, View) constructor.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final Map<String, String> BINDINGS = new HashMap<>();

    static {
        BINDINGS.put("ema_fragment_auth", "com.dordezo.sdk.emaui.databinding.FragmentAuthBindingImpl");
        BINDINGS.put("ema_layout_terms", "com.dordezo.sdk.emaui.databinding.EmaLayoutTermsBindingImpl");
        BINDINGS.put("ema_fragment_simple_webview", "app.databinding.ErrorWebLayoutBinding");
        BINDINGS.put("ema_fragment_onboarding", "app.databinding.OnboardingLayoutBinding");
        BINDINGS.put("ema_fragment_ema_tfa", "app.databinding.TfaLayoutBinding");
        BINDINGS.put("ema_fragment_reg_password", "app.databinding.RegistrationLayoutBinding");
        BINDINGS.put("ema_fragment_ema_email_confirm", "com.dordezo.sdk.emaui.databinding.EmaEmailConfirmBinding");
        BINDINGS.put("ema_fragment_ema_pass_recovery", "com.dordezo.sdk.emaui.databinding.EmaPassRecoveryBinding");
        BINDINGS.put("ema_tfa_methods_bottom_sheet", "com.dordezo.sdk.emaui.databinding.EmaTfaMethodsBottomSheetBinding");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        final String bindingClass = BINDINGS.get(view.getResources().getResourceEntryName(layoutId));
        if (bindingClass == null) {
            return null;
        }
        try {
            return (ViewDataBinding) Class.forName(bindingClass)
                    .getConstructor(DataBindingComponent.class, View.class)
                    .newInstance(bindingComponent, view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot bind layout " + layoutId + " with " + bindingClass, e);
        }
    }
}
