package noice.app.exoplayer;

import unnamed.ActivityComponent;
import unnamed.ComponentProvider;
import unnamed.InjectionHelper;
import unnamed.LoginGateActivity;

public abstract class ExoPlayerInjectActivity extends LoginGateActivity {

    public boolean injected = false;

    public ExoPlayerInjectActivity() {
        super();
        // Registering here makes injection run before any subclass code uses injected fields,
        // because the listener fires when the context becomes available.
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
        final ActivityComponent component = (ActivityComponent) ((ComponentProvider) InjectionHelper.providerOf(this)).getComponent();
        // The cast fails at runtime unless the concrete activity is a BasePlayerActivity.
        component.inject((BasePlayerActivity) InjectionHelper.providerOf(this));
    }
}
