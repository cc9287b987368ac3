/*
 * Reads a property by calling its getter with no receiver and no arguments.
 */
package unnamed;

public class StaticPropertyGetter extends f07 {
    public StaticPropertyGetter(Class klass, String name, String str, int i) {
        super(un0.NO_RECEIVER, klass, name, str, i);
    }

    @Override
    public Object get() {
        return getGetter().call();
    }

}
