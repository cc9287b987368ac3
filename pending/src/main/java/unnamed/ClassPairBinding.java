/*
 * Holds a pair of classes, passing null for the base class's third argument, together with their
 * factory.
 */
package unnamed;

public final class ClassPairBinding extends ClassPairBase {
    public final BindingFactory factory;

    public ClassPairBinding(Class aClass, Class aClass1, BindingFactory factory) {
        super(aClass, aClass1, null);
        this.factory = factory;
    }
}
