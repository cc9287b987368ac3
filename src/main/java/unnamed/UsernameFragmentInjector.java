package unnamed;

import noice.app.modules.onboarding.fragments.UsernameFragment;

/**
 * Injects a UsernameFragment (Hilt's UsernameFragment_GeneratedInjector); the DI graph's fragment
 * component implements it.
 */
public interface UsernameFragmentInjector {
    void inject(UsernameFragment instance);
}
