package app;

public final class  Constants {
    /**
     * These markers are null, so test them with null checks rather than isEmpty.
     */
    public final static String EMPTY_VALUE = null;
    public final static String EMPTY_TOKEN = null;
    public final static Boolean DEFAULT_ENABLED = false;
}
