/*
 * Reports build flavor flags, each by comparing two fixed string literals. With the literals as
 * written, getGooglePlay returns true and getDebugBuild, getStandalone, getApiDev and getApiRc all
 * return false, whoever calls them.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

public final class BuildVariant {
    public static final BuildVariant INSTANCE = new BuildVariant();

    public final boolean getDebugBuild() {
        return Intrinsics.areEqual("release", "debug");
    }

    public final boolean getStandalone() {
        return Intrinsics.areEqual("googlePlay", "standalone");
    }

    public final boolean getGooglePlay() {
        return Intrinsics.areEqual("googlePlay", "googlePlay");
    }

    public final boolean getApiDev() {
        return Intrinsics.areEqual("apiProd", "apiDev");
    }

    public final boolean getApiRc() {
        return Intrinsics.areEqual("apiProd", "apiRc");
    }
}
