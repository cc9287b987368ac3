/*
 * Presents a full-width debug dialog whose controls hand diagnostic values to other apps, check or
 * reset the playback queue, report live-stream state and store a token. The context captured in
 * onAttach feeds the share and log actions, and the binding inflated in onCreateView is wired up
 * in setupViews once the view exists. Editing the token field schedules restartRunnable on a
 * main-thread handler, which dismisses the dialog and relaunches the app through an alarm before
 * ending the process; onDestroyView cancels any pending run. On API 30 and above, recent process
 * exit records can be emailed as Base64-encoded JSON.
 */
package unnamed

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.fragment.app.DialogFragment
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.system.exitProcess
import noice.app.R
import noice.app.modules.onboarding.activity.SplashActivity
import noice.app.utils.PrefUtils

@AndroidEntryPoint
class DebugDialogFragment : DialogFragment() {
    /**
     * Assigned in onCreateView, so it must not be read before the view is created.
     */
    private lateinit var binding: DebugDialogBinding
    /**
     * Assigned in onAttach and used by the click listeners, which can only fire after attachment.
     */
    private lateinit var ctx: Context
    /**
     * Bound to the main looper so the delayed restart, including dismiss(), runs on the UI thread.
     */
    private val restartHandler = Handler(Looper.getMainLooper())
    /**
     * Kept as one shared instance because removeCallbacks matches by identity, which lets a new
     * edit or onDestroyView cancel the pending restart.
     */
    private val restartRunnable = Runnable {
        dismiss()
        restartProcess()
    }

    @Inject
    lateinit var liveStreamManager: LiveStreamManager

    /**
     * Compares the ids of the first one or two queue items with the media ids at the same
     * positions in the player's source. For example, queue [a, b, c] against source [a, b] reports
     * Ok, while queue [a] against source [b] reports not Ok.
     */
    private fun checkQueue() {
        val mainQueueList = QueueManager.getQueue()
        val playerContext = AppUtils.findPlayerContext(ctx)
        val mainMediaSource = playerContext?.playerSource
        if (mainQueueList.isEmpty().not()) {
            // A null source or player context yields size 0 through orZero, which leads to the
            // "Not able to get" toast.
            if (mainMediaSource?.size.orZero() != 0) {
                val isFirstSame = mainQueueList[0].id == mainMediaSource?.getMediaSource(0)?.mediaItem?.mediaId
                val isSame = if (mainQueueList.size > 1) {
                    mainQueueList[1].id == mainMediaSource?.getMediaSource(
                        1
                    )?.mediaItem?.mediaId && isFirstSame
                } else {
                    isFirstSame
                }
                if (isSame) {
                    Toast.makeText(requireContext(), "Queue is Ok", Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(requireContext(), "Queue is not Ok", Toast.LENGTH_LONG).show()
                }

            } else {
                Toast.makeText(requireContext(), "Not able to get mainMediaSource", Toast.LENGTH_LONG).show()
            }

        } else {
            Toast.makeText(requireContext(), "Queue is Empty", Toast.LENGTH_LONG).show()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.ctx = context

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DebugDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Drops a restart that is still waiting, so it cannot run after the view is gone.
        restartHandler.removeCallbacks(restartRunnable)
        dismissAllowingStateLoss()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The transparent background is inset by the dp16 dimension on every side, so the
        // match-parent width still leaves a margin around the content. The dialog window exists by
        // onStart, which is why this is set here.
        dialog?.window?.setBackgroundDrawable(
            InsetDrawable(
                ColorDrawable(Color.TRANSPARENT),
                ctx.resources.getDimensionPixelSize(R.dimen.dp16)
            )
        )
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Collects up to five recent exit records for this app, copies their fields into key-value
     * entries, and opens a send intent whose body holds them as Base64 JSON.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    private fun sendExitReasonsByEmail() {
        val activityManager =
            requireContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null package selects the calling app's own package, and pid 0 includes all processes.
        val exitReasonList = activityManager.getHistoricalProcessExitReasons(null, 0, 5)
        val bitmovinUserDatas = mutableListOf<BitmovinUserData>()

        for (exitInfo in exitReasonList) {
            val appExitInfo = BitmovinUserData().apply {
                this["timestamp"] = exitInfo.timestamp
                this["description"] = exitInfo.description
                this["definingUid"] = exitInfo.definingUid
                this["pid"] = exitInfo.pid
                this["reason"] = exitInfo.reason
                this["importance"] = exitInfo.importance
                this["packageUid"] = exitInfo.packageUid
                this["processName"] = exitInfo.processName
                this["pss"] = exitInfo.pss
                this["realUid"] = exitInfo.realUid
                this["rss"] = exitInfo.rss
                this["status"] = exitInfo.status
            }
            bitmovinUserDatas.add(appExitInfo)
        }
        // Android's DEFAULT flag wraps the Base64 output into lines of 76 characters.
        val exitReasonsStr = Gson().toJson(bitmovinUserDatas)
        val encryptedContent =
            Base64.encodeToString(exitReasonsStr.toByteArray(), Base64.DEFAULT)
        try {
            val intent = Intent(Intent.ACTION_SEND).apply {
                // The intent is limited to one mail app package; if it is not installed,
                // startActivity throws ActivityNotFoundException, which is caught below, so
                // nothing opens.
                `package` = "com.google.android.gm"
                putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
                putExtra(Intent.EXTRA_SUBJECT, "ApplicationExitInfo")
                putExtra(Intent.EXTRA_TEXT, encryptedContent)
                type = "plain/text"
            }
            startActivity(intent)
        } catch (exception: ActivityNotFoundException) {
            exception.printStackTrace()
        }
    }

    /**
     * Schedules an alarm to open SplashActivity 100 ms from now and then ends the process. The
     * alarm is held by the system, so it still fires after exitProcess and starts a fresh process.
     */
    private fun restartProcess() {
        val context = context
        val mStartActivity = Intent(context, SplashActivity::class.java)
        val mPendingIntentId = 123456
        val mPendingIntent =
            PendingIntent.getActivity(
                context,
                mPendingIntentId,
                mStartActivity,
                PendingIntent.FLAG_CANCEL_CURRENT or Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
        val mgr = requireContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Kotlin's indexed-assignment operator calls set with the RTC type, which does not wake a
        // sleeping device.
        mgr[AlarmManager.RTC, System.currentTimeMillis() + 100] = mPendingIntent
        exitProcess(0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        binding.title.text = "Debug Dialog\n${"production".uppercase()} 3.29(224)"

        binding.sendLogcat.setOnClickListener {
            AppUtils.sendLogcat(ctx)
        }
        binding.sendAgoraLog.setOnClickListener {
            AppUtils.sendAgoraLog(ctx)
        }

        binding.shareSessionId.setOnClickListener {
            ShareUtils.shareText(ctx, "${PrefUtils.sessionId}")
        }

        binding.shareInstallId.setOnClickListener {
            ShareUtils.shareText(ctx, "${PrefUtils.installId}")
        }
        binding.addToken.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
                // Every edit, including clearing the field, schedules a dismiss and restart after
                // 2 s. Each new edit replaces the pending restart, so it runs 2 s after the last
                // edit.
                override fun afterTextChanged(s: Editable?) {
                    // Only non-empty text is saved; clearing the field keeps the token stored
                    // earlier.
                    s?.takeIf { it.isNotEmpty() }?.let {
                        PrefUtils.setAddToken(s.toString())
                    }
                    restartHandler.removeCallbacks(restartRunnable)
                    restartHandler.postDelayed(restartRunnable, 2000)
                }
            }
        )

        binding.shareAudience.setOnClickListener {
            ShareUtils.shareText(ctx, AppUtils.audience)
        }
        binding.shareUserId.setOnClickListener {
            // Shares the logged-in user's id, or otherwise the guest id; a null id is shared as
            // the text "null".
            ShareUtils.shareText(ctx, (if (PrefUtils.isLoggedIn()) PrefUtils.currentUser?.id else PrefUtils.guestId).toString())
        }

        binding.checkQueue.setOnClickListener {
            checkQueue()
        }

        binding.reportStreamState.setOnClickListener {
            // Sends the stream state current at the moment of the click, then closes the dialog.
            PubNubUtils.reportState(liveStreamManager.state.value)
            Toast.makeText(requireContext(), "Please Check Chucker Error Tab!!", Toast.LENGTH_SHORT).show()
            dismiss()
        }

        binding.resetQueue.setOnClickListener {
            QueueManager.resetQueue()
        }

        // getHistoricalProcessExitReasons requires API 30, so the button is shown and wired only
        // there and hidden on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            binding
                .exitReasons
                .setOnClickListener {
                    sendExitReasonsByEmail()
                }
            binding.exitReasons.visibility = View.VISIBLE
        } else {
            binding.exitReasons.visibility = View.GONE
        }
    }
}
