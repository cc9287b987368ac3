package unnamed;

import noice.app.exoplayer.BasePlayerActivity;

/**
 * Injects a BasePlayerActivity (what Hilt calls BasePlayerActivity_GeneratedInjector); the DI
 * graph's activity component implements it.
 */
public interface BasePlayerActivityInjector {
    void inject(BasePlayerActivity instance);
}
