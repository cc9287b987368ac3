/*
 * A task that, when called, passes its stored code to its target's receive method and then returns
 * null.
 */
package unnamed;

public final class DelayedCall implements CallableTask
 {
    public final CodeReceiver target;
    public final int code;
    
    @Override
    public final Object call() {
        this.target.receive(this.code);
        return null;
    }
    
    public DelayedCall(final CodeReceiver target, final int code) {
        this.target = target;
        this.code = code;
    }
}
