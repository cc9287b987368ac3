/*
 * Bundles a nonce, a code verifier and an unmodifiable permission set; init throws
 * IllegalArgumentException if either the nonce or the verifier is invalid.
 */
package unnamed

import java.util.Collections
import java.util.UUID

class AuthorizationRequest(
	permissions: Collection<String>?,
	val nonce: String,
	val codeVerifier: String,
) {
	constructor(
		permissions: Collection<String>?,
		nonce: String = UUID.randomUUID().toString(),
	) : this(permissions, nonce, PkceUtil.generateCodeVerifier())

	val permissions: Set<String>

	init {
		require(NonceUtil.isValidNonce(nonce) && PkceUtil.isValidCodeVerifier(codeVerifier))

		// Null permissions start from an empty set, and openid is always added once.
		val scopes = if (permissions != null) HashSet(permissions) else HashSet()
		scopes.add("openid")
		this.permissions = Collections.unmodifiableSet(scopes)
	}

	internal companion object
}
