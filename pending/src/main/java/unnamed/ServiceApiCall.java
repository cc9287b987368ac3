/*
 * An API call that executes by treating its argument as a ServiceClient and invoking execute on
 * that client's remote service, passing a CallResultCallback for this call and the client's call
 * argument. On failure, the Status itself is returned as the result.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public final class ServiceApiCall
extends BaseApiCall {
    public ServiceApiCall(com.google.android.gms.common.api.c googleApiClient) {
        super(googleApiClient);
    }

    @Override
    public final void doExecute(com.google.android.gms.common.api.a.b runnable) throws RemoteException {
        ServiceClient client = (ServiceClient)runnable;
        ((RemoteCallService)client.getService()).execute(new CallResultCallback(this), client.getCallArgument());
    }

    @Override
    public final ApiResult createFailedResult(Status status) {
        return status;
    }
}
