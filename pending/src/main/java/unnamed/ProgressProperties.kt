/*
 * Mutable holder for a timer's progress: the end time and TimerProperties come in at construction,
 * and an update interval, progress counters and two alarm ids are set later. setProgressState
 * fills the five progress fields in one call, the alarm ids are assigned directly, and toString
 * prints every field.
 */
package unnamed

class ProgressProperties(var timerEndTime: Long, val timerProperties: TimerProperties) {
    /**
     * Each field below starts at -1 and keeps that value until setProgressState or a direct
     * assignment changes it.
     */
    var updateInterval: Long = -1
    var progressUpdateValue = -1
    var currentProgress = -1
    var maxUpdatesCount = -1
    var currentUpdatesCount = -1
    var timerAlarmId = -1
    var progressAlarmId = -1
    fun setProgressState(
        updateInterval: Long,
        progressUpdateValue: Int,
        currentProgress: Int,
        maxUpdatesCount: Int,
        updatesCount: Int
    ) {
        this.updateInterval = updateInterval
        this.progressUpdateValue = progressUpdateValue
        this.currentProgress = currentProgress
        this.maxUpdatesCount = maxUpdatesCount
        // The updatesCount parameter feeds currentUpdatesCount, and the alarm ids are left
        // untouched here.
        currentUpdatesCount = updatesCount
    }

    override fun toString(): String {
        return "ProgressProperties(timerProperties=$timerProperties, timerEndTime=$timerEndTime, updateInterval=$updateInterval, progressUpdateValue=$progressUpdateValue, currentProgress=$currentProgress, maxUpdatesCount=$maxUpdatesCount, currentUpdatesCount=$currentUpdatesCount, timerAlarmId=$timerAlarmId, progressAlarmId=$progressAlarmId)"
    }

}
