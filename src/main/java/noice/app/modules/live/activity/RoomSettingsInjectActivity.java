/*
 * Wires the room settings activity for injection: the constructor adds a context-available
 * listener, and the first time it fires the activity's RoomSettingsComponent injects the
 * activity's members.
 */
package noice.app.modules.live.activity;

import dagger.hilt.internal.UnsafeCasts;

import unnamed.ComponentProvider;
import unnamed.LoginGateActivity;
import unnamed.RoomSettingsComponent;

public abstract class RoomSettingsInjectActivity extends LoginGateActivity {

    public boolean injected = false;

    public RoomSettingsInjectActivity() {
        super();
        setupInjection();
    }

    public final void setupInjection() {
        addOnContextAvailableListener(
            context -> RoomSettingsInjectActivity.this.inject()
        );
    }

    // Injects members only once, as soon as a context is available.
    @Override
    public void inject() {
        if (!injected) injected = true; else return;
        // getComponent's result must be a RoomSettingsComponent and the activity a
        // RoomSettingsActivity, or the casts throw ClassCastException.
        final RoomSettingsComponent component = (RoomSettingsComponent) ((ComponentProvider) UnsafeCasts.unsafeCast(this)).getComponent();
        component.inject((RoomSettingsActivity) UnsafeCasts.unsafeCast(this));
    }
}
