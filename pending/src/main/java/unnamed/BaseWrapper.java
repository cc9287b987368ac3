/*
 * Passes a WrappedSource to the AbstractWrapper constructor and adds no behavior.
 */
package unnamed;

public class BaseWrapper extends AbstractWrapper {

    public BaseWrapper(WrappedSource source) {
        super(source);
    }

}
