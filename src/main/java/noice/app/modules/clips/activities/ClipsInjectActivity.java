/*
 * Hooks Dagger injection of the clips activity to the moment a context first becomes available,
 * going through the component the activity provides.
 */
package noice.app.modules.clips.activities;

import dagger.hilt.internal.UnsafeCasts;

import unnamed.ClipsComponent;
import unnamed.ComponentProvider;
import unnamed.LoginGateActivity;

public abstract class ClipsInjectActivity extends LoginGateActivity {

    public boolean injected = false;

    public ClipsInjectActivity() {
        super();
        setupInjection();
    }

    /**
     * Private and called only from the constructor, so the listener is registered exactly once per
     * instance.
     */
    private void setupInjection() {
        addOnContextAvailableListener(
            context -> ClipsInjectActivity.this.inject()
        );
    }

    // Injects members only once, as soon as a context is available.
    @Override
    public void inject() {
        if (!injected) injected = true; else return;
        final ClipsComponent component = (ClipsComponent) ((ComponentProvider) UnsafeCasts.unsafeCast(this)).getComponent();
        component.inject((ClipsActivity) UnsafeCasts.unsafeCast(this));
    }
}
