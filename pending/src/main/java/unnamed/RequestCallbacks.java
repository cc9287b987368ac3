/*
 * Callbacks for the failure or success of a Volley request, with its response.
 */
package unnamed;

public interface RequestCallbacks {
    void onFailure(VolleyRequest<?> request, VolleyResponse response);

    void onResponse(VolleyRequest<?> request, VolleyResponse response, ResponseEntry<?> metadata);
}
