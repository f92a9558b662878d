/*
 * Stateless RxJava function that runs each KSResponse through GaldeNorManager.passResponse and
 * emits that same response. Because it holds no state, one shared INSTANCE serves every caller.
 */
package app.galdenor;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSResponse;

import io.reactivex.functions.Function;

import org.jetbrains.annotations.NotNull;

public final class KSResponseChecker implements Function<KSResponse, KSResponse> {
    public static final KSResponseChecker INSTANCE = new KSResponseChecker();

    @Override
    @NotNull
    public final KSResponse apply(@NotNull KSResponse it) {
        GaldeNorManager.passResponse(it);
        return it;
    }
}
