/*
 * Runs work off the caller's thread on two executors: execute and runJob use a cached pool for
 * parallel work, while submit and submitJob queue onto one thread so their jobs run in order. A
 * refused hand-off is logged rather than thrown, and onComplete runs only if the job's runnable
 * returns normally.
 */
package unnamed

import java.util.concurrent.Executors

class AsyncHandler {
    private val tag = "Core_AsyncHandler"


    private val cachedExecutor = Executors.newCachedThreadPool()
    private val singleExecutor = Executors.newSingleThreadExecutor()

    fun runJob(job: AsyncJob, onComplete: (AsyncJob) -> Unit) {
        execute {
            job.runnable.run()
            onComplete.invoke(job)
        }
    }

    fun execute(r: Runnable) {
        runCatching { cachedExecutor.execute(r) }.onFailure {
            Logger2.log(1, it) { "$tag execute() : " }
        }
    }

    fun submitJob(job: AsyncJob, onComplete: (AsyncJob) -> Unit) {
        submit {
            job.runnable.run()
            onComplete.invoke(job)
        }
    }

    fun submit(r: Runnable) {
        runCatching { singleExecutor.submit(r) }.onFailure {
            Logger2.log(1, it) { "$tag submit() : " }
        }
    }
}
