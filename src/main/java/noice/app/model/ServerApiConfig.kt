/*
 * Mutable holder for the serverPublicKey and iv strings, both null unless set.
 */
package noice.app.model

data class ServerApiConfig(var serverPublicKey: String? = null, var iv: String? = null)
