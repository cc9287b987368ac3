/*
 * Shared singleton provider; each call returns what ValueFactory.create yields.
 */
package unnamed;

public final class SessionSupplier implements ObjectProvider {
  public static final SessionSupplier INSTANCE = new SessionSupplier();

  @Override
  public final Object call() {
    FlagValue flag = FeatureFlags.flag;
    return ValueFactory.create();
  }
}
