/*
 * Reports a post, clip, live room, user or other entity, whose id and type come from the launching
 * intent. The type chooses both the list of report reasons and the heading. Tapping a listed
 * reason and submitting the free-text form both end in submitComment. That method builds a
 * ReportCommentRequest and observes the view model's result. On success it shows a snackbar and
 * closes the screen after one second, posting an ActionEvent on EventBus first only when the
 * response carries data. The toggle and submit handlers share isFormVisible, so the submit button
 * does nothing while the form is hidden.
 */
package noice.app.modules.chat.report

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import noice.app.R
import noice.app.modules.podcast.viewmodel.ChannelPodcastViewModel
import unnamed.ActionEvent
import unnamed.ActivityReportBinding
import unnamed.AppUtils
import unnamed.BooleanCallback
import org.greenrobot.eventbus.EventBus
import unnamed.ReportAdapter
import unnamed.ResourceStatus

class ReportActivity : ReportInjectActivity() {
    /**
     * Starts false, so the form begins hidden and submit clicks are ignored until the toggle is
     * pressed once.
     */
    private var isFormVisible = false

    private val viewModel: ChannelPodcastViewModel by viewModels()

    companion object

    /**
     * Both stay null if the intent lacks the extras, and submitComment then shows an error instead
     * of sending anything.
     */
    private var entityId: String? = null
    private var entityType: String? = null
    private lateinit var binding: ActivityReportBinding
    private var reportAdapter: ReportAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReportBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Extras must be read before setupViews, because the reason list and the heading are both
        // chosen from entityType.
        readIntentExtras()
        setupViews()
    }

    private fun readIntentExtras() {
        entityId = intent.getStringExtra("ENTITY_ID")
        entityType = intent.getStringExtra("ENTITY_TYPE")
    }


    private fun setupViews() {
        binding.toolbar.setBackClick { finish() }

        // Toggle the visibility of the report form on button click
        binding.toggleButton.setOnClickListener {
            isFormVisible = !isFormVisible
            binding.reportForm.visibility = if (isFormVisible) View.VISIBLE else View.GONE

            // Opening the form with an empty field shows the error at once, so the user sees the
            // text is required before typing.
            if (isFormVisible && binding.commentInput.text.isNullOrEmpty()) {
                binding.textErrorDescription.visibility = View.VISIBLE
            } else {
                binding.textErrorDescription.visibility = View.GONE
            }
            binding.submitButton.visibility = if (isFormVisible) View.VISIBLE else View.GONE

            if (isFormVisible) {
                binding.toggleButton.background =
                    ContextCompat.getDrawable(this, R.drawable.background_blackish_grey_4dp)
            } else {
                // Resource id 0 removes the background that was set when the form opened.
                binding.toggleButton.setBackgroundResource(0)
            }

        }
        // Any type other than post, contentclip or livestream gets the user reasons, including
        // artist and a null type.
        val reportList = when (entityType) {
            "post" -> resources.getStringArray(R.array.report_comment).toList() as ArrayList<String>
            "contentclip" -> resources.getStringArray(R.array.report_clip).toList() as ArrayList<String>
            "livestream" -> resources.getStringArray(R.array.report_room).toList() as ArrayList<String>
            else -> resources.getStringArray(R.array.report_user).toList() as ArrayList<String>
        }


        reportAdapter = ReportAdapter(
            this, reportList,
            cb = object : BooleanCallback<String> {
                // A tapped reason is sent as the report message directly, without the free-text
                // form.
                override fun onItemSelected(data: String) {
                    submitComment(data)
                }

            })

        binding.reportList.adapter = reportAdapter

        // Unlike the reason list, user and artist share their own heading here, and any other type
        // gets a generic content heading.
        when (entityType) {
            "post" -> {
                binding.headingText.text = getString(R.string.heading_report_comment)
            }
            "user", "artist" -> {
                binding.headingText.text = getString(R.string.heading_report_user)
            }
            "contentclip" -> {
                binding.headingText.text = getString(R.string.heading_report_clip)
            }
            "livestream" -> {
                binding.headingText.text = getString(R.string.heading_report_room)
            }
            else -> {
                binding.headingText.text = getString(R.string.heading_report_content)
            }
        }

        // Handle the submit button click
        binding.submitButton.setOnClickListener {
            if (isFormVisible) {
                if (binding.commentInput.text.toString().isEmpty()) {
                    // This branch only runs on empty text, so the length check always makes the
                    // error visible.
                    binding.textErrorDescription.visibility = if (binding.commentInput.text.toString().length == 0) View.VISIBLE else View.GONE
                    AppUtils.showSnackbar(binding, getString(R.string.isi_kolom_dulu_ya))
                } else {
                    submitComment(binding.commentInput.text.toString())
                }
            }
        }

        // Hide the error when the user starts typing
        binding.commentInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(charSequence: Editable?) {
                // Clearing the field brings the error back, keeping it in step with the empty
                // check done on submit.
                binding.textErrorDescription.visibility = if (charSequence.toString().isNotEmpty()) View.GONE else View.VISIBLE
            }
        })
    }



    private fun submitComment(comment: String) {
        // A missing or empty id or type stops the request here, so the toString calls below never
        // turn null into text.
        if (entityId.isNullOrEmpty() || entityType.isNullOrEmpty()) {
            AppUtils.showSnackbar(
                binding,
                getString(R.string.something_is_wrong)
            )
        } else {
            val req = ReportCommentRequest(
                entityId = entityId.toString(),
                entityType = entityType.toString(),
                message = comment
            )
            // The result is observed for this activity's lifecycle, and only a SUCCESS status
            // acts; any other status leaves the screen open with no message.
            viewModel.reportComment(req).observe(this) {
                // A success that carries a response body also notifies other subscribers through
                // EventBus before closing.
                if (it?.status == ResourceStatus.SUCCESS && it.data != null) {
                    AppUtils.showSnackbar(binding, getString(R.string.report_success))

                    // The one-second delay keeps the snackbar visible briefly before finish closes
                    // the screen.
                    Handler(Looper.getMainLooper()).postDelayed({
                        EventBus.getDefault()
                            .post(ActionEvent(entityId, 176, entityType = entityType))
                        finish()
                    }, 1000)

                } else if (it?.status == ResourceStatus.SUCCESS) {
                    // A success without data closes the screen the same way but posts no event.
                    AppUtils.showSnackbar(binding, getString(R.string.report_success))
                    Handler(Looper.getMainLooper()).postDelayed({
                        finish()

                    }, 1000)


                }
            }
        }
    }
}
