/*
 * Defers member injection for a player activity until it has a context; the constructor registers
 * a listener that fetches the activity's component and hands the activity to it.
 */
package noice.app.exoplayer;

import dagger.hilt.internal.UnsafeCasts;

import unnamed.BasePlayerActivityInjector;
import unnamed.ComponentProvider;
import unnamed.LoginGateActivity;

public abstract class ExoPlayerInjectActivity extends LoginGateActivity {

    public boolean injected = false;

    public ExoPlayerInjectActivity() {
        super();
        setupInjection();
    }

    public final void setupInjection() {
        addOnContextAvailableListener(
            context -> ExoPlayerInjectActivity.this.inject()
        );
    }

    // Injects members only once, as soon as a context is available.
    @Override
    public void inject() {
        if (!injected) injected = true; else return;
        // Throws ClassCastException unless getComponent returns a BasePlayerActivityInjector and
        // the activity is a BasePlayerActivity.
        final BasePlayerActivityInjector component = (BasePlayerActivityInjector) ((ComponentProvider) UnsafeCasts.unsafeCast(this)).getComponent();
        component.inject((BasePlayerActivity) UnsafeCasts.unsafeCast(this));
    }
}
