/*
 * Kotlin function object that returns the grouping "4-6-4" for Diners Club numbers whatever length
 * is passed; the groups total 14 digits.
 */
package app.model.enums;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DinersClubFormat extends Lambda<String> implements Function1<Integer, String> {
    public static final DinersClubFormat INSTANCE = new DinersClubFormat();

    public DinersClubFormat() {
        super(1);
    }

    @Override
    public String invoke(Integer length) {
        return invoke(length.intValue());
    }

    public final String invoke(int length) {
        return "4-6-4";
    }
}
