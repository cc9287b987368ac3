package unnamed;

import android.app.Application;
import android.content.Context;

/** The DI graph's application module: the Application the graph was created for. */
public final class os {
    private final Context applicationContext;

    public os(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public Context provideContext() {
        return applicationContext;
    }

    public Application provideApplication() {
        return (Application) applicationContext.getApplicationContext();
    }
}
