/*
 * Combines an AtomicInteger count with the ValueSource interface; subclasses supply behaviour.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class WorkInProgressCounter<T> extends AtomicInteger implements ValueSource<T> {

    private static final long serialVersionUID = -6671519529404341862L;

}
