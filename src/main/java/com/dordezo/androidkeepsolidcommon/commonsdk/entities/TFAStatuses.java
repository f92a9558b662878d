/*
 * Parses the server's second-factor report into an ordered list of method types and a map from
 * type to State, and carries both between components as a Parcelable. The JSON and Parcel
 * constructors fill the same two collections. writeToParcel writes a count followed by its entries
 * for each collection, in the order the Parcel constructor reads them back. isMethodAvailable
 * combines both: a method must be listed, and any state it has must be active.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account's second sign-in factors as the server reports them with a 603 or 607 answer:
 * "methods_active", the method types in the server's order, and "methods_state", each method's
 * state keyed by its type.
 */
public class TFAStatuses implements Parcelable {

    public static final Creator<TFAStatuses> CREATOR = new Creator<TFAStatuses>() {
        @Override
        public TFAStatuses createFromParcel(Parcel source) {
            return new TFAStatuses(source);
        }

        @Override
        public TFAStatuses[] newArray(int size) {
            return new TFAStatuses[size];
        }
    };

    /**
     * Keeps the server's order, which equals compares too.
     */
    private final ArrayList<Integer> methodsActive = new ArrayList<>();
    /**
     * Keyed by method type; a listed method may have no entry here.
     */
    private final HashMap<Integer, State> stateMapping = new HashMap<>();

    public TFAStatuses() {
    }

    /**
     * Throws JSONException when an entry of "methods_active" is not an integer or a
     * "methods_state" value is not an object; a key that is not a number throws
     * NumberFormatException from parseInt instead.
     */
    public TFAStatuses(JSONObject json) throws JSONException {
        final JSONArray methods = json.optJSONArray("methods_active");
        if (methods != null) {
            for (int i = 0; i < methods.length(); i++) {
                methodsActive.add(methods.getInt(i));
            }
        }
        final JSONObject states = json.optJSONObject("methods_state");
        if (states != null) {
            final Iterator<String> keys = states.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                final JSONObject state = states.getJSONObject(key);
                // Missing state fields default to false, false and 0.
                stateMapping.put(Integer.parseInt(key), new State(
                        state.optBoolean("is_active"),
                        state.optBoolean("is_enabled"),
                        state.optInt("activates_in")));
            }
        }
    }

    /**
     * Mirrors writeToParcel: a method count and that many ints, then a state count and per state
     * its type, two flag bytes and the seconds.
     */
    protected TFAStatuses(Parcel in) {
        final int methodCount = in.readInt();
        for (int i = 0; i < methodCount; i++) {
            methodsActive.add(in.readInt());
        }
        final int stateCount = in.readInt();
        for (int i = 0; i < stateCount; i++) {
            final int type = in.readInt();
            stateMapping.put(type, new State(in.readByte() != 0, in.readByte() != 0, in.readInt()));
        }
    }

    /**
     * Returns the live list, so changes by the caller alter this object and its equality.
     */
    public List<Integer> getMethodsActive() {
        return methodsActive;
    }

    public HashMap<Integer, State> getStateMapping() {
        // Also the live map, not a copy.
        return stateMapping;
    }

    /**
     * True when the method is one of the account's and is not blocked now.
     */
    public boolean isMethodAvailable(int method) {
        final State state = stateMapping.get(method);
        // Example: with methods [1, 2] and states {2: inactive}, method 1 is available (no state),
        // 2 is not (inactive) and 3 is not (unlisted).
        return methodsActive.contains(method) && (state == null || state.isActive());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(methodsActive.size());
        for (Integer method : methodsActive) {
            dest.writeInt(method);
        }
        dest.writeInt(stateMapping.size());
        // HashMap order is unspecified, but reading puts each state back by its type, so the order
        // does not matter.
        for (Integer type : stateMapping.keySet()) {
            final State state = stateMapping.get(type);
            dest.writeInt(type);
            dest.writeByte(state.isActive() ? (byte) 1 : (byte) 0);
            dest.writeByte(state.isEnabled() ? (byte) 1 : (byte) 0);
            dest.writeInt(state.getActivatedInSeconds());
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TFAStatuses)) {
            return false;
        }
        final TFAStatuses that = (TFAStatuses) o;
        // The same methods in another order make two instances unequal, because List equality is
        // ordered.
        return methodsActive.equals(that.methodsActive) && stateMapping.equals(that.stateMapping);
    }

    @Override
    public int hashCode() {
        // Hashes the same two collections equals compares, so equal instances hash alike.
        return Objects.hash(methodsActive, stateMapping);
    }

    /**
     * One method's state: enabled means the account has set it up, active that it can be used
     * now; a blocked method becomes active again after activatedInSeconds.
     */
    public static class State {
        private final boolean active;
        private final boolean enabled;
        private final int activatedInSeconds;

        public State(boolean active, boolean enabled, int activatedInSeconds) {
            this.active = active;
            this.enabled = enabled;
            this.activatedInSeconds = activatedInSeconds;
        }

        public boolean isActive() {
            return active;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public int getActivatedInSeconds() {
            return activatedInSeconds;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof State)) {
                return false;
            }
            final State that = (State) o;
            // All three fields must match, including the seconds until reactivation.
            return active == that.active && enabled == that.enabled && activatedInSeconds == that.activatedInSeconds;
        }

        @Override
        public int hashCode() {
            return Objects.hash(active, enabled, activatedInSeconds);
        }
    }
}
