/*
 * Holds an AdLoadCallback and a request so that run, called later, hands the request to the
 * AdFailureNotifier for the owner's target.
 */
package unnamed;

public final class DispatchRunnable implements Runnable {
  public DispatchRunnable(AdLoadCallback owner, com.google.android.gms.ads.internal.client.zze request) {
    this.owner = owner;
    this.request = request;
  }

  @Override
  public final void run() {
    AdFailureNotifier.forTarget(owner.target).notifyFailure(request);
  }

  public final AdLoadCallback owner;
  public final com.google.android.gms.ads.internal.client.zze request;
}
