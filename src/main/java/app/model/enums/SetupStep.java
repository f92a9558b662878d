/*
 * Setup steps with ordered integer codes, plus a lookup from code to step.
 */
package app.model.enums;

public  enum SetupStep {
    UNKNOWN(-1),
    AUTOFILL(0),
    AUTOLOCK(1),
    FINGERPRINT(2),
    IMPORT(3),
    OTHER_PLATFORMS(4),
    NEW_ITEM(5),
    /**
     * FINISH uses Integer.MAX_VALUE, so its code is greater than every other code here.
     */
    FINISH(Integer.MAX_VALUE);
    public static final SetupStepLookup LOOKUP = new SetupStepLookup();
    public static final SetupStep[] getAll() {
        return new SetupStep[]{UNKNOWN, AUTOFILL, AUTOLOCK, FINGERPRINT, IMPORT, OTHER_PLATFORMS, NEW_ITEM, FINISH};
    }

    public final int code;

    SetupStep(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }

    public static final class SetupStepLookup {
        public SetupStepLookup() {
        }

        /**
         * Returns UNKNOWN for any unmatched code, for example 6, which lies between NEW_ITEM's 5
         * and FINISH's code.
         */
        public final SetupStep findByCode(int i) {
            SetupStep[] values = SetupStep.values();
            for (SetupStep setupStep : values) {
                if (setupStep.getCode() == i) {
                    return setupStep;
                }
            }
            return SetupStep.UNKNOWN;
        }

    }
}
