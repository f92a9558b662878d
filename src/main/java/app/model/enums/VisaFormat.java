/*
 * Kotlin function object that returns the grouping "4-4-4-4" for Visa numbers whatever length is
 * passed; the groups total 16 digits.
 */
package app.model.enums;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class VisaFormat extends Lambda<String> implements Function1<Integer, String> {
    public static final VisaFormat INSTANCE = new VisaFormat();

    public VisaFormat() {
        super(1);
    }

    @Override
    public String invoke(Integer length) {
        return invoke(length.intValue());
    }

    public final String invoke(int length) {
        return "4-4-4-4";
    }
}
