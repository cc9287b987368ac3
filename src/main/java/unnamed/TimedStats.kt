/*
 * Mutable holder for timing figures; date must be assigned before it is read.
 */
package unnamed

import java.util.Date

class TimedStats() {
    var timestamp: Long = 0

    var duration: Long = 0

    var speed = 0f

    lateinit var date: Date

    var count: Int = 0
}
