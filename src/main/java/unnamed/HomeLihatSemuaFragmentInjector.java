package unnamed;

/**
 * Injects a HomeLihatSemuaFragment (Hilt's HomeLihatSemuaFragment_GeneratedInjector); the DI
 * graph's fragment component implements it.
 */
public interface HomeLihatSemuaFragmentInjector {
    void inject(HomeLihatSemuaFragment instance);
}
