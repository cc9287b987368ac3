/*
 * Runs Dagger member injection for the report screen once the activity gets a context, using the
 * component the activity itself exposes through ComponentProvider.
 */
package noice.app.modules.chat.report;

import dagger.hilt.internal.UnsafeCasts;

import unnamed.ComponentProvider;
import unnamed.LoginGateActivity;
import unnamed.ReportComponent;

public abstract class ReportInjectActivity extends LoginGateActivity {

    public boolean injected = false;

    public ReportInjectActivity() {
        super();
        setupInjection();
    }

    public final void setupInjection() {
        addOnContextAvailableListener(
            context -> ReportInjectActivity.this.inject()
        );
    }

    // Injects members only once, as soon as a context is available.
    @Override
    public void inject() {
        // Because the flag flips before the component call, a failing injection is not retried on
        // a later call.
        if (!injected) injected = true; else return;
        final ReportComponent component = (ReportComponent) ((ComponentProvider) UnsafeCasts.unsafeCast(this)).getComponent();
        component.inject((ReportActivity) UnsafeCasts.unsafeCast(this));
    }
}
