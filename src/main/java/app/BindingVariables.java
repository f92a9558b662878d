package app;

/**
 * The variables of the app's data-binding layouts (data binding's generated BR, under this name).
 */
public class BindingVariables {
    public static final int fragment = 1;
}
