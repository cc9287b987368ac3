/*
 * Contract for a time value that converts and rounds timestamps, steps to an optional next value,
 * and forms ranges.
 */
package unnamed

interface Temporal {
    public val isEmpty: Boolean
    public fun toUTC(time: Long): Long
    public fun roundDown(time: Long): Long
    public fun roundUp(time: Long): Long
    public fun timeDiff(other: Temporal, time: Long): Long
    public val time: Long
    public fun next(): Temporal?
    public fun rangeTo(other: Temporal, inclusive: Boolean): Time
}
