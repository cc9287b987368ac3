/*
 * Immutable encryption settings; empty() builds a disabled config with empty key and version.
 */
package unnamed

class EncryptionConfig(
  val isEncryptionEnabled: Boolean,
  val decodedEncryptionKey: String,
  val keyVersion: String
) {
  companion object {
    @JvmStatic
    fun empty() = EncryptionConfig(false, "", "")
  }
}
