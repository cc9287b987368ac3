/*
 * Immutable holder of a KeyEntry and two long values, startMillis and endMillis, all set once in
 * the constructor.
 */
package unnamed;

public final class TimedKey {
    public final KeyEntry key;
    public final long startMillis;
    public final long endMillis;

    public TimedKey(KeyEntry key, long startMillis, long endMillis) {
        this.key = key;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }
}
