/*
 * Immutable description of a sync job: its id, interval, type string and optional
 * PersistableBundle extras.
 */
package unnamed

import android.os.PersistableBundle

class SyncJobInfo {
    val jobId: Int
    val syncInterval: Long
    val syncType: String
    val extras: PersistableBundle?

    constructor(id: Int, syncInterval: Long, syncType: String) {
        this.jobId = id
        this.syncInterval = syncInterval
        this.syncType = syncType
        // The three-argument form always leaves extras null.
        this.extras = null
    }

    constructor(id: Int, syncInterval: Long, syncType: String, extras: PersistableBundle?) {
        this.jobId = id
        this.syncInterval = syncInterval
        this.syncType = syncType
        this.extras = extras
    }

    override fun toString(): String {
        // The text labels the object SyncMeta and prints jobId under the name id.
        return "SyncMeta(id=$jobId, syncInterval=$syncInterval, syncType='$syncType', extras=$extras)"
    }
}
