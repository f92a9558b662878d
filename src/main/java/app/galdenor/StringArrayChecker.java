/*
 * Stateless RxJava function that runs a String array through GaldeNorManager.toCheckedArray,
 * ignores the result and emits the original array.
 */
package app.galdenor;

import io.reactivex.functions.Function;

import org.jetbrains.annotations.NotNull;

public final class StringArrayChecker implements Function<String[], String[]> {
    public static final StringArrayChecker INSTANCE = new StringArrayChecker();

    @Override
    public final String[] apply(@NotNull String[] it) {
        GaldeNorManager.toCheckedArray(it);
        return it;
    }
}
