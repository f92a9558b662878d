// Stands in for the data-binding runtime (androidx.databinding:databinding-runtime), which no registry serves here.
package androidx.databinding;

/**
 * The component the generated bindings pass along. This app declares no binding adapters, so it
 * has no members.
 */
public interface DataBindingComponent {
}
