/*
 * Runnable that passes the stored request and callback to RequestService.processRequest, then
 * hands the returned request and the same callback to deliverResult, in that order.
 */
package unnamed;

public final class ReadyCallbackRunner implements java.lang.Runnable{

    public final RequestService service;
    public final ServiceRequest request;

    public final ServiceCallback callback;
    
    public ReadyCallbackRunner(RequestService service, ServiceRequest request, ServiceCallback callback) {
        this.service = service;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ServiceRequest result = this.service.processRequest(request, callback);
        this.service.deliverResult(result, callback);
    }
    
}
