/*
 * Shows a bottom-sheet rating prompt and drives the in-app review flow. The rate button lazily
 * creates a ReviewManager and requests review info. On success it launches the review flow from
 * the host activity; on failure it hands the package name to ShareHelper.openPlayStore. Every
 * outcome sets PrefUtils.ratingPrompted, and a successful flow records a review action through
 * DashboardViewModel before dismissing.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import noice.app.R
import noice.app.enums.UserAction
import noice.app.modules.dashboard.viewmodel.DashboardViewModel
import noice.app.modules.media.model.MediaAction
import noice.app.utils.PrefUtils

class RatingDialogFragment : BottomSheetDialogFragment() {

    private lateinit var binding: RatingDialogBinding
    /**
     * Set in onAttach, and read by every click handler afterwards.
     */
    private lateinit var ctx: Context
    private lateinit var reviewManager: ReviewManager
    private val viewModel: DashboardViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ctx = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the theme is set before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RatingDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Logged each time the view is created, including after recreation.
        AnalyticsTracker.analytics.logEvent("rating_prompt_shown", Bundle())

        setupClickListeners()
    }

    private fun setupClickListeners() {
        binding.btnLater.setOnClickListener { onRatingLaterClick(it) }

        binding.btnRate.setOnClickListener { onRatingGiveClick(it) }
    }

    private fun onRatingLaterClick(view: View?) {
        PrefUtils.ratingPrompted = true
        AnalyticsTracker.analytics.logEvent("rating_later_clicked", Bundle())
        dismiss()
    }

    private fun onRatingGiveClick(view: View?) {
        // Created on the first rate click and reused on later clicks.
        if (!::reviewManager.isInitialized) {
            reviewManager = ReviewManagerFactory.create(ctx)
        }
        AnalyticsTracker.analytics.logEvent("rating_give_clicked", Bundle())

        reviewManager.requestReviewFlow()
            .addOnCompleteListener { task -> onReviewInfoReady(task) }
    }

    private fun onReviewInfoReady(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            val reviewInfo = task.result
            // The cast requires the host to be an AppCompatActivity, or it throws.
            reviewManager.launchReviewFlow(ctx as AppCompatActivity, reviewInfo)
                .addOnCompleteListener { flowTask -> onReviewFlowFinished(flowTask) }
        } else {
            // The prompt still counts as done here, but the sheet is not dismissed on this path.
            PrefUtils.ratingPrompted = true
            ShareHelper.openPlayStore(ctx, ctx.packageName + "&reviewId=0")
        }
    }

    private fun onReviewFlowFinished(task: Task<Void>) {
        PrefUtils.ratingPrompted = true
        if (task.isSuccessful) {
            AnalyticsTracker.analytics.logEvent("rating_given", Bundle())
            recordReviewAction()
        } else {
            if (!isDetached || !isRemoving || isAdded) dismiss()
        }
    }


    private fun recordReviewAction() {
        // Records and dismisses only while the fragment is attached and not being removed.
        if (!isDetached && !isRemoving && isAdded) {
            // With no current user, the safe call yields null and toString turns it into the
            // string "null" for both id fields.
            val mediaId = MediaAction(
                UserAction.REVIEW.action,
                null,
                PrefUtils.currentUser?.id.toString(),
                "app",
                PrefUtils.currentUser?.id.toString(),
                "app",
                null
            )
            viewModel.fetchCommunity(mediaId)
            if ((!isDetached || !isRemoving) && isAdded && isVisible) {
                dismissAllowingStateLoss()
            }
        }
    }
    // Commits the add directly instead of going through DialogFragment.show
    override fun show(manager: FragmentManager, tag: String?) {
        // commit() runs asynchronously and throws if the manager's state has already been saved.
        val transaction = manager.beginTransaction()
        transaction.add(this, tag)
        transaction.commit()
    }

    /**
     * Not calling super skips DialogFragment's own state saving, so outState stays empty.
     */
    override fun onSaveInstanceState(outState: Bundle) {}
}
