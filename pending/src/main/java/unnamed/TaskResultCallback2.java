/*
 * Adapts a result listener to a completer. A failure string is parsed into a Play services Status
 * and passed to fail, and a success result is cast to ResponsePayload and passed to complete.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public final class TaskResultCallback2 implements ResultListener {
   public final ResultCompleter completer;

   @Override
   public final void onFailure(String error) {
      Status status = StatusParser.parse(error);
      this.completer.fail(status);
   }

   @Override
   public final void onSuccess(Object result) {
      ResponsePayload payload = (ResponsePayload)result;
      this.completer.complete(payload);
   }

   public TaskResultCallback2(CallbackOwner owner, ResultCompleter completer) {
      this.completer = completer;
   }
}
