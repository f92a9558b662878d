/*
 * Exposes a companion whose argumentsOf returns a ManageUserAccessFragment's argument Bundle
 * unchanged, so callers see exactly what the fragment stores.
 */
package app.vault.useraccess.role;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.vault.manageuseraccess.ManageUserAccessFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class UserRoleArguments {

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public final Bundle argumentsOf(ManageUserAccessFragment manageUserAccessFragment) {
            Bundle args = manageUserAccessFragment.getArguments();
            return args;
        }

        /**
         * The marker is ignored; this only delegates to the no-argument constructor.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
