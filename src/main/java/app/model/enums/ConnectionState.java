/*
 * Three connection states, each tied to a fixed integer code, with a lookup that turns a stored
 * code back into a state.
 */
package app.model.enums;

public enum ConnectionState {
    NOT_PW(1),
    PW(2),
    CONNECTED(3);

    public static final ConnectionStateLookup LOOKUP = new ConnectionStateLookup();
    public static final ConnectionState[] getAll() {
        return new ConnectionState[]{NOT_PW, PW, CONNECTED};
    }

    public final int code;

    public final int getCode() {
        return this.code;
    }

    public static final class ConnectionStateLookup {
        public ConnectionStateLookup() {
        }

        /**
         * Linear scan of values(); a code outside 1..3, such as 0 or 4, falls back to NOT_PW
         * rather than null.
         */
        public final ConnectionState findByCode(int i) {
            ConnectionState[] values = ConnectionState.values();
            for (ConnectionState connectionState : values) {
                if (connectionState.getCode() == i) {
                    return connectionState;
                }
            }
            return ConnectionState.NOT_PW;
        }
    }

    ConnectionState(int i) {
        this.code = i;
    }
}
