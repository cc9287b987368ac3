/*
 * Singleton supplier whose get returns the result of ConfigValues.create on every call.
 */
package unnamed;

public final class ConfigSupplier implements LazySupplier {
  public static final ConfigSupplier INSTANCE = new ConfigSupplier();

  @Override
  public final Object get() {
    ConfigEntry config = ConfigRegistry.DEFAULT;
    return ConfigValues.create();
  }
}
