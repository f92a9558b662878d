/*
 * Single-method callback for handing one int value to a listener.
 */
package ema.util.callbacks;

public interface IntValueCallback {
    void onValue(int value);
}
