/*
 * Runnable that sends one app-launch event to the service obtained from its owner, then commits
 * storage, forwards the event through sendData and reports the call to the owner. Without a
 * service the event is dropped with an error log.
 */
package unnamed;

import android.os.RemoteException;

public final class AppLaunchTask implements Runnable {
   public final ServiceOwner owner;
   public final AppLaunchEvent event;

   @Override
   public final void run() {
      ServiceOwner owner = this.owner;
      RemoteService service = ServiceOwner.getService(owner);
      if (service == null) {
         owner.app.getLogger().error().log("Discarding data. Failed to send app launch");
      } else {
         try {
            ArgumentChecks.checkNotNull(this.event);
            service.sendAppLaunch(this.event);
            this.owner.app.getStorage().commit();
            this.owner.sendData(service, null, this.event);
            ServiceOwner.onServiceCall(this.owner);
         } catch (RemoteException e) {
            // A RemoteException anywhere in the try skips every step after the failing call,
            // including the storage commit if it had not run yet.
            this.owner.app.getLogger().error().logWithValue("Failed to send app launch to the service", e);
         }

      }
   }

   public AppLaunchTask(ServiceOwner owner, AppLaunchEvent event) {
      this.owner = owner;
      this.event = event;
   }
}
