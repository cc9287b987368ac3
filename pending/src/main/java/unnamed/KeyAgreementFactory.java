/*
 * Creates javax.crypto KeyAgreement engines on behalf of Tink's EngineFactory, using the given
 * provider when there is one.
 */
package unnamed;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.KeyAgreement;
import com.google.crypto.tink.subtle.EngineFactory;

public final class KeyAgreementFactory
implements EngineFactory
{
    @Override
    public final Object getKeyAgreement(String algorithm, Provider p) throws NoSuchAlgorithmException {
        // A null provider falls back to the JCA's default provider search.
        if (p == null) {
            return KeyAgreement.getInstance(algorithm);
        }
        return KeyAgreement.getInstance(algorithm, p);
    }
}
