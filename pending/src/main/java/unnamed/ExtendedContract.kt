/*
 * This is an interface extending ExtendedBase that adds no members of its own.
 */
package unnamed

interface ExtendedContract : ExtendedBase
