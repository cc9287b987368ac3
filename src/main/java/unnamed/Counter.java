/*
 * A mutable int box, starting at zero, changed in place.
 */
package unnamed;

public final class Counter {

    public int value;
}
