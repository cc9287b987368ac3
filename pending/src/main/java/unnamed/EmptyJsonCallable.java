/*
 * Callable whose call() returns a JsonResult around a new empty JSONObject, a distinct object on
 * every call.
 */
package unnamed;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public final class EmptyJsonCallable implements Callable {
    public final JsonSignalSource source;

    @Override
    public final Object call() {
        return new JsonResult(new JSONObject());
    }

    public EmptyJsonCallable(JsonSignalSource source) {
        this.source = source;
    }
}
