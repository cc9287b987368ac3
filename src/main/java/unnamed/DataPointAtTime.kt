/*
 * A mutable Long timestamp paired with a Float value, with value-based equality and hashing.
 */
package unnamed

internal class DataPointAtTime {
    var time: Long
    var dataPoint: Float

    constructor(time: Long, metricPoint: Float) {
        this.time = time
        this.dataPoint = metricPoint
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DataPointAtTime) return false

        if (time != other.time) return false
        // compareTo counts NaN equal to NaN and 0.0f different from -0.0f, which matches
        // Float.hashCode, so objects that are equal also hash alike.
        if (dataPoint.compareTo(other.dataPoint) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = time.hashCode()
        result = 31 * result + dataPoint.hashCode()
        return result
    }

    override fun toString(): String {
        return "DataPointAtTime(time=$time, dataPoint=$dataPoint)"
    }
}
