/*
 * Turns a hybrid private key message into a HybridDecrypter. toPrimitive reads the curve, salt and
 * hash from the KEM settings of the key's public params, builds an EC private key from the raw key
 * bytes, and passes these with the point format and a DemHelper over the DEM's AEAD template.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.interfaces.ECPrivateKey;

public final class EcPrivateKeyFactory extends KeyPrimitiveFactory {
    public EcPrivateKeyFactory(Class cls) {
        super(cls);
    }

    @Override
    public final Object toPrimitive(KeyMessage keyMessage) throws GeneralSecurityException {
        // Any message that is not a HybridPrivateKey fails here with ClassCastException.
        HybridPrivateKey privateKey = (HybridPrivateKey) keyMessage;
        HybridKeyParams params = privateKey.getPublicKey().getParams();
        KemParams kemParams = params.getKemParams();
        ECPrivateKey ecPrivateKey = EcKeys.getPrivateKey(HybridConversions.toCurve(kemParams.getCurveType()), privateKey.getKeyValue().toByteArray());
        DemHelper demHelper = new DemHelper(params.getDemParams().getAeadTemplate());
        return new HybridDecrypter(ecPrivateKey, kemParams.getSalt().toByteArray(), HybridConversions.toHashName(kemParams.getHashType()), HybridConversions.toPointFormat(params.getPointFormat()), demHelper);
    }
}
