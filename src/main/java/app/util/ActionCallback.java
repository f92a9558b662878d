/*
 * Callback contract with one method that takes nothing and returns nothing.
 */
package app.util;

public interface ActionCallback {
    void onAction();
}
