/*
 * Builds a new ServiceBundle on each get call from the default scope and the values of the config,
 * client and tag providers.
 */
package unnamed;

public final class ServiceFactory implements ObjectFactory {
  public final ValueProvider scopeProvider;
  public final ValueProvider configProvider;
  public final ValueProvider clientProvider;
  public final ValueProvider tagProvider;

  public ServiceFactory(ValueProvider scope, ValueProvider config, ValueProvider client, ValueProvider tag) {
    this.scopeProvider = scope;
    this.configProvider = config;
    this.clientProvider = client;
    this.tagProvider = tag;
  }

  @Override
  public final Object get() {
    ServiceScope scope = ServiceScopes.DEFAULT;
    Checks.checkNotNull(scope);
    ServiceConfig config = (ServiceConfig) this.configProvider.get();
    // The client provider must be a ClientModule, because it is cast and asked for the client
    // directly instead of through get.
    ServiceClient client = ((ClientModule) this.clientProvider).provideClient();
    String tag = (String) this.tagProvider.get();
    return new ServiceBundle(scope, config, client, tag);
  }
}
