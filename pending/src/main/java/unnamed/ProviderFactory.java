/*
 * get builds a new ProvidedInstance per call; create returns ProviderFactoryHolder's instance.
 */
package unnamed;

public final class ProviderFactory implements InstanceProvider {
  @Override
  public final Object get() {
    return new ProvidedInstance();
  }

  public static ProviderFactory create() {
    return ProviderFactoryHolder.instance();
  }
}
