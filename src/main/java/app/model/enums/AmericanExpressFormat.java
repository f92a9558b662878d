/*
 * Kotlin function object that returns the digit grouping "4-6-5" for American Express numbers; the
 * length argument is ignored, and the groups total 15 digits.
 */
package app.model.enums;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AmericanExpressFormat extends Lambda<String> implements Function1<Integer, String> {
    public static final AmericanExpressFormat INSTANCE = new AmericanExpressFormat();

    public AmericanExpressFormat() {
        super(1);
    }

    @Override
    public String invoke(Integer length) {
        return invoke(length.intValue());
    }

    public final String invoke(int length) {
        return "4-6-5";
    }
}
