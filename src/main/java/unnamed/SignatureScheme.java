package unnamed;

import java.security.GeneralSecurityException;

/**
 * <code>SignatureScheme</code> provides a common interface for creating
 * and checking signatures.
 */

public interface SignatureScheme {

    /**
     * Generates a signature for the given array of <code>byte</code>s.
     *
     * @param message the message to be signed.
     * @return The generated signature.
     */
    public byte[] sign(byte[] message); 

    /**
     * Verifies whether or not the given signature belongs to the given message.
     * @param message the message that has been received
     * @param signature the signature to check
     */
    public void verify(byte[] message, byte[] signature)
        throws GeneralSecurityException;
}
