/*
 * Deprecated callback signalling completion or failure, carrying no result or error.
 */
package unnamed;

@Deprecated

public interface DeprecatedCallback {
	void onComplete();
	void onFailure();
}
