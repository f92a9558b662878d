/*
 * Chooses a Maestro digit grouping from the length: up to 13 gives "4-4-5", 14 or 15 gives
 * "4-6-5", 16 gives "4-4-4-4", and 17 or more gives "4-4-4-4-3", which totals 19 digits.
 */
package app.model.enums;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MaestroFormat extends Lambda<String> implements Function1<Integer, String> {
    public static final MaestroFormat INSTANCE = new MaestroFormat();

    public MaestroFormat() {
        super(1);
    }

    @Override
    public String invoke(Integer length) {
        return invoke(length.intValue());
    }

    public final String invoke(int length) {
        return length <= 13 ? "4-4-5" : length <= 15 ? "4-6-5" : length <= 16 ? "4-4-4-4" : "4-4-4-4-3";
    }
}
