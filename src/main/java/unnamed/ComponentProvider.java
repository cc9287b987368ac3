package unnamed;

/**
 * A holder of a generated DI component (what Hilt's component managers are under the app's name):
 * generatedComponent() hands the component out; getComponent() is the same component under the
 * name the inject activities call.
 */
public interface ComponentProvider {
    Object generatedComponent();

    default Object getComponent() {
        return generatedComponent();
    }
}
