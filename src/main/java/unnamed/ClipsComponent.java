package unnamed;

import noice.app.modules.clips.activities.ClipsActivity;

/**
 * Injects a ClipsActivity (Hilt's ClipsActivity_GeneratedInjector); the DI graph's activity
 * component implements it.
 */
public interface ClipsComponent {
    void inject(ClipsActivity instance);
}
