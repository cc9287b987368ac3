/*
 * Exposes a shared long value: the static INSTANCE, built once at class initialization, supplies a
 * LongValueSource whose value currentValue() reads.
 */
package unnamed;

public final class ClockProvider implements ValueSupplier {
  public final ValueSupplier provider;
  @Override
  public final LongValueSource get () { return ((LongValueSource) this.provider.get()); }

  public static final ClockProvider INSTANCE;
  public static final long currentValue() {
    return INSTANCE.get().getValue();
  }

  public ClockProvider() {
    ValueSupplier provider1 = SupplierWrappers.wrap(new ValueSourceFactory());
    this.provider = SupplierWrappers.memoize(provider1);
  }

  static {
    INSTANCE = new ClockProvider();
  }
}
