/*
 * Runs a one-shot task in coroutines: onPreExecute on the main thread, doInBackground on a
 * background dispatcher, then onPostExecute back on the main thread with whether the work
 * completed without cancellation or failure. status moves from PENDING to RUNNING on execute and
 * to FINISHED after onPostExecute, and a second execute throws. The result is not passed to
 * onPostExecute; it can only be reached through deferred.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

public abstract class CoroutinesAsyncTask<Params, Progress, Result>(public val taskName: String) {

    var job: Job? = null

    var deferred: Deferred<Result>? = null

    /**
     * Uses the base class name, so every subclass logs under the same tag.
     */
    private val tag: String by lazy { CoroutinesAsyncTask::class.java.simpleName }

    private var isCancelled: Boolean = false

    open fun onPreExecute() {}

    abstract fun doInBackground(vararg params: Params): Result

    open fun onPostExecute(isSuccess: Boolean?) {}

    enum class TaskStatus {
        PENDING,
        RUNNING,
        FINISHED
    }

    var status: TaskStatus = TaskStatus.PENDING

    fun execute(vararg params: Params) {
        executeOn(Dispatchers.Default, *params)
    }

    private fun executeOn(dispatcher: CoroutineDispatcher, vararg params: Params) {
        // Only a PENDING task may start; RUNNING and FINISHED both throw, so each instance runs
        // once.
        if (status != TaskStatus.PENDING) {
            when (status) {
                TaskStatus.RUNNING -> throw IllegalStateException("Cannot execute task:" +
                        " the task is already running.")
                TaskStatus.FINISHED -> throw IllegalStateException("Cannot execute task:" +
                        " the task has already been executed " +
                        "(a task can be executed only once)")
                else -> {}
            }
        }
        status = TaskStatus.RUNNING
        /*
         GlobalScope.launch create a parent-less coroutine,
         that only finished when all of its children finished
        */
        GlobalScope.launch(Dispatchers.Main) {
            // The inner job ends only after supervisorScope returns, and supervisorScope waits for
            // its async child, so joining this job waits for doInBackground.
            job = launch(Dispatchers.Main) {
                log("$taskName onPreExecute started")
                onPreExecute()
                log("$taskName onPreExecute finished")
                supervisorScope {
                    deferred = async(dispatcher) {
                        log("$taskName doInBackground started")
                        doInBackground(*params)
                    }
                }
            }
            job?.join()
            if (isCancelled) return@launch
            withContext(Dispatchers.Main) {
                log("$taskName doInBackground finished")
                // A doInBackground that throws leaves deferred cancelled in coroutine terms, so it
                // reports false just like an explicit cancel.
                if (deferred?.isCancelled == true) {
                    onPostExecute(false)
                } else if (deferred?.isCompleted == true) {
                    onPostExecute(true)
                } else {
                    onPostExecute(false)
                }
                status = TaskStatus.FINISHED
            }
        }
    }

    private fun log(message: String) {
        Log.d(tag, message)
    }

    companion object
}
