/*
 * Extends AdBase with identity setters, a callback, readiness and state queries, and clearing.
 */
package unnamed;

public interface AdInterface extends AdBase {
    void clear();

    AdState getState();

    void setCallback(AdCallback callback);

    boolean isReady();

    void setId(String str);

    void setName(String str);

    void setToken(String str);
}
