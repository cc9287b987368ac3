/*
 * Abstract comparable key. create builds a SimpleSortableKey from a priority, a KeyType and two
 * byte arrays, and subclasses supply the four accessors that compareTo reads in order.
 */
package unnamed;

public abstract class SortableKey
    implements Comparable<SortableKey> {
  public static SortableKey create(int priority, KeyType type, byte[] payload, byte[] executionContext) {
    return new SimpleSortableKey(priority, type, payload, executionContext);
  }

  // Orders by priority, then type, then the first and second byte arrays.
  @Override
  public int compareTo(SortableKey other) {
    // Integer.compare avoids the overflow that subtracting could cause; for example,
    // Integer.MIN_VALUE minus 1 would wrap around to positive.
    int c = Integer.compare(priority(), other.priority());
    if (c != 0) {
      return c;
    }
    c = type().compareTo(other.type());
    if (c != 0) {
      return c;
    }
    c = ByteArrays.compare(firstBytes(), other.firstBytes());
    if (c != 0) {
      return c;
    }
    // Reached only when priority, type and first bytes are all equal; keys that match on all four
    // fields compare as 0.
    return ByteArrays.compare(secondBytes(), other.secondBytes());
  }

  public abstract int priority();

  public abstract KeyType type();

  public abstract byte[] firstBytes();

  public abstract byte[] secondBytes();
}
