/*
 * Lets the user choose a username, check whether it is free, accept the terms, and submit it. Each
 * edit resets availability and restarts a delayed check through the debouncer. When that check
 * fires, the name's length and characters are validated locally before OnBoardingViewModel is
 * asked whether it is free. Submitting is allowed only while nameAvailable is true and the terms
 * box is ticked. A successful save updates the cached user and finishes with RESULT_OK, while the
 * back button finishes with RESULT_CANCELED.
 */
package noice.app.modules.onboarding.activity

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Spanned
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.Toast

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import noice.app.R
import noice.app.modules.onboarding.viewmodel.OnBoardingViewModel
import noice.app.modules.profile.PolicyTermsActivity
import noice.app.utils.PrefUtils

import unnamed.ActivityCompleteUsernameBinding
import unnamed.AppUtils
import unnamed.BaseActivity
import unnamed.Debouncer
import unnamed.DebounceListener
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.ResourceStatus
import unnamed.LowerCaseInputFilter

class CompleteUserNameActivity : BaseActivity() {
    private lateinit var binding: ActivityCompleteUsernameBinding

    private val viewModel: OnBoardingViewModel by viewModels()

    private val debouncer = Debouncer()

    /**
     * Set true only when a server check for the current text succeeds. Every edit, the empty state
     * and every unavailable state reset it to false, so submit needs a fresh successful check.
     */
    private var nameAvailable = false

    /**
     * Allows only lowercase letters, digits, underscore and dot. The star also matches an empty
     * string, but the length check in onDebounce runs first.
     */
    private val usernamePattern = "^[a-z0-9_.]*$".toRegex()

    private fun finishWithCancel() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Does nothing visible when the name is long enough but not confirmed available. This includes
     * the time while a check is still pending.
     */
    private fun onSubmitClick(view: View) {
        AppUtils.hideKeyboard(binding.submitButton)
        // The trimmed-empty test rejects whitespace-only input, but the length test counts
        // untrimmed characters. For example, "abc" has length 3 and shows the empty-name toast,
        // while "abcd" passes.
        if (binding.userNameEditText.text.toString().trim().isNotEmpty() &&
            binding.userNameEditText.text.toString().length > 3
        ) {
            if (nameAvailable) {
                if (binding.tncCheckBox.isChecked)
                    submitUserName()
                else
                    Toast.makeText(this, getString(R.string.tnc_acceptance), Toast.LENGTH_LONG)
                        .show()
            }
        } else {
            Toast.makeText(this, getString(R.string.empty_user_name), Toast.LENGTH_LONG)
                .show()
        }
    }

    private fun setupViews() {
        binding.toolbar.setBackClick { finishWithCancel() }
        // Appends to the existing filters rather than replacing them, so any filters set in the
        // layout still apply.
        binding.userNameEditText.filters += LowerCaseInputFilter()
        setupPrivacyPolicyText()
        setupTermsText()
        binding.submitButton.setOnClickListener { onSubmitClick(it) }
        binding.userNameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Clears availability at once so a name confirmed before this edit cannot be
                // submitted while the new check is pending.
                nameAvailable = false
                if (s.toString().isNotEmpty()) {
                    // Restart the availability check delay on every edit
                    debouncer.recordInput(System.currentTimeMillis())
                    debouncer.host.postDelayed(debouncer, debouncer.delay)
                } else showNameDisclaimer()
            }

            // onTextChanged runs before afterTextChanged for the same edit. A pending check is
            // removed here before a new one is posted, so only the last edit in a quick burst is
            // checked.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                debouncer.host.removeCallbacks(debouncer)
            }
        })
        debouncer.setListener(object : DebounceListener<Boolean> {
            // Acts only when the debouncer passes true; false leaves the status untouched.
            override fun onDebounce(param: Boolean) {
                if (param) {
                    val username = binding.userNameEditText.text.toString().trim()
                    // Accepts trimmed lengths 4 through 15: "abcd" (4) is checked, "abc" (3) and a
                    // 16-character name show the length error.
                    if (username.length in 4 until 16) {
                        if (usernamePattern.matches(username)) {
                            binding.progressBar.visibility = View.VISIBLE
                            binding.statusIcon.visibility = View.GONE
                            binding.statusText.setTextColor(
                                ContextCompat.getColor(this@CompleteUserNameActivity, R.color.whitish_grey)
                            )
                            binding.statusText.text = getString(R.string.check_username_availability)
                            // Shows the spinner and hides the icon until checkUsernameAvailability
                            // receives a result.
                            checkUsernameAvailability(
                                binding.userNameEditText.text.toString().trim()
                            )
                        } else
                            showUnavailableState(getString(R.string.username_char_error))
                    } else {
                        showUnavailableState(getString(R.string.username_length_error))
                    }
                }
            }
        })
    }

    private fun submitUserName() {
        binding.errorView.show()
        // Sends the untrimmed text as a multipart part under the key "userName".
        val data: HashMap<String, RequestBody> = HashMap()
        data["userName"] = binding.userNameEditText.text.toString().toRequestBody(
            "multipart/form-data".toMediaType()
        )
        updateUserName(data)
    }

    private fun setupPrivacyPolicyText() {
        val str = getString(R.string.privacy_policy_text)
        val span = SpannableString(str)
        // Offsets 32 to 50 are fixed character positions in the privacy_policy_text resource. The
        // colour and the link cover only that range, so rewording or translating the string moves
        // which characters they mark.
        span.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.dull_yellow)),
            32,
            50,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        span.setSpan(
            object : ClickableSpan() {
                override fun onClick(view: View) {
                    PolicyTermsActivity.start(
                        this@CompleteUserNameActivity,
                        "TYPE_POLICY",
                        "Username_Completion"
                    )
                }

                // Drops the default link underline while keeping the rest of the link styling.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    ds.drawableState = null
                }
            },
            32,
            50,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // A transparent highlight hides the tap highlight. LinkMovementMethod is required for the
        // ClickableSpan to receive taps at all.
        binding.privacyPolicyText.highlightColor = Color.TRANSPARENT
        binding.privacyPolicyText.movementMethod = LinkMovementMethod.getInstance()
        binding.privacyPolicyText.text = span
    }

    private fun setupTermsText() {
        val str = getString(R.string.accept_tnc)
        val span = SpannableString(str)
        // Offsets 19 to 37 are fixed positions in the accept_tnc resource and are shared by the
        // colour, bold and click spans.
        span.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.dull_yellow)),
            19,
            37,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                PolicyTermsActivity.start(
                    this@CompleteUserNameActivity,
                    "TYPE_TERMS_AND_CONDITION",
                    "Username_Completion"
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.drawableState = null
            }
        }
        span.setSpan(StyleSpan(Typeface.BOLD), 19, 37, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(clickableSpan, 19, 37, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The span is set on the checkbox's own text, so the link region opens the terms screen.
        binding.tncCheckBox.highlightColor = Color.TRANSPARENT
        binding.tncCheckBox.movementMethod = LinkMovementMethod.getInstance()
        binding.tncCheckBox.text = span
    }

    /**
     * A null message falls back to the generic not-available text. Every call also clears
     * nameAvailable.
     */
    private fun showUnavailableState(message: String? = null) {
        nameAvailable = false
        binding.statusText.setTextColor(ContextCompat.getColor(this, R.color.red))
        binding.statusText.text = message ?: getString(R.string.username_not_available)
        binding.statusIcon.setImageResource(R.drawable.ic_cross_red)
        binding.statusIcon.visibility = View.VISIBLE
    }

    /**
     * With the default status of false, this also clears availability and hides both the spinner
     * and the icon.
     */
    private fun showNameDisclaimer(status: Boolean = false) {
        nameAvailable = status
        binding.statusIcon.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
        binding.statusText.text = getString(R.string.name_disclaimer)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCompleteUsernameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews()
    }

    /**
     * The overlay shown in submitUserName is hidden after each emission, whether it reports
     * success or failure.
     */
    private fun updateUserName(request: HashMap<String, RequestBody>) {
        viewModel.submitPreferences(null, request)
            .observe(this, Observer { resource ->
                if (resource?.status === ResourceStatus.SUCCESS && resource.data == true) {
                    val user = PrefUtils.getUser()
                    if (user != null) {
                        // Stores the untrimmed field text on the cached user, matching what was
                        // sent.
                        user.userName = binding.userNameEditText.text.toString()
                        PrefUtils.saveUser(user)
                    }
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    Toast.makeText(
                        this,
                        resource.message ?: "Something went wrong!",
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
                binding.errorView.hide()
            })
    }

    private fun checkUsernameAvailability(name: String) {
        // Each call adds a new observer to the LiveData returned for this name.
        viewModel.validateName(name).observe(this, Observer {
            // Drops results for a name that no longer matches the field, so a late reply cannot
            // mark a newer name as available. For example, a reply for "abcd" arriving after the
            // text became "abcde" is ignored.
            if (name != binding.userNameEditText.text.toString().trim()) return@Observer
            if (it?.status === ResourceStatus.SUCCESS && it.data == true) {
                nameAvailable = true
                binding.statusText.setTextColor(ContextCompat.getColor(this, R.color.whitish_grey))
                binding.statusText.text = getString(R.string.username_available)
                binding.statusIcon.setImageResource(R.drawable.ic_tick_green)
            } else {
                showUnavailableState()
            }
            // Reached for both outcomes, so the spinner always gives way to the tick or cross
            // icon.
            binding.progressBar.visibility = View.GONE
            binding.statusIcon.visibility = View.VISIBLE
        })
    }
}
