/*
 * Supplies the package version as a signal. loadVersionInfo wraps the stored string in an
 * already-completed future and maps it to a PackageVersionSignal on the given executor. If any
 * Throwable occurs, it substitutes a PackageVersionSignal built from the same string. getTaskId
 * reports a fixed identifier.
 */
package unnamed;

import android.content.pm.PackageInfo;

import java.util.concurrent.Executor;

public final class PackageVersionSource implements SignalSource {

    public final SignalConfig config;

    public final Executor executor;

    public final String packageVersion;

    public final PackageInfo packageInfo;

    public PackageVersionSource(SignalConfig config, Executor executor, String packageVersion, PackageInfo packageInfo,
            int flags, byte[] extra) {
        this.config = config;
        this.executor = executor;
        this.packageVersion = packageVersion;
        this.packageInfo = packageInfo;
    }

    @Override
    public final FutureResult loadVersionInfo() {
        // The fallback ignores the throwable, so callers get a signal of the same type whether the
        // transform succeeds or fails.
        return FutureUtils.catchingAsync(
                FutureUtils.transform(FutureUtils.immediateFuture(this.packageVersion),
                        (Transform<String, PackageVersionSignal>) PackageVersionSignal::new, this.executor),
                Throwable.class,
                throwable -> FutureUtils.immediateFuture(new PackageVersionSignal(this.packageVersion)),
                this.executor);
    }

    @Override
    public final int getTaskId() {
        return 41;
    }
}
