/*
 * Enum with exactly two values, INSTALL and UPDATE, for choosing between those actions.
 */
package unnamed

enum class InstallAction { INSTALL, UPDATE }
