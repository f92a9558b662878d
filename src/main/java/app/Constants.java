package app;

public final class  Constants {
    /**
     * These markers are null, so test them with null checks rather than isEmpty.
     */
    public final static String EMPTY_VALUE = null;
    public final static String EMPTY_TOKEN = null;
    public final static Boolean DEFAULT_ENABLED = false;
    /** Debug builds' prefill of the lock screen's password; release builds never read it. */
    public final static String DEBUG_PASSWORD = null;
}
