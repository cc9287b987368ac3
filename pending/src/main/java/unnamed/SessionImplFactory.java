/*
 * Chooses between two session implementations by SDK level. Only LegacySession receives the
 * TaskExecutor, and its argument order differs from ModernSession's.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public abstract class SessionImplFactory {
    public static Session create(Context context, SessionContract contract, SessionCallback callback, TaskExecutor executor) {
        // API 21 and above use the newer implementation
        if (Build.VERSION.SDK_INT >= 21) {
            return new ModernSession(context, contract, callback);
        }
        return new LegacySession(context, contract, executor, callback);
    }
}
