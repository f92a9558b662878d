/*
 * Four lease states; all() returns a new array of them in declaration order.
 */
package app.lease.state;

public enum LeaseState {
    Available,
    Unavailable,
    Losing,
    Lost;

   public static final LeaseState[] all() {
        return new LeaseState[]{Available, Unavailable, Losing, Lost};
    }
}
