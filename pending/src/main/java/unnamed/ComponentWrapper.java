/*
 * Presents a ComponentRoot as a ComponentProvider by holding it as a delegate.
 */
package unnamed;

public final class ComponentWrapper implements ComponentProvider {
    public final ComponentRoot delegate;

    public ComponentWrapper(ComponentRoot delegate) {
        this.delegate = delegate;
    }
}
