/*
 * Runs the create-playlist screen. It checks the title, then turns the title, the public switch
 * and an optional picked cover into multipart parts and sends them through
 * DashboardViewModel.fetchPlaylist. The picker callback stores the bitmap in selectedBitmap, and
 * the form reads it only on submit, so a later pick replaces an earlier one. On a successful
 * response with a body, the screen logs analytics, broadcasts the new playlist over EventBus and
 * closes. Otherwise it shows the response message and stays open.
 */
package noice.app.modules.dashboard.home.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import noice.app.R
import noice.app.modules.dashboard.viewmodel.DashboardViewModel
import noice.app.utils.PrefUtils
import unnamed.ActionEvent
import unnamed.ActivityCreatePlaylistBinding
import unnamed.AnalyticsTracker
import unnamed.AppUtils
import unnamed.BaseActivity
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker
import unnamed.ImageUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.MultipartBody
import unnamed.PlayerAnalytics
import unnamed.ResourceStatus

class CreatePlaylistActivity : BaseActivity() {
    private lateinit var binding: ActivityCreatePlaylistBinding
    private val viewModel: DashboardViewModel by viewModels()
    private var selectedBitmap: Bitmap? = null

    /**
     * Observes with this activity as lifecycle owner, so updates stop once it is destroyed.
     * Success needs both SUCCESS status and a non-null body, so a SUCCESS with null data falls
     * into the toast branch.
     */
    private fun createPlaylist(
        coverImage: MultipartBody.Part?,
        data: HashMap<String, RequestBody>
    ) {
        viewModel.fetchPlaylist(
            coverImage,
            data
        ).observe(this) {
            val playlistBody = it.data;

            if (it.status == ResourceStatus.SUCCESS && playlistBody != null) {
                // A missing title, id or display name becomes an empty string, so the analytics
                // calls always get non-null values.
                val title: String = playlistBody.title ?: ""
                val id: String = playlistBody.id ?: ""
                val creatorId: String = PrefUtils.user?.displayName ?: ""
                AnalyticsTracker.logPlaylistChannel(
                    "playlist",
                    "playlist_created",
                    title,id,
                    creatorId
                )
                val params = Bundle().apply {
                    putString("playlist title", playlistBody.title ?: "")
                    putString("playlist id", playlistBody.id ?: "")
                    putString("playlist creator username", PrefUtils.user?.userName ?: "")
                    putString("created at", playlistBody.createdAt ?: "")
                }
                PlayerAnalytics.trackBundle("playlist created", params)

                val combinedParams = Bundle().apply {
                    putString("playlist title", playlistBody.title ?: "")
                    putString("playlist id", playlistBody.id ?: "")
                    putString("playlist creator username", PrefUtils.user?.userName ?: "")
                    putString("created at", playlistBody.createdAt ?: "")
                }

                EventTracker.trackBundleEvent(this, "playlist created", combinedParams)
                // Posted before finish(), this hands the created playlist to subscribers of the
                // default bus inside an ActionEvent with code 106.
                EventBus.getDefault()
                    .post(ActionEvent(playlistBody, 106))
                finish()
            } else {
                Toast.makeText(this, it.message, Toast.LENGTH_LONG).show()
            }
            // Runs after either branch, so the error view is hidden whether the request succeeded
            // or failed.
            binding.errorView.hide()
        }
    }

    /**
     * Registered as a property initializer because activity result launchers must be registered
     * before the activity is started. A null bitmap result is ignored, which leaves any earlier
     * selection in place.
     */
    private val imagePickerLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        ImageUtils.loadBitmapFromUri(this, uri).observe(this) {
            it?.let {
                selectedBitmap = it
                ImageUtils.loadBitmapIntoView(binding.coverImage, it)
            }
        }
    }

    private fun setupListeners() {
        binding.toolbar.setBackClick {
            onBackPressed()
        }

        binding.pickImageButton.setOnClickListener {
            ImageUtils.launchImagePicker(imagePickerLauncher)
        }

        binding.submitButton.setOnClickListener {
            AppUtils.hideKeyboard(binding.submitButton)
            // An empty or null title puts an error on the field and returns here, so no request is
            // built.
            if (binding.titleInput.text.isNullOrEmpty()) {
                binding.titleLayout.error = getString(R.string.playlist_mandatory);
                return@setOnClickListener
            }
            submitPlaylistForm()
        }
    }

    private fun submitPlaylistForm() {
        binding.errorView.reset()

        // Both fields go out as text parts, and the boolean is sent in its string form: a checked
        // switch gives "false".
        val requestBodyData = HashMap<String, RequestBody>().apply {
            put(
                "title", "${binding.titleInput.text}".toRequestBody("multipart/form-data".toMediaTypeOrNull())
            )
            put(
                "isPublic", "${binding.publicSwitch.isChecked.not()}".toRequestBody("multipart/form-data".toMediaTypeOrNull())
            )
        }

        // Three paths reach createPlaylist. If the bitmap converts to a file, the cover is
        // attached as an "image" part. If conversion yields null, or no bitmap was picked, the
        // playlist is created without a cover.
        selectedBitmap?.let { bitmap ->
            ImageUtils.getFileFromBitmap(this, bitmap).observe(this) {
                it?.let { file ->
                    val coverImagePart = MultipartBody.Part.createFormData(
                        "image",
                        file.name,
                        file.asRequestBody("image/*".toMediaTypeOrNull())
                    )
                    createPlaylist(coverImagePart, requestBodyData)
                } ?: run {
                    createPlaylist(null, requestBodyData)
                }
            }
        } ?: run {
            createPlaylist(null, requestBodyData)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreatePlaylistBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupListeners()

        // Logs a screen view each time onCreate runs, including when the activity is recreated.
        val bundle = Bundle()
        bundle.putString("screen_name", "Playlist_Create")
        bundle.putString("previousScreen", "Collection_Page")
        AnalyticsTracker.logEventWithSession("screen_view", bundle)
    }

}
