/*
 * Supplies signal type 49 as a BundleSignal wrapping an empty Bundle. produce starts from an
 * already completed future and applies a timeout of bundleTimeoutMillis on the given scheduler. It
 * then maps the Bundle through the BundleSignal constructor on AdExecutors.defaultExecutor.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.internal.client.zzba;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class DelayedBundleSignal implements SignalSource {
  public final AdsClient client;
  public final ScheduledExecutorService executor;
  public final Context context;

  public DelayedBundleSignal(AdsClient client, ScheduledExecutorService executor, Context context, byte[] unusedMarker) {
    this.client = client;
    this.executor = executor;
    this.context = context;
  }

  @Override
  public final int getType() {
    return 49;
  }

  @Override
  public final ListenableResult produce() {
    ListenableResult immediateFuture = FutureUtils.immediate(new Bundle());
    AdsFlag timeout = AdsFlags.bundleTimeoutMillis;
    // The flag value is cast to Long and read as milliseconds.
    immediateFuture = FutureUtils.withTimeout(immediateFuture, (Long) zzba.zzc().b(timeout), TimeUnit.MILLISECONDS, executor);
    return FutureUtils.transform(immediateFuture,
        (ResultFunction<Bundle, BundleSignal>) BundleSignal::new, AdExecutors.defaultExecutor);
  }
}
