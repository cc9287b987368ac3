/*
 * Declares a function that takes four typed arguments and returns R.
 */
package unnamed

public interface FourArgFunction<P1, P2, P3, P4, R> : BaseFunction<R> {
    public fun invoke(p1: P1, p2: P2, p3: P3, p4: P4): R
}
