/*
 * Hashes a string with SHA-256 and lower-cases any ASCII upper-case characters in the result,
 * returning null if SHA-256 is unavailable.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class TokenHasher {

    public static String hash(ServiceContext service, String value) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes());
            // The raw digest bytes are decoded with the platform default charset, not hex-encoded,
            // so the length and characters of the string depend on that charset.
            String str2 = new String(digest);
            int length = str2.length();
            int i = 0;
            while (i < length) {
                // Scans until the first upper-case character; if none occurs, the decoded string
                // is returned unchanged without copying.
                if (AsciiChars.isUpperCase(str2.charAt(i))) {
                    // Copy only once a character needs its case flipped.
                    char[] charArray = str2.toCharArray();
                    while (i < length) {
                        char c = charArray[i];
                        if (AsciiChars.isUpperCase(c)) {
                            // XOR with a space (0x20) flips ASCII case: for example, 'A' (0x41)
                            // becomes 'a' (0x61).
                            charArray[i] = (char) (c ^ ' ');
                        }
                        i++;
                    }
                    return String.valueOf(charArray);
                }
                i++;
            }
            return str2;
        } catch (NoSuchAlgorithmException e) {
            ServiceContext.logger.error("Failed to get SHA-256 MessageDigest");
            return null;
        }
    }
}
