/*
 * Bundles a job's JobParameters with its JobCompleteListener in one immutable holder.
 */
package unnamed

import android.app.job.JobParameters

internal class JobRequestHolder(
    val jobParameters: JobParameters,
    val jobCompleteListener: JobCompleteListener
)
