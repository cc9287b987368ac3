/*
 * Supplies a MapPair on each get call by casting both providers to MapSupplier and reading the
 * first map, then the second.
 */
package unnamed;

import java.util.Map;

public final class MapPairSupplier implements Supplier {

  public final ValueProvider firstAdapter;

  public final ValueProvider secondAdapter;

  public MapPairSupplier(
          ValueProvider first,
          ValueProvider second
  ) {
    firstAdapter = first;
    secondAdapter = second;
  }

  @Override public final MapPair get() {
    Map adapter1 = ((MapSupplier) firstAdapter).get();
    Map adapter2 = ((MapSupplier) secondAdapter).get();
    return new MapPair(adapter1, adapter2);
  }
}
