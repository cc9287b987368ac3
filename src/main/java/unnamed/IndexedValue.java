/*
 * Immutable pair of an object and an int index. The constructor takes the value first and then the
 * index.
 */
package unnamed;

public final class IndexedValue {

  public final int index;

  public final Object value;

  public IndexedValue(Object value, int index) {
    this.value = value;
    this.index = index;
  }
}
