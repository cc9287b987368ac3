/*
 * Builds a RuntimeBundle from five injected providers. Each get call asks every provider for a
 * value and passes the five results to newBundle, which calls the RuntimeBundle constructor. The
 * static of method only wraps the constructor, so no provider is queried before get runs.
 */
package unnamed;

public final class BundleProvider implements InstanceFactory<RuntimeBundle> {
  public final InstanceProvider<TimeSource> configProvider;
  public final InstanceProvider<TimeSource> senderProvider;
  public final InstanceProvider<TaskScheduler> schedulerProvider;
  public final InstanceProvider<DataUploader> storageProvider;
  public final InstanceProvider<WorkSetup> rateLimiterProvider;

  public BundleProvider(
      InstanceProvider<TimeSource> configProvider,
      InstanceProvider<TimeSource> senderProvider,
      InstanceProvider<TaskScheduler> schedulerProvider,
      InstanceProvider<DataUploader> storageProvider,
      InstanceProvider<WorkSetup> rateLimiterProvider) {
    this.configProvider = configProvider;
    this.senderProvider = senderProvider;
    this.schedulerProvider = schedulerProvider;
    this.storageProvider = storageProvider;
    this.rateLimiterProvider = rateLimiterProvider;
  }

  public static BundleProvider of(
      InstanceProvider<TimeSource> configProvider,
      InstanceProvider<TimeSource> senderProvider,
      InstanceProvider<TaskScheduler> schedulerProvider,
      InstanceProvider<DataUploader> storageProvider,
      InstanceProvider<WorkSetup> rateLimiterProvider) {
    return new BundleProvider(configProvider, senderProvider, schedulerProvider, storageProvider, rateLimiterProvider);
  }

  /**
   * Builds from values that are already resolved, keeping the argument order config, sender,
   * scheduler, storage, rate limiter that the RuntimeBundle constructor expects.
   */
  public static RuntimeBundle newBundle(
      TimeSource config, TimeSource sender, TaskScheduler scheduler, DataUploader storage, WorkSetup rateLimiter) {
    return new RuntimeBundle(config, sender, scheduler, storage, rateLimiter);
  }

  @Override
  public RuntimeBundle get() {
    // Providers are queried in a fixed order, config first and rate limiter last. Whether each
    // returns a new or a shared instance depends on that provider.
    return newBundle(
        this.configProvider.get(), this.senderProvider.get(),
        this.schedulerProvider.get(), this.storageProvider.get(),
        this.rateLimiterProvider.get());
  }
}
