/*
 * Abstract i0g subtype whose subclasses must supply four no-argument accessors.
 */
package unnamed;

public abstract class AbstractDatabase extends i0g {
    public abstract l5g getCache();

    public abstract o4g getStore();

    public abstract l6g getRegistry();

    public abstract w5g getIndex();
}
