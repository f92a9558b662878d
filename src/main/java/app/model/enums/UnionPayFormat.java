/*
 * Returns "4-4-4-4" for lengths up to 16 and "6-13" for anything longer, so both 17 and 19 get the
 * split that totals 19 digits.
 */
package app.model.enums;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class UnionPayFormat extends Lambda<String> implements Function1<Integer, String> {
    public static final UnionPayFormat INSTANCE = new UnionPayFormat();

    public UnionPayFormat() {
        super(1);
    }

    @Override
    public String invoke(Integer length) {
        return invoke(length.intValue());
    }

    public final String invoke(int length) {
        return length <= 16 ? "4-4-4-4" : "6-13";
    }
}
