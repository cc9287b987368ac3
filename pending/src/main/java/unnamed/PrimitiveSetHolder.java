/*
 * Takes a keyset source, a parameters source and a primitive manager out of a KeysetConfig at
 * construction, then hands out primitives from that manager. getPrimitive is synchronized on the
 * holder, so concurrent callers reach keyManager.obtain one at a time. Any
 * GeneralSecurityException from obtain passes straight to the caller.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class PrimitiveSetHolder {
    public static final String TAG = "hoh";
    public static final int VERSION = 0;
    public final KeysetSource keysetHandle;
    public final ParametersSource parametersProvider;
    public final PrimitiveManager keyManager;

    public final synchronized CryptoPrimitive getPrimitive() throws GeneralSecurityException {

        return this.keyManager.obtain();
    }

    public PrimitiveSetHolder(KeysetConfig config, KeysetOptions options) {
        this.keysetHandle = KeysetConfig.keysetOf(config);
        this.parametersProvider = KeysetConfig.parametersOf(config);
        this.keyManager = KeysetConfig.managerOf(config);
    }

    public static String getTag() {
        return TAG;
    }

}
