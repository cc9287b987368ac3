/*
 * Background task that looks up this app's version code, fetches a check result for the package
 * and version, and stores that result on the checker. When the result failed or is incomplete, it
 * schedules the next attempt through the checker, and each attempt waits longer.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

public final class PackageCheckTask implements Runnable {
    public final PackageChecker checker;
    public final int attempt;

    public PackageCheckTask(PackageChecker checker, int attempt, boolean isRetry) {
        this.checker = checker;
        this.attempt = attempt;
    }

    @Override
    public final void run() {
        PackageChecker checker = this.checker;
        int attempt = this.attempt;
        // Later attempts wait one second per attempt before checking again.
        if (attempt > 0) {
            try {
                Thread.sleep(attempt * 1000);
            } catch (InterruptedException e) {
            }
        }
        CheckResult result;
        try {
            // Flags 0 request plain PackageInfo; versionCode is turned into a string for the
            // fetch.
            PackageInfo packageInfo = checker.context.getPackageManager().getPackageInfo(checker.context.getPackageName(), 0);
            Context context = checker.context;
            result = ResultFetcher.fetch(context, context.getPackageName(), Integer.toString(packageInfo.versionCode));
        } catch (Throwable e) {
            // Any failure, errors included, becomes a null result, which is still stored and then
            // triggers a retry.
            result = null;
        }
        PackageChecker.setResult(this.checker, result);
        // Retries while attempt is below 4, so attempts 0 through 4 give at most five runs.
        // Attempt 4 sleeps 4 s before its check and schedules nothing more, whatever the result.
        if (this.attempt < 4 && (result == null || !result.hasDigest()
                || result.getDigest().equals("0000000000000000000000000000000000000000000000000000000000000000") || !result.hasDetails()
                || !result.getDetails().hasValue() || result.getDetails().getValue() == -2L)) {
            this.checker.scheduleCheck(this.attempt + 1, true);
        }
    }
}
