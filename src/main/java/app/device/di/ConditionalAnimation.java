/*
 * One-argument function object that applies this router's four custom animations to a fragment
 * transaction, but only when enabled was true at construction; otherwise the transaction is left
 * unchanged. invoke casts its argument to FragmentTransaction and returns Unit to satisfy
 * Function1.
 */
package app.device.di;

import androidx.fragment.app.FragmentTransaction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class ConditionalAnimation extends Lambda implements Function1 {

    public final boolean enabled;

    public final Router router;

    public final void applyConditionalAnimation(@NotNull FragmentTransaction fragmentTransaction) {
        Intrinsics.checkNotNullParameter(fragmentTransaction, "fragmentTransaction");
        if (enabled) {
            // Indexes 0 to 3 fill the enter, exit, pop-enter and pop-exit slots in that order, so
            // the array from Router.getAnimations must hold at least four numbers.
            fragmentTransaction.setCustomAnimations(((Number)Router.getAnimations(router)[0]).intValue(), ((Number)Router.getAnimations(router)[1]).intValue(), ((Number)Router.getAnimations(router)[2]).intValue(), ((Number)Router.getAnimations(router)[3]).intValue());
        }

    }

    @Override
    public Object invoke(Object transaction) {
        this.applyConditionalAnimation((FragmentTransaction)transaction);
        return Unit.INSTANCE;
    }


    public ConditionalAnimation(boolean $enabled, Router router) {
        super(1);
        this.enabled = $enabled;
        this.router = router;
    }
}
