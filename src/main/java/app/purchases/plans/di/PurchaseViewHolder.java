/*
 * Binds one purchase plan, wrapped in an AdditionalInfoObject, onto a list card. The constructor
 * looks up the card, its content layout and five text views once, and bind fills them from the
 * model's PurchaseInfo. Title and body are resolved as string resources by name, the price is
 * built from the currency symbol and amount, and the period line appears only when a label exists.
 * The best-choice flag picks one of two full sets of styling, so a reused holder gets its stroke,
 * badge, margin and text size rewritten on each bind.
 */
package app.purchases.plans.di;

import android.annotation.SuppressLint;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.card.MaterialCardView;
import com.dordezo.passwarden.R;

import ema.util.ViewUtils;
import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.PurchaseInfo;
import app.ui.recycler.BaseViewHolder;
import app.ui.recycler.OnItemClickListener;
import app.util.ExtensionsKt;
import app.util.ResourceStrings;
import app.util.UiHelper;

public final class PurchaseViewHolder extends BaseViewHolder<AdditionalInfoObject<PurchaseInfo>> {
    /**
     * View references are looked up once in the constructor and kept, so bind does no findViewById
     * calls.
     */
    public MaterialCardView cardView;
    public LinearLayout contentLayout;
    public TextView titleView;
    public TextView textView;
    public TextView priceView;
    public TextView periodView;
    public TextView bestChoiceView;

    public PurchaseViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView, listener);

        // A missing id leaves the field null and bind would then throw; a view of another type
        // throws ClassCastException here at construction.
        View cardViewItem = itemView.findViewById(R.id.rootMCV);
        cardView = (MaterialCardView) cardViewItem;
        View contentLayoutItem = itemView.findViewById(R.id.rootLL);
        contentLayout = (LinearLayout) contentLayoutItem;
        View titleViewItem = itemView.findViewById(R.id.titleTV);
        titleView = (TextView) titleViewItem;
        View textViewItem = itemView.findViewById(R.id.textTV);
        textView = (TextView) textViewItem;
        View priceViewItem = itemView.findViewById(R.id.priceTV);
        priceView = (TextView) priceViewItem;
        View periodViewItem = itemView.findViewById(R.id.periodTV);
        periodView = (TextView) periodViewItem;
        View bestChoiceViewItem = itemView.findViewById(R.id.bestChoiceTV);
        bestChoiceView = (TextView) bestChoiceViewItem;
    }

    @SuppressLint("SetTextI18n")
    public void bind(AdditionalInfoObject<PurchaseInfo> model) {
        // A null model returns before touching any view, so the card keeps whatever the previous
        // bind left on it.
        if (model == null) return;

        // default-argument bridge: mask 2 keeps the default of the flag argument
        titleView.setText(ResourceStrings.getStringByName$default(ResourceStrings.INSTANCE, model.getData().getTitle(), false, new Object[0], 2, null));
        textView.setText(ResourceStrings.getStringByName$default(ResourceStrings.INSTANCE, model.getData().getText(), false, new Object[0], 2, null));
        // Symbol and amount are joined by one space, e.g. symbol "$" and price 4.99 give "$ 4.99";
        // the SetTextI18n suppression on bind covers this concatenation.
        priceView.setText(model.getData().getCurrency().getSymbol() + " " + model.getData().getPrice());

        CharSequence billingPeriod = model.getData().getBillingPeriodLabel();
        // Both branches set visibility explicitly because a recycled holder may still show the
        // period of an earlier plan; null and empty labels are treated alike.
        if (billingPeriod == null || billingPeriod.length() == 0) {
            ViewUtils.hide(periodView);
        } else {
            periodView.setText(billingPeriod);
            ViewUtils.show(periodView);
        }

        // Both branches set stroke width, stroke color, badge visibility, top margin and title and
        // price sizes, so switching a reused card between the two kinds leaves nothing of the
        // other style.
        if (model.isBestChoice()) {
            cardView.setStrokeWidth((int) UiHelper.INSTANCE.dpToPx(2f));
            cardView.setStrokeColor(ContextCompat.getColor(cardView.getContext(), R.color.accent_main));
            ViewUtils.show(bestChoiceView);

            // mask 13 keeps the defaults of every margin except the top one
            ExtensionsKt.setMargins(contentLayout, 0, 0, 0, 0, 13, null);

            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
            priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);

            cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.getContext(), R.color.purchase_item_bg));
        } else {
            cardView.setStrokeWidth((int) UiHelper.INSTANCE.dpToPx(1f));
            cardView.setStrokeColor(ContextCompat.getColor(cardView.getContext(), R.color.purchase_item_stroke));
            ViewUtils.hide(bestChoiceView);
            // Here the top margin is the purchase_item_margin_top_bottom dimension in pixels,
            // while the best-choice branch sets it to 0.
            ExtensionsKt.setMargins(contentLayout, 0, contentLayout.getContext().getResources().getDimensionPixelSize(R.dimen.purchase_item_margin_top_bottom), 0, 0, 13, null);

            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
            priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);

            // Even positions get purchase_item_bg and odd ones purchase_item_bg_second, so
            // positions 0, 1, 2 give bg, second, bg. When the holder has no position,
            // getBindingAdapterPosition returns -1; -1 % 2 is -1 in Java, no case matches and the
            // background keeps its previous color.
            switch (getBindingAdapterPosition() % 2) {
                case 0:
                    cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.getContext(), R.color.purchase_item_bg));
                    break;
                case 1:
                    cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.getContext(), R.color.purchase_item_bg_second));
                    break;
            }
        }
    }
}
