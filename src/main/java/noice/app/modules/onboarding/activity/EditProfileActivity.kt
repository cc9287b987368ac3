/*
 * Runs the profile-completion form: it loads the stored or freshly fetched user into the fields,
 * checks the name, username and birth year, and sends only the changed values as multipart parts
 * through OnBoardingViewModel.submitPreferences. The username and location boxes each feed a
 * Debouncer2. Every keystroke cancels its pending post and re-arms it, so validateName or
 * fetchAddresses runs only once typing pauses. Device location comes through the
 * DeviceLocationTracker.Listener callbacks, which fill adminArea and subAdminArea and then call
 * searchLocation with an empty query to pick a matching address automatically. The
 * searchSuppressed flag, locationId and the addresses list are shared by the text watcher, the
 * adapter click handler and those callbacks. After a successful save the user is stored, posted on
 * EventBus, logged to the analytics sinks, and the screen finishes.
 */
package noice.app.modules.onboarding.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.RadioButton
import android.widget.Toast

import androidx.activity.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.appsflyer.AFInAppEventParameterName
import com.appsflyer.AFInAppEventType
import com.appsflyer.AppsFlyerLib

import java.util.Calendar

import noice.app.BaseApplication
import noice.app.R
import noice.app.model.user.User
import noice.app.modules.onboarding.models.Address
import noice.app.modules.onboarding.viewmodel.OnBoardingViewModel
import noice.app.modules.profile.PolicyTermsActivity
import noice.app.utils.PrefUtils

import org.greenrobot.eventbus.ThreadMode

import androidx.core.app.ActivityCompat
import unnamed.ActivityEditProfileBinding
import androidx.activity.result.ActivityResultLauncher
import unnamed.AddressAdapter
import unnamed.AnalyticsTracker as AnalyticsLogger
import unnamed.AppDialogFragment
import unnamed.BaseActivity
import unnamed.BusEvent
import androidx.core.content.ContextCompat
import unnamed.CounterAnalytics
import unnamed.Debouncer2
import unnamed.DetailAnalytics
import unnamed.DeviceInfo
import unnamed.DeviceLocationTracker
import org.greenrobot.eventbus.EventBus
import unnamed.ActionEvent
import androidx.activity.result.contract.ActivityResultContracts.GetContent
import unnamed.ImageLoader
import androidx.activity.result.IntentSenderRequest
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import unnamed.ModerationEventListener
import okhttp3.MultipartBody
import okhttp3.RequestBody
import unnamed.ResourceStatus
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult
import org.greenrobot.eventbus.Subscribe
import unnamed.LowerCaseInputFilter

/**
 * Implements DeviceLocationTracker.Listener so that the tracker built in detectDeviceLocation or
 * onRequestPermissionsResult can report search start, search end and the resolved addresses back
 * to this screen.
 */
class EditProfileActivity : BaseActivity(), DeviceLocationTracker.Listener {

    companion object {
        /**
         * The launch intent carries only SOURCE_SCREEN, so a screen started here keeps
         * isGuestLoginFlow false.
         */
        fun start(ctx: Context, sourceScreen: String) {
            val starter = Intent(ctx, EditProfileActivity::class.java)
            starter.putExtra("SOURCE_SCREEN", sourceScreen)
            ctx.startActivity(starter)
        }
    }

    /**
     * Read from PrefUtils in readIntentExtras and replaced by fetchUser when nothing is stored.
     * submitForm changes it in place before sending, and submitProfile stores it only after a
     * successful response.
     */
    private var user: User? = null
    /**
     * Set only by a picked gallery image. When it is non-null at submit, it is written to a file
     * and sent as the photo part.
     */
    private var profileBitmap: Bitmap? = null
    /**
     * Copied onto user.localPhotoUri after a successful save, before the user is posted on
     * EventBus.
     */
    private var photoUri: Uri? = null
    private var adapter: AddressAdapter? = null
    /**
     * One-shot flag for the location TextWatcher. If it is true when afterTextChanged runs, that
     * change starts no search. It is set before programmatic text changes (adapter pick, clearing,
     * auto-location) and reset on every afterTextChanged.
     */
    private var searchSuppressed = false
    private var isGuestLoginFlow = false
    /**
     * True when the username needs no further check: an existing locked username, text equal to
     * the saved username, or a name validateName reported as available. onSubmitClicked will not
     * submit a changed username while this is false.
     */
    private var userNameValid = false
    private val onBoardingViewModel: OnBoardingViewModel by viewModels()
    /**
     * Filled from reverse-geocoded device addresses. Empty until a location fix arrives, and read
     * only by the empty-query branch of searchLocation to pick a server address.
     */
    private var adminArea: String = ""
    private var subAdminArea: String = ""
    /**
     * Backing list shared with AddressAdapter. Each mutation here is followed by
     * notifyDataSetChanged on the adapter.
     */
    private val addresses = ArrayList<Address>()
    /**
     * Id of the chosen server address. It is sent as the locationId part only when non-empty.
     */
    private var locationId: String = ""
    /**
     * Assigned only once ACCESS_FINE_LOCATION is granted. cameraLauncher calls
     * startLocationUpdates on it, so that launcher must only fire after one of those assignments.
     */
    private lateinit var deviceLocationTracker: DeviceLocationTracker
    private var dialogFragment: AppDialogFragment? = null
    /**
     * Sent as previousScreen in the screen_view event.
     */
    private var sourceScreen = ""
    private val userNameDebouncer = Debouncer2()
    private val locationDebouncer = Debouncer2()
    /**
     * Accepts only lowercase letters, digits, underscore and dot. Length is checked separately as
     * 4 to 15, so "john.doe_1" passes and "John" fails on the capital letter.
     */
    private val usernamePattern: Regex = Regex("^[a-z0-9_.]*$")
    private lateinit var binding: ActivityEditProfileBinding
    /**
     * Reused for every address lookup and cleared first, so values from an earlier query never
     * carry into the next request.
     */
    private var queryParams: HashMap<String, Any> = HashMap()

    /**
     * GetContent hands back a null URI when nothing is picked. The URI is decoded through
     * ImageLoader.getBitmapFromUri, and only a non-null bitmap replaces the preview and the
     * pending upload.
     */
    private val galleryLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(GetContent()) { uri: Uri? ->
            ImageLoader.getBitmapFromUri(this@EditProfileActivity, uri)
                .observe(this@EditProfileActivity) { bitmap: Bitmap? ->
                    if (bitmap != null) {
                        profileBitmap = bitmap
                        photoUri = uri
                        ImageLoader.setImageBitmap(binding.profileImage, bitmap, true)
                    }
                }
        }

    // Resumes location detection once the location settings request was accepted
    private val cameraLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(StartIntentSenderForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // Clearing the field here runs the TextWatcher's empty branch, which hides the
                // results and sets searchSuppressed.
                runOnUiThread {
                    this.binding.locationProgress.visibility = VISIBLE
                    deviceLocationTracker.startLocationUpdates()
                    this.binding.locationEditText.text?.clear()
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any view work so onMessageEvent can receive events. The matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this)
        binding = ActivityEditProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        readIntentExtras()
        setupToolbar()
        // A stored user fills the form at once. Without one, a loader is shown and setupViews
        // waits until fetchUser gets the user back.
        if (user == null) {
            binding.errorView.showLoading()
            fetchUser()
        } else setupViews()

        AnalyticsLogger.logEvent(
            "screen_view",
            Bundle().apply {
                putString("screen_name", "Onboarding_Profile_Completion")
                putString("previousScreen", sourceScreen)
            }
        )
    }

    override fun onDestroy() {
        // Dismissal allows state loss because the activity may already have saved its instance
        // state by the time it is destroyed.
        if (dialogFragment != null && dialogFragment!!.isAdded)
            dialogFragment!!.dismissAllowingStateLoss()

        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun readIntentExtras() {
        // The cached user is read together with the extras so onCreate can decide whether a
        // network fetch is needed.
        user = PrefUtils.getUser()

        if (intent.hasExtra("IS_GUEST_LOGIN_FLOW"))
            isGuestLoginFlow = intent.getBooleanExtra("IS_GUEST_LOGIN_FLOW", false)

        if (intent.hasExtra("SOURCE_SCREEN"))
            sourceScreen = intent.getStringExtra("SOURCE_SCREEN") ?: ""
    }

    /**
     * Signs in again with listeningTime=false and includeEntities=userActions|artist. setupViews
     * runs only on SUCCESS with a non-null user. Every non-loading status hides the loader, so on
     * failure the loader goes away and setupViews is not called.
     */
    private fun fetchUser() {
        val queryParams = HashMap<String, String>()
        queryParams["listeningTime"] = "false"
        queryParams["includeEntities"] = "userActions|artist"
        onBoardingViewModel.signIn(queryParams)
            .observe(this) { resource ->
                if (resource?.status == ResourceStatus.SUCCESS && resource.data?.data != null) {
                    user = resource.data?.data
                    setupViews()
                }
                if (resource?.status != ResourceStatus.LOADING) binding.errorView.hide()
            }
    }

    /**
     * Wires every listener and debouncer callback. populateFields runs first, so its setText calls
     * happen before the TextWatchers below are attached and start no lookups.
     */
    private fun setupViews() {
        populateFields()
        // The new filter is appended to the existing array rather than replacing it, so the
        // LengthFilter that populateFields may have added survives.
        binding.userNameEditText.filters =
            binding.userNameEditText.filters.plus(LowerCaseInputFilter())
        binding.yearOfBirthEditText.inputType = InputType.TYPE_CLASS_NUMBER
        setupPrivacyText()
        val dividerItemDecoration = DividerItemDecoration(this, RecyclerView.VERTICAL)
        dividerItemDecoration.setDrawable(
            ContextCompat.getDrawable(this, R.drawable.devider)!!
        )
        binding.locationRecyclerView.addItemDecoration(dividerItemDecoration);
        binding.editPhotoButton.setOnClickListener {
            ImageLoader.openGallery(galleryLauncher)
        }

        // Returning false from onCreateActionMode keeps the copy/paste menu from opening on the
        // year field, so a year cannot be pasted in.
        binding.yearOfBirthEditText.customSelectionActionModeCallback =
            object : ActionMode.Callback {

                override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?) = false

                override fun onCreateActionMode(mode: ActionMode?, menu: Menu?) = false

                override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?) = false

                override fun onDestroyActionMode(mode: ActionMode?) {
                }
            }
        binding.submitButton.setOnClickListener {
            onSubmitClicked()
        }
        // Any gender pick only hides the keyboard. The chosen value is read at submit time.
        binding.genderRadioGroup.setOnCheckedChangeListener { _, _ ->
            DeviceInfo.hideKeyboard(binding.genderRadioGroup)
        }

        adapter = AddressAdapter(this, addresses, object :
            ModerationEventListener<Address> {
            // searchSuppressed is set before setText so the afterTextChanged it triggers does not
            // search for the chosen "city, state" text. The list is then emptied because a
            // selection was made.
            override fun onItemClick(data: Address) {
                binding.locationResultLayout.visibility = GONE;
                searchSuppressed = true
                locationId = data.id
                binding.locationEditText.setText("${data.city}, ${data.state}")
                // Places the cursor after the inserted text.
                binding.locationEditText.setSelection(binding.locationEditText.text.toString().length)
                addresses.clear()
                adapter?.notifyDataSetChanged()
            }
        })

        binding.locationRecyclerView.adapter = adapter;
        binding.locationEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // The flag is read and reset first, so it skips only the change that comes right
                // after a suppressing action.
                val suppressed = searchSuppressed
                searchSuppressed = false
                // An emptied field hides the list and spinner and ends with searchSuppressed set,
                // so the next character typed is not searched.
                if (editable.isEmpty()) {
                    binding.locationResultLayout.visibility = GONE
                    binding.locationProgress.visibility = GONE
                    binding.locationEditText.text?.clear()
                    searchSuppressed = true
                    addresses.clear()
                }
                // Searching needs at least three characters and neither flag set. For example,
                // "Ja" does nothing and "Jak" arms the debouncer. Every later keystroke cancels it
                // in onTextChanged and re-arms it here, so only the last pause calls
                // searchLocation.
                if (!suppressed && !searchSuppressed && editable.isNotEmpty() && editable.length >= 3) {
                    locationDebouncer.lastTime = System.currentTimeMillis()
                    locationDebouncer.handler.postDelayed(locationDebouncer,locationDebouncer.delay)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) =
                Unit

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Cancels any pending search before the text changes. This is what turns the post
                // in afterTextChanged into a debounce.
                locationDebouncer.handler.removeCallbacks(locationDebouncer)
            }
        })

        binding.currentLocationButton.setOnClickListener {
            detectDeviceLocation()
        }

        binding.userNameEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Non-empty text arms the username debouncer. Clearing the field resets the hint
                // through showNameDisclaimer, whose default false marks the username invalid.
                if (s.toString().isNotEmpty()) {
                    userNameDebouncer.lastTime = System.currentTimeMillis()
                    userNameDebouncer.handler.postDelayed(userNameDebouncer, userNameDebouncer.delay)
                }else showNameDisclaimer()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                userNameDebouncer.handler.removeCallbacks(userNameDebouncer)
            }
        })

        // Ignores the debouncer's argument and searches with the trimmed text at the moment the
        // callback runs.
        locationDebouncer.setCallback {
            run {
                val query = binding.locationEditText.text.toString().trim()
                searchLocation(query)
            }
        }

        userNameDebouncer.setCallback {
            run {
                // Runs only when the debouncer passes true. An unchanged username is accepted
                // without a server call. Otherwise the length 4..15 is checked, then the pattern,
                // and only then validateName. For example, "ab" gets the length error, "ab-cd" the
                // character error, and "ab_cd" goes to the server.
                if(it){
                    val userName = binding.userNameEditText.text.toString().trim()
                    // When the user has no saved username, this comparison is false for any typed
                    // text, so a new username always goes through the checks below.
                    val isUserNameUnChanged = userName.equals(user?.userName)
                    if (isUserNameUnChanged) {
                        showNameDisclaimer(true)
                    } else {
                        if (userName.length in 4..15) {
                            if (userName.matches(usernamePattern)) {
                                binding.userNameProgress.visibility = VISIBLE
                                binding.userNameStatusIcon.visibility = GONE
                                binding.userNameHintText.setTextColor(
                                    ContextCompat.getColor(
                                        this,
                                        R.color.whitish_grey
                                    )
                                )
                                binding.userNameHintText.text = getString(R.string.check_username_availability)
                                checkUsernameAvailability(
                                    binding.userNameEditText.text.toString().trim()
                                )
                            } else {
                                showUsernameError(
                                    getString(R.string.username_char_error)
                                )
                            }
                        } else {
                            showUsernameError(
                                getString(R.string.username_length_error)
                            )
                        }
                    }
                }

            }
        }

    }

    /**
     * Checks full name, then username, then birth year, and shows one toast for the first failure.
     * submitForm runs only when every check passes.
     */
    private fun onSubmitClicked() {
        DeviceInfo.hideKeyboard(binding.submitButton)
        if (binding.fullNameEditText.text.toString().trim().isEmpty()) {
            Toast.makeText(this, getString(R.string.empty_full_name), Toast.LENGTH_LONG).show()
            return
        }
        val userName = binding.userNameEditText.text.toString()
        // The raw length must be over 3, so a name of three characters or fewer shows the
        // empty-username toast.
        if (userName.trim().isNotEmpty() && userName.length > 3) {
            // Returns without a toast when the username differs from the saved one and has not
            // been confirmed available.
            if (!userNameValid && userName.trim() != user?.userName) return
            val yearOfBirth = binding.yearOfBirthEditText.text.toString()
            // A year shorter than four characters, such as "199", falls through to the empty-year
            // toast.
            if (yearOfBirth.trim().isNotEmpty() && yearOfBirth.length >= 4) {
                val currentYear = Calendar.getInstance().get(Calendar.YEAR)
                if (yearOfBirth.toInt() > currentYear) {
                    Toast.makeText(
                        this, getString(R.string.year_bigger_than_current_year), Toast.LENGTH_LONG
                    ).show()
                    return
                }
                // With this lower bound and the current-year check above, 2999 and 1900 are both
                // rejected, while 1990 reaches submitForm.
                if (yearOfBirth.toInt() < 1901) {
                    Toast.makeText(
                        this, getString(R.string.year_lower_than_limit), Toast.LENGTH_LONG
                    ).show()
                    return
                }
                submitForm()
                return
            }
            Toast.makeText(this, getString(R.string.empty_year_of_birth), Toast.LENGTH_LONG).show()
            return
        }
        Toast.makeText(this, getString(R.string.empty_user_name), Toast.LENGTH_LONG).show()
    }

    /**
     * Requests page 1 with up to 25 addresses matching q. An empty query is the auto-location mode
     * started by resetLocationSearch: it picks one address from the results and puts it in the
     * field. A non-empty query replaces the dropdown list instead. An empty result hides the list
     * and shows a not-found toast in both modes.
     */
    private fun searchLocation(query: String) {
        queryParams.clear()
        queryParams["q"] = query
        queryParams["page"] = 1
        queryParams["limit"] = 25
        onBoardingViewModel.fetchAddresses(queryParams)
            .observe(this) { addressList ->
                binding.locationProgress.visibility = GONE
                if (addressList?.data.isNullOrEmpty()) {
                    binding.locationResultLayout.visibility = GONE
                    addresses.clear()
                    DeviceInfo.showToast(this, "Lokasimu nggak terdaftar di database kami.", null)
                } else if (query.isEmpty()) {
                    addressList?.let {
                        // find returns the first match. The state check ignores case, and contains
                        // checks whether the device's sub-admin name includes the server city, so
                        // "North Springfield" matches the city "Springfield".
                        val addressItem = it.data?.find { address ->
                            (adminArea
                                .equals(
                                    address.state, true
                                ) ||
                                    subAdminArea.contains(
                                        address.city, true
                                    ))
                        }
                        addressItem?.let {
                            // The searchSuppressed flag set in resetLocationSearch keeps this
                            // setText from starting a search, as long as the field was not edited
                            // in between. With no match, the field stays as it was.
                            binding.locationEditText.setText("${it.city}, ${it.state}")
                            locationId = it.id
                            Log.d("locationId - ", locationId)
                        }
                    }
                } else {
                    binding.locationResultLayout.visibility = VISIBLE
                    addresses.clear()
                    addresses.addAll(addressList?.data!!)
                }
                // Runs after all three branches, including the empty-query one, which leaves the
                // list unchanged.
                adapter?.notifyDataSetChanged()
            }
    }

    /**
     * An existing username is locked and treated as valid, so it needs no availability check. A
     * user without one gets a 15-character LengthFilter, which matches the upper bound of the live
     * check.
     */
    private fun populateFields() {
        binding.fullNameEditText.setText(user?.displayName)
        if (!user?.userName.isNullOrEmpty()) {
            DeviceInfo.disableInputLayout(binding.userNameInputLayout)
            userNameValid = true
            binding.userNameEditText.setText(user?.userName ?: "")
            binding.userNameHintText.visibility = GONE
        } else {
            binding.userNameHintText.visibility = VISIBLE
            binding.userNameEditText.filters =
                binding.userNameEditText.filters.plus(InputFilter.LengthFilter(15))
        }
        // Only the first four characters of dob are shown, so a stored "1990-05-12" appears as
        // 1990.
        binding.yearOfBirthEditText.setText(user?.dob?.take(4))
        binding.bioEditText.setText(user?.bio)
        // The image loads asynchronously, so the rest of the form is filled before the picture
        // appears.
        ImageLoader.getBitmapFromUrl(this, user?.getOriginalImage()).observe(this) { bitmap ->
            ImageLoader.setImageBitmap(binding.profileImage, bitmap, true)
        }
        // Any gender other than a case-insensitive "male" checks the female button. An empty
        // gender leaves both buttons unchecked.
        if (!user?.gender.isNullOrEmpty()) {
            if (user?.gender.equals("male", true))
                binding.maleRadioButton.isChecked = true
            else
                binding.femaleRadioButton.isChecked = true
        }

        if (user?.location != null) {
            val address = "${user?.location?.city}, ${
                user?.location?.state
            }"
            binding.locationEditText.setText(address)
            // Falls back to empty when the saved location has no id, and submitForm then sends no
            // locationId part.
            locationId = user?.location?.id ?: ""
        }
    }

    /**
     * Builds the multipart map from fields that differ from the in-memory user, and copies each
     * new value onto user at the same time, so the saved and logged user matches what was sent.
     * Gender and a non-empty locationId are sent whenever they are set. A new photo is written to
     * a file first. If that write gives null, the profile is still sent without a photo.
     */
    private fun submitForm() {
        binding.errorView.showLoading()
        val map = HashMap<String, RequestBody>()
        val displayName =
            binding.fullNameEditText.text.toString()
        // The comparison trims but the sent value does not. Typing "Ann " over "Ann" sends
        // nothing, while " Bob" over "Ann" sends " Bob" unchanged.
        if (user?.displayName != displayName.trim()) {
            user?.displayName = displayName
            map["displayName"] = RequestBody.create(
                "multipart/form-data".toMediaTypeOrNull(),
                displayName
            )
        }
        val userName =
            binding.userNameEditText.text.toString()
        if (user?.userName != userName.trim()) {
            user?.userName = userName
            map["userName"] = RequestBody.create(
                "multipart/form-data".toMediaTypeOrNull(),
                userName
            )
        }
        val bio = binding.bioEditText.text.toString()
        // Bio is compared without trimming, so whitespace-only edits are sent.
        if (user?.bio != bio) {
            user?.bio = bio
            map["bio"] = RequestBody.create(
                "multipart/form-data".toMediaTypeOrNull(),
                bio
            )
        }
        val dob = binding.yearOfBirthEditText.text.toString()
        // Compared against the first four characters of the stored dob, so an unchanged year is
        // not resent. A changed year replaces the whole stored dob with just the four-digit year.
        if (user?.dob?.take(4) != dob) {
            user?.dob = dob
            map["dob"] = RequestBody.create(
                "multipart/form-data".toMediaTypeOrNull(),
                dob
            )
        }
        // RadioGroup reports -1 when nothing is checked. Gender comes from comparing the checked
        // button's label with the male string, and any other label counts as female.
        if (binding.genderRadioGroup.checkedRadioButtonId != -1) {
            val radioButton: View =
                binding.genderRadioGroup.findViewById(binding.genderRadioGroup.checkedRadioButtonId)

            if ((radioButton as RadioButton).text
                == getString(R.string.male)
            )
                user?.gender = "male"
            else
                user?.gender = "female"

            map["gender"] = RequestBody.create(
                "multipart/form-data".toMediaTypeOrNull(),
                user?.gender.toString()
            )
        }
        if (locationId.isNotEmpty()) {
            map["locationId"] = RequestBody.create(
                "multipart/form-data".toMediaTypeOrNull(),
                locationId
            )
        }

        if (profileBitmap != null) {
            // The file write is observed, so the request is sent only after the write finishes or
            // fails.
            ImageLoader.saveBitmapToFile(this, profileBitmap!!).observe(this) { file ->
                if (file != null) {
                    val photoRequestBody = RequestBody.create(
                        "image/*".toMediaTypeOrNull(),
                        file
                    )
                    val uploadImage: MultipartBody.Part =
                        MultipartBody.Part.createFormData("photo",
                            file.name, photoRequestBody
                        )
                    submitProfile(
                        uploadImage,
                        map
                    )
                } else {
                    submitProfile(null, map)
                }
            }
        } else {
            submitProfile(null, map)
        }
    }

    /**
     * Shows the disclaimer text and hides both status views. The argument becomes userNameValid:
     * the default false invalidates an emptied field, and true accepts an unchanged username. The
     * hint colour is left as it was.
     */
    fun showNameDisclaimer(
        userNameUnChanged: Boolean = false
    ) {
        userNameValid = userNameUnChanged
        binding.userNameStatusIcon.visibility = GONE
        binding.userNameProgress.visibility = GONE
        binding.userNameHintText.text = getString(R.string.name_disclaimer)
    }

    /**
     * Always invalidates the username and shows a red hint with a cross. A null message falls back
     * to the not-available text, which checkUsernameAvailability uses for every unsuccessful or
     * false result.
     */
    fun showUsernameError(message: String? = null) {
        userNameValid = false
        binding.userNameHintText.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.red
            )
        )
        binding.userNameHintText.text = message ?: getString(R.string.username_not_available)
        binding.userNameStatusIcon.setImageResource(R.drawable.ic_cross_red)
        binding.userNameStatusIcon.visibility = VISIBLE
    }

    private fun setupPrivacyText() {
        val privacyText = getString(R.string.privacy_policy_text)
        val spanPrivacyText = SpannableString(privacyText)
        // The colour span and the clickable span both cover characters 32 up to 50. setSpan throws
        // if the resource string is shorter than 50 characters.
        spanPrivacyText.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this,
                    R.color.dull_yellow
                )
            ), 32, 50,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spanPrivacyText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PolicyTermsActivity.start(
                    this@EditProfileActivity,
                    "TYPE_POLICY",
                    "Onboarding_Profile_Completion"
                )
            }

            // Removes the default underline from the link.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.drawableState = null
            }
        }, 32, 50, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // LinkMovementMethod is what makes the ClickableSpan respond to taps. The transparent
        // highlight hides the tap highlight.
        binding.privacyPolicyText.highlightColor = Color.TRANSPARENT
        binding.privacyPolicyText.movementMethod = LinkMovementMethod.getInstance()
        binding.privacyPolicyText.text = spanPrivacyText
    }

    private fun setupToolbar() {
        binding.toolbar.setBackClick { onBackPressed() }
    }

    private fun showProgress() {
        binding.locationProgress.visibility = VISIBLE
    }

    private fun hideProgress() {
        binding.locationProgress.visibility = GONE
    }

    /**
     * The save counts only when the status is SUCCESS and data is exactly true. The changed user
     * is then stored, user properties are updated, and the user is posted on EventBus as both a
     * BusEvent and an ActionEvent with code 128 before the activity finishes. Any other emission
     * shows a toast with the resource message or a fallback.
     */
    private fun submitProfile(
        uploadImage: MultipartBody.Part?,
        map: HashMap<String, RequestBody>
    ) {
        onBoardingViewModel.submitPreferences(uploadImage, map)
            .observe(this) { resource ->
                if (resource?.status == ResourceStatus.SUCCESS && resource.data == true) {
                    PrefUtils.saveUser(user)
                    AnalyticsLogger.setUserProperties()
                    user?.localPhotoUri = photoUri
                    EventBus.getDefault()
                        .post(BusEvent(user, 128))
                    EventBus.getDefault().post(ActionEvent(user, 128))
                    finish()
                } else Toast.makeText(
                    this, resource?.message ?: "Some thing went wrong!", Toast.LENGTH_LONG
                ).show()

                // The analytics calls below run only for a successful save, and they report the
                // in-memory user values.
                binding.errorView.hide()
                if (resource?.status != ResourceStatus.SUCCESS || resource.data != true) return@observe
                AnalyticsLogger.logEvent(
                    "profile_completed",
                    Bundle().apply {
                        putString("fullName", user?.displayName ?: "")
                        putString("username", user?.userName ?: "")
                        putString("birthYear", user?.dob ?: "")
                        putString("gender", user?.gender ?: "")
                        putString("location", user?.location?.city ?: "")
                    }
                )
                CounterAnalytics.trackEvent(
                    "profile completed",
                    Bundle().apply {
                        putString("username", user?.userName ?: "")
                        putString("dob", user?.dob ?: "")
                        putString("gender", user?.gender ?: "")
                        putString("city", user?.location?.city ?: "")
                    }
                )
                DetailAnalytics.logEvent(
                    this,
                    "profile completed",
                    Bundle().apply {
                        putString("username", user?.userName ?: "")
                        putString("dob", user?.dob ?: "")
                        putString("gender", user?.gender ?: "")
                        putString("city", user?.location?.city ?: "")
                    }
                )
                val eventValues = HashMap<String, Any>()
                // The registration method value is built by appending the login type from
                // PrefUtils to a fixed sentence.
                eventValues[AFInAppEventParameterName.REGISTRATION_METHOD] =
                    "Method the user chooses to sign up with " + PrefUtils.getLoginType()
                // Uses the application context, because this activity has already called finish
                // above.
                AppsFlyerLib.getInstance().logEvent(
                    BaseApplication.getAppContext(),
                    AFInAppEventType.COMPLETE_REGISTRATION,
                    eventValues
                )
                CounterAnalytics.trackEventProperty(
                    "user registered",
                    "login type",
                    PrefUtils.getLoginType()
                )
                DetailAnalytics.logEventProperty(
                    this,
                    "user registered",
                    "login type",
                    PrefUtils.getLoginType()
                )
            }
    }

    /**
     * A true SUCCESS marks the name valid and shows a green tick. Any other emission shows the
     * not-available error. In both cases the spinner is hidden and the status icon shown.
     */
    private fun checkUsernameAvailability(userName: String) {
        onBoardingViewModel.validateName(userName)
            .observe(this) { resource ->
                if (resource?.status == ResourceStatus.SUCCESS && resource.data == true) {
                    userNameValid = true
                    binding.userNameHintText.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.whitish_grey
                        )
                    )
                    binding.userNameHintText.text = getString(R.string.username_available)
                    binding.userNameStatusIcon.setImageResource(R.drawable.ic_tick_green)
                } else showUsernameError()

                binding.userNameProgress.visibility = GONE
                binding.userNameStatusIcon.visibility = VISIBLE
            }
    }

    override fun onLocationSearchStart() {
        // The view change is wrapped in runOnUiThread so it happens on the main thread, whichever
        // thread the tracker reports from.
        runOnUiThread {
            showProgress()
        }
    }

    override fun onLocationSearchEnd() {
        runOnUiThread {
            hideProgress()
        }
    }

    /**
     * Stops updates on the first non-empty result. It prefers the highest index that has both an
     * admin area and a sub-admin area: for three results it checks 2, then 1, then 0. If only
     * index 1 has both, for example, the areas come from index 1. When none qualifies, the
     * previous adminArea and subAdminArea stay. Lists longer than three match no branch. Every
     * non-empty list ends in resetLocationSearch on the UI thread.
     */
    override fun onAddressesFound(location: List<android.location.Address>?) {
        if (!location.isNullOrEmpty()) {
            deviceLocationTracker.stopLocationUpdates()

            when (location.size) {
                3 -> {
                    if (location[2]?.getAdminArea().isNullOrEmpty()
                        || location[2]?.getSubAdminArea().isNullOrEmpty()
                    ) {
                        if (location[1]?.getAdminArea().isNullOrEmpty()
                            || location[1]?.getSubAdminArea().isNullOrEmpty()
                        ) {
                            if (!location[0]?.getAdminArea().isNullOrEmpty()
                                && !location[0]?.getSubAdminArea().isNullOrEmpty()
                            ) {
                                this.adminArea = location[0]?.getAdminArea().toString()
                                this.subAdminArea = location[0]?.getSubAdminArea().toString()
                            }

                        } else {
                            this.adminArea = location[1]?.getAdminArea().toString()
                            this.subAdminArea = location[1]?.getSubAdminArea().toString()
                            runOnUiThread { this.resetLocationSearch() }
                            return
                        }

                    } else {
                        this.adminArea = location[2]?.getAdminArea().toString()
                        this.subAdminArea = location[2]?.getSubAdminArea().toString()
                        runOnUiThread { this.resetLocationSearch() }
                        return
                    }
                }
                2 -> {
                    if (location[1]?.getAdminArea().isNullOrEmpty()
                        || location[1]?.getSubAdminArea().isNullOrEmpty()
                    ) {
                        if (!location[0]?.getAdminArea().isNullOrEmpty()
                            && !location[0]?.getSubAdminArea().isNullOrEmpty()
                        ) {
                            this.adminArea = location[0]?.getAdminArea().toString()
                            this.subAdminArea = location[0]?.getSubAdminArea().toString()
                        }
                    } else {
                        this.adminArea = location[1]?.getAdminArea().toString()
                        this.subAdminArea = location[1]?.getSubAdminArea().toString()
                        runOnUiThread { this.resetLocationSearch() }
                        return
                    }
                }
                1 -> {
                    if (!location[0]?.getAdminArea().isNullOrEmpty()
                        && !location[0]?.getSubAdminArea().isNullOrEmpty()
                    ) {
                        this.adminArea = location[0]?.getAdminArea().toString()
                        this.subAdminArea = location[0]?.getSubAdminArea().toString()
                    }
                }
            }
            runOnUiThread { this.resetLocationSearch() }
        }
    }

    /**
     * Empties the dropdown and sets searchSuppressed, then asks the server with an empty query.
     * That puts searchLocation into auto-pick mode, using the areas just stored.
     */
    private fun resetLocationSearch() {
        this.binding.locationResultLayout.visibility = GONE
        this.addresses.clear()
        adapter?.notifyDataSetChanged()
        searchSuppressed = true
        searchLocation("")
        this.binding.locationEditText.setSelection(
            this.binding.locationEditText.text.toString().length
        )
    }

    /**
     * Without the fine-location permission it requests it with code 7613, and
     * onRequestPermissionsResult continues from there. Both branches send the same request. With
     * the permission already held, each call builds a fresh tracker and hands it this listener and
     * cameraLauncher.
     */
    private fun detectDeviceLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ),
                    7613
                )
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ),
                    7613
                )
            }
        } else {
            deviceLocationTracker =
                DeviceLocationTracker(this, this, cameraLauncher)
            this.binding.locationResultLayout.visibility = GONE
            // Clearing runs the TextWatcher's empty branch. searchSuppressed is then set again
            // explicitly.
            this.binding.locationEditText.text?.clear()
            searchSuppressed = true
            this.addresses.clear()
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Code 7613 is the one sent by detectDeviceLocation. On a grant it rebuilds the tracker,
        // clears the field and starts updates. Code 7612 opens the gallery only when the first
        // permission is READ_EXTERNAL_STORAGE and it was granted.
        when (requestCode) {
            7612 -> {
                if (permissions.isNotEmpty()) {
                    if (permissions[0] == Manifest.permission.READ_EXTERNAL_STORAGE)
                        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                            ImageLoader.openGallery(galleryLauncher)
                }
            }
            7613 -> {
                if (grantResults.isNotEmpty()) {
                    if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (ContextCompat.checkSelfPermission(
                                this,
                                Manifest.permission.ACCESS_FINE_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            deviceLocationTracker =
                                DeviceLocationTracker(
                                    this,
                                    this,
                                    cameraLauncher
                                )
                            this.binding.locationEditText.text?.clear()
                            deviceLocationTracker.startLocationUpdates()
                        }
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * EventBus delivers this on the main thread. Code 123 hides the location spinner, and other
     * codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BusEvent) {
        when (event.code) {
            123 -> this.binding.locationProgress.visibility = GONE
        }
    }
}
