package unnamed;

/**
 * Injects a UserKaryaFragment (Hilt's UserKaryaFragment_GeneratedInjector); the DI graph's
 * fragment component implements it.
 */
public interface UserKaryaFragmentInjector {
    void inject(UserKaryaFragment instance);
}
