/*
 * Memberless singleton, usable as a unique marker value.
 */
package unnamed

internal object NoOp
