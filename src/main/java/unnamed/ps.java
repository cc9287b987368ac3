package unnamed;

import android.app.Application;

/** Provides the Application from the DI graph's application module. */
public final class ps {
    private ps() {
    }

    public static Application a(os module) {
        return module.provideApplication();
    }
}
