package unnamed;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * A holder of a generated DI component (what Hilt's component managers are under the app's name):
 * generatedComponent() hands the component out; getComponent() is the same component under the
 * name the inject activities call. A GeneratedComponentManager, so hilt-android's component
 * managers and EntryPoints find the component through it.
 */
public interface ComponentProvider extends GeneratedComponentManager<Object> {
    Object generatedComponent();

    default Object getComponent() {
        return generatedComponent();
    }
}
