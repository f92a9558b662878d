/*
 * Lists card networks, each pairing a string label, the digit counts it accepts and a formatter
 * that turns a number length into a dash-separated group pattern. The formatter receives the
 * length, so MAESTRO.getFormatter().invoke(14) yields "4-6-5" while most types return a fixed
 * pattern.
 */
package app.model.enums;

import kotlin.jvm.functions.Function1;

public enum CardType {
    VISA("visa", new int[]{13, 14, 15, 16, 17, 18, 19}, VisaFormat.INSTANCE),
    MASTERCARD("mastercard", new int[]{16}, MastercardFormat.INSTANCE),
    AMERICAN_EXPRESS("american_express", new int[]{15}, AmericanExpressFormat.INSTANCE),
    DISCOVER("discover", new int[]{16, 17, 18, 19}, DiscoverFormat.INSTANCE),
    DINERS_CLUB("diners_club", new int[]{14}, DinersClubFormat.INSTANCE),
    /**
     * DINERS_CLUB, DINERS_CLUB_US_CANADA and CARTE_BLANCHE all share the label "diners_club", so
     * the label alone does not identify one constant.
     */
    DINERS_CLUB_US_CANADA("diners_club", new int[]{16}, DinersClubUsCanadaFormat.INSTANCE),
    CARTE_BLANCHE("diners_club", new int[]{14}, CarteBlancheFormat.INSTANCE),
    JCB("jcb", new int[]{16, 17, 18, 19}, JcbFormat.INSTANCE),
    MAESTRO("maestro", new int[]{12, 13, 14, 15, 16, 17, 18, 19}, MaestroFormat.INSTANCE),
    VISA_ELECTRON("visa_electron", new int[]{16}, VisaElectronFormat.INSTANCE),
    LASER("laser", new int[]{16, 17, 18, 19}, LaserFormat.INSTANCE),
    UNION_PAY("union_pay", new int[]{16, 17, 18, 19}, UnionPayFormat.INSTANCE);
    
    public final Function1<Integer, String> formatter;
    public final String label;
    public final int[] lengths;

    CardType(String label, int[] lengths, Function1<? super Integer, String> formatter) {
        this.label = label;
        this.lengths = lengths;
        // The cast narrows the wildcard parameter type so the stored formatter can be invoked with
        // an Integer.
        this.formatter = (Function1<Integer, String>) formatter;
    }

    public final String getLabel() {
        return this.label;
    }

    public final int[] getLengths() {
        return this.lengths;
    }

    public final Function1<Integer, String> getFormatter() {
        return this.formatter;
    }
}
