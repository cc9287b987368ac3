/*
 * Builds a new ConfiguredDeque on each zzb call, combining a PrimaryModule from the first provider
 * with a ModuleConfig from the second.
 */
package unnamed;

public final class DequeWithConfigFactory
        implements InstanceSource
{
    public final ValueProvider primaryProvider;
    public final ValueProvider configProvider;

    public DequeWithConfigFactory(ValueProvider primaryProvider, ValueProvider configProvider)
    {
        this.primaryProvider = primaryProvider;
        this.configProvider = configProvider;
    }

    @Override
    public final Object zzb()
    {
        PrimaryModule primary = (PrimaryModule)primaryProvider.zzb();
        // The second provider must be a ConfigValueProvider, because it is read through provide()
        // instead of zzb().
        ModuleConfig constraints = ((ConfigValueProvider)configProvider).provide();
        return new ConfiguredDeque(primary, constraints);
    }

}
