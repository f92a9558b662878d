/*
 * Function object that, when enabled, copies the router's four animations into the enter, exit,
 * pop-enter and pop-exit slots of the given fragment transaction, and otherwise does nothing. Its
 * invoke casts the argument to FragmentTransaction and returns Unit.
 */
package app.device.di;

import androidx.fragment.app.FragmentTransaction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class ExitAnimation extends Lambda implements Function1 {

    public final boolean enabled;

    public final Router router;

    public final void applyExitAnimation(@NotNull FragmentTransaction fragmentTransaction) {
        Intrinsics.checkNotNullParameter(fragmentTransaction, "fragmentTransaction");
        // A disabled instance leaves whatever animations the transaction already had.
        if (enabled) {
            fragmentTransaction.setCustomAnimations(((Number)Router.getAnimations(router)[0]).intValue(), ((Number)Router.getAnimations(router)[1]).intValue(), ((Number)Router.getAnimations(router)[2]).intValue(), ((Number)Router.getAnimations(router)[3]).intValue());
        }

    }

    @Override
    public Object invoke(Object transaction) {
        this.applyExitAnimation((FragmentTransaction)transaction);
        return Unit.INSTANCE;
    }


    public ExitAnimation(boolean $enabled, Router router) {
        super(1);
        this.enabled = $enabled;
        this.router = router;
    }
}
