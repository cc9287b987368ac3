/*
 * Adds no members to BaseScope and serves only as a distinct type.
 */
package unnamed

interface SyncableScope : BaseScope
