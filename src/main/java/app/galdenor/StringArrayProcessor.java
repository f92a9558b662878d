/*
 * Stateless RxJava function that runs a String array through GaldeNorManager.toValidatedArray,
 * ignores the result and emits the original array.
 */
package app.galdenor;

import io.reactivex.functions.Function;

import org.jetbrains.annotations.NotNull;

public final class StringArrayProcessor implements Function<String[], String[]> {
    public static final StringArrayProcessor INSTANCE = new StringArrayProcessor();

    @Override
    public final String[] apply(@NotNull String[] it) {
        GaldeNorManager.toValidatedArray(it);
        return it;
    }
}
