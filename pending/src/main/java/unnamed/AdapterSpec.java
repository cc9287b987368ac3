/*
 * Bundles an ad configuration, an adapter provider and the class name of the adapter to load, so
 * the three travel together as one immutable value. When no class name is given, the constructor
 * uses a fixed default, and getNetworkConfig reaches through the configuration's response to its
 * network settings.
 */
package unnamed;

public final class AdapterSpec {

    public final AdapterProvider provider;

    public final AdConfiguration config;

    /**
     * The adapter implementation to use, specified as a class name.
     * E.g. "com.google.ads.mediation.admob.AdMobAdapter". If null, this uses that class.
     */
    public final String adapterClassName;

    public AdapterSpec(
            AdConfiguration config, AdapterProvider provider, String adapterClassName) {
        this.config = config;
        this.provider = provider;
        // A null name is replaced here, so getAdapterClassName never returns null.
        this.adapterClassName =
                (adapterClassName == null
                        ? "com.google.ads.mediation.admob.AdMobAdapter"
                        : adapterClassName);
    }

    public final AdapterProvider getProvider() {
        return provider;
    }

    public final AdConfiguration getConfig() {
        return config;
    }

    public final NetworkConfiguration getNetworkConfig() {
        // Dereferences config and its response without checks, so both must be non-null when this
        // is called.
        return config.response.networkConfig;
    }

    public final String getAdapterClassName() {
        return adapterClassName;
    }
}
