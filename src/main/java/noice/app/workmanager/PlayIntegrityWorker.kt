/*
 * Runs a one-time check of the device's integrity and sends the result to the server. startWork
 * wraps an asynchronous chain in a future. When Play services are available, the chain fetches a
 * challenge from the server, uses it as the nonce for a Play Integrity token request, and sends
 * the token to the server for verification. Without Play services, it sends the verification
 * request marked unsupported and with no token. Each failure path shown ends the work with
 * failure, and enqueue schedules the worker as unique work.
 */
package noice.app.workmanager

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.Operation
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.google.common.util.concurrent.ListenableFuture
import noice.app.BaseApplication
import noice.app.model.user.ChallengeResponse
import noice.app.model.user.IntegrityResponse
import noice.app.rest.ApiError
import noice.app.rest.apiinterfaces.UserApiInterface
import noice.app.utils.PrefUtils
import org.json.JSONObject
import unnamed.AppUtils
import unnamed.BitmovinUserData
import unnamed.PlayerAnalytics
import unnamed.RetrofitFactory
import unnamed.ApiPayload
import unnamed.ApiCallback

class PlayIntegrityWorker(appContext: Context, workerParams: WorkerParameters) :
    ListenableWorker(appContext, workerParams) {

    private val userApi: UserApiInterface = RetrofitFactory.createUserService(UserApiInterface::class.java)

    override fun startWork(): ListenableFuture<Result> {
        // getFuture runs the lambda at once, but the future finishes only when a callback calls
        // completer.set, so every branch below must set it or WorkManager sees the work as still
        // running.
        return CallbackToFutureAdapter.getFuture { completer ->
            doWork(completer)
        }
    }

    private fun doWork(completer: CallbackToFutureAdapter.Completer<Result>) {
        if (AppUtils.isPlayServicesAvailable(applicationContext)) {
            fetchNonce(completer)
        } else {
            // Without Play services the server still gets a report, with isSupported false and no
            // token.
            verifyToken(null, false, completer)
        }
    }

    private fun fetchNonce(completer: CallbackToFutureAdapter.Completer<Result>) {
        BaseApplication.runCoroutine({
            userApi.generateChallenge()
        }, NonceCallback(completer, this))
    }

    private fun requestIntegrityToken(
        nonce: String,
        completer: CallbackToFutureAdapter.Completer<Result>
    ) {
        val integrityManager = IntegrityManagerFactory.create(applicationContext)

        val integrityTokenRequest = IntegrityTokenRequest.builder()
            .setNonce(nonce)
            .build()

        // The listener runs later, off this call; success hands the token to verifyToken, and any
        // failure ends the work without contacting the server again.
        integrityManager.requestIntegrityToken(integrityTokenRequest)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    verifyToken(task.result.token(), true, completer)
                } else {
                    completer.set(Result.failure())
                }
            }
    }

    private fun verifyToken(
        token: String?,
        isSupported: Boolean,
        completer: CallbackToFutureAdapter.Completer<Result>
    ) {
        val dataBundle = BitmovinUserData()
        dataBundle.putBoolean("isSupported", isSupported)

        // Only a non-empty token is attached, so a null token from the unsupported path sends just
        // the isSupported flag.
        if (!token.isNullOrEmpty()) {
            dataBundle.putString("integrityToken", token)
        }

        BaseApplication.runCoroutine(
            {
                userApi.verifyIntegrity(bitmovinUserData = dataBundle)
            },
            VerifyCallback(completer)
        )
    }

    /**
     * Holds the worker so the challenge from the server can be passed on to requestIntegrityToken
     * as the nonce.
     */
    class NonceCallback(
        private val completer: CallbackToFutureAdapter.Completer<Result>,
        private val worker: PlayIntegrityWorker
    ) : ApiCallback<ApiPayload<ChallengeResponse>> {
        override fun onFailure(errorData: ApiError) {
            completer.set(Result.failure())
        }

        override fun onSuccess(response: ApiPayload<ChallengeResponse>, cachedResponse: Boolean) {
            val challenge = response.data?.challenge
            // A missing or empty challenge ends the work as failed, because a token request needs
            // a nonce.
            if (!challenge.isNullOrEmpty()) {
                worker.requestIntegrityToken(challenge.toString(), completer)
            } else {
                completer.set(Result.failure())
            }
        }

        override fun onError(throwable: Throwable) {
            completer.set(Result.failure())
        }
    }

    class VerifyCallback(private val completer: CallbackToFutureAdapter.Completer<Result>) :
        ApiCallback<ApiPayload<IntegrityResponse>> {

        override fun onFailure(errorData: ApiError) {
            completer.set(Result.failure())
        }

        override fun onSuccess(response: ApiPayload<IntegrityResponse>, cachedResponse: Boolean) {
            val integrityFlag = response.data?.integrityFlag

            // A missing or empty flag counts as failure, so nothing is stored, no user property is
            // set and nothing is tracked.
            if (!integrityFlag.isNullOrEmpty()) {
                PrefUtils.setIntegrityFlag(integrityFlag)
                val firebaseAnalytics = BaseApplication.getFirebaseAnalytics()
                firebaseAnalytics.setUserProperty("integrityState", integrityFlag)
                PlayerAnalytics.trackWithReferrer(JSONObject())
                completer.set(Result.success())
            } else {
                completer.set(Result.failure())
            }
        }

        override fun onError(throwable: Throwable) {
            completer.set(Result.failure())
        }
    }

    companion object {
        /**
         * The class's simple name serves as the unique work name.
         */
        private val tag: String = PlayIntegrityWorker::class.java.simpleName

        fun enqueue(): Operation {
            val workRequest = OneTimeWorkRequest.from(PlayIntegrityWorker::class.java)

            return WorkManager.getInstance(BaseApplication.getContext())
                .beginUniqueWork(tag, ExistingWorkPolicy.KEEP, workRequest)
                .enqueue()
        }
    }
}
