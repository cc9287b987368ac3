package androidx.databinding;

/**
 * The app's data-binding component (what the data-binding compiler generates for each app): the
 * app declares no instance binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
