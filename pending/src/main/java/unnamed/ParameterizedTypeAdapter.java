/*
 * Abstract TypeManagerBase subclass that passes the parameter type and providers to the base and
 * keeps the value class for subclasses.
 */
package unnamed;

public abstract class ParameterizedTypeAdapter extends TypeManagerBase {
    public final Class valueClass;

    @SafeVarargs
    public ParameterizedTypeAdapter(Class parmType, Class valueClass, PrimitiveProvider... paramts) {
        super(parmType, paramts);
        this.valueClass = valueClass;
    }
}
