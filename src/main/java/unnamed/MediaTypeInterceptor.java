package unnamed;

import java.io.IOException;
import noice.app.services.observer.InterceptorStatTrace;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Counts what one OkHttp client sends and receives, call by call, for the data-usage monitor:
 * each call becomes a trace of its kind (REST, images ...) in DataConsumptionNotifier.
 */
public final class MediaTypeInterceptor implements Interceptor {
    /** Largest body read to size a response that does not state its length. */
    private static final long PEEK_LIMIT = 4L * 1024 * 1024;

    private final TrafficType type;

    public MediaTypeInterceptor(TrafficType type) {
        this.type = type;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody requestBody = request.body();
        long requestSize = requestBody != null ? Math.max(requestBody.contentLength(), 0L) : 0L;
        Response response = chain.proceed(request);
        ResponseBody body = response.body();
        long responseSize = body != null ? body.contentLength() : 0L;
        if (responseSize < 0) {
            responseSize = response.peekBody(PEEK_LIMIT).contentLength();
        }
        DataConsumptionNotifier.INSTANCE.addTrace(type,
                new InterceptorStatTrace(request.url().toString(), type, requestSize, Math.max(responseSize, 0L)));
        return response;
    }
}
