/*
 * Supplies a value from ValueFactory.create on each call to get, through one shared INSTANCE.
 */
package unnamed;

public final class SupplierFactory implements ValueSupplier {
  public static final SupplierFactory INSTANCE = new SupplierFactory();

  @Override
  public final Object get() {
    SupplierConfig config = SupplierConfigs.current;
    return ValueFactory.create();
  }
}
