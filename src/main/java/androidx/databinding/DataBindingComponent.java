package androidx.databinding;

/**
 * The app's data binding component (the data binding compiler writes this class for each app;
 * the app has no instance binding adapters, so it declares no getters).
 */
public interface DataBindingComponent {
}
