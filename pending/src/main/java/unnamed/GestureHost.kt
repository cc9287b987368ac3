/*
 * Marks a type as a GestureSource without adding any members of its own.
 */
package unnamed

interface GestureHost : GestureSource
