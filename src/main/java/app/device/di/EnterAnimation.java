/*
 * One-argument function object that always sets custom animations on a fragment transaction. When
 * enabled, the enter and pop-exit slots get slide-in-from-right and slide-out-to-right animations,
 * while the exit and pop-enter slots still come from the router's array. When disabled, all four
 * slots come from that array.
 */
package app.device.di;

import androidx.fragment.app.FragmentTransaction;

import com.dordezo.passwarden.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class EnterAnimation extends Lambda implements Function1 {

   public final boolean enabled;

    public final Router router;

    public final void applyEnterAnimation(@NotNull FragmentTransaction fragmentTransaction) {
        Intrinsics.checkNotNullParameter(fragmentTransaction, "fragmentTransaction");
        // Router array indexes 0 to 3 map to enter, exit, pop-enter and pop-exit, so only indexes
        // 0 and 3 are ever replaced.
        fragmentTransaction.setCustomAnimations(enabled ? R.anim.slide_in_from_right_with_alpha : ((Number)Router.getAnimations(router)[0]).intValue(), ((Number)Router.getAnimations(router)[1]).intValue(), ((Number)Router.getAnimations(router)[2]).intValue(), enabled ? R.anim.slide_out_to_right_with_alpha : ((Number)Router.getAnimations(router)[3]).intValue());
    }

    @Override
    public Object invoke(Object transaction) {
        this.applyEnterAnimation((FragmentTransaction)transaction);
        return Unit.INSTANCE;
    }

    public EnterAnimation(boolean $enabled, Router router) {
        super(1);
        this.enabled = $enabled;
        this.router = router;
    }
}
