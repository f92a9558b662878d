/*
 * Three subscription lengths; allValues returns a new array on each call, in declaration order.
 */
package account.api.model;

public enum SubscriptionTerm {
    YEARLY, MONTHLY, INFINITY;

    public static final SubscriptionTerm[] allValues() {
        return new SubscriptionTerm[]{YEARLY, MONTHLY, INFINITY};
    }
}
