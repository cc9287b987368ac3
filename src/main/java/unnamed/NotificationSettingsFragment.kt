/*
 * Builds a notification settings screen that shows a row for each notification type the server
 * marks active, sets each row's switch from the user's stored preferences, and reports each toggle
 * back through the ViewModel. onCreateView creates the binding and ViewModel. onViewCreated then
 * starts the type query, and starts the preference query only for logged-in users. The error
 * view's retry runs both queries again. The preference callback applies stored switch states
 * before it attaches the switch listeners, so the first states it applies send no update requests.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import noice.app.modules.profile.model.NotificationPreferenceRequest
import noice.app.utils.PrefUtils

class NotificationSettingsFragment : Fragment() {
    /**
     * Assigned in onCreateView; any access before that throws, so all other methods rely on the
     * view having been created first.
     */
    private lateinit var binding: NotificationSettingsBinding
    /**
     * Scoped to this fragment through ViewModelProvider(this), so it survives configuration
     * changes of this fragment.
     */
    private lateinit var viewModel: NotificationSettingsViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Passes attachToRoot as false because the fragment manager adds the returned root view to
        // the container itself.
        binding = NotificationSettingsBinding.inflate(inflater, container, false)
        viewModel = ViewModelProvider(this).get(NotificationSettingsViewModel::class.java)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resets any error state left on the error view before the first load begins.
        binding.errorView.clearError()

        observeNotificationTypes()

        // Stored preferences are fetched only for logged-in users; otherwise setupListeners is
        // never reached from here and toggling a switch sends nothing.
        if (PrefUtils.isLoggedIn()) {
            observePreferences()
        }

        // Retry clears the error and subscribes to both queries again, with no login check,
        // registering new observers on whatever LiveData the ViewModel returns.
        binding.errorView.setOnReturnClick {
            binding.errorView.clearError()
            observeNotificationTypes()
            observePreferences()
        }
    }

    private fun observeNotificationTypes() {
        // Bound to viewLifecycleOwner, so updates stop once the fragment's view is destroyed.
        viewModel.getNotificationTypes().observe(viewLifecycleOwner) { resource ->
            if (resource?.status == ResourceStatus.SUCCESS && !resource.data.isNullOrEmpty()) {
                // Entries with a null type are skipped, and inactive entries leave their row
                // untouched, so a row appears only when its type is reported active.
                for (type in resource.data) {
                    val notificationType = type.type ?: continue
                    if (type.isActive == true) {
                        showSettingRow(notificationType)
                    }
                }
                // The error view is hidden only when the result succeeds and its list is not
                // empty.
                binding.errorView.hide()
            } else {
                // Reached for a null resource, any non-success status, or a success whose list is
                // null or empty; the possibly null message is passed twice.
                binding.errorView.handleError(resource?.message, null, "Notification_Settings", resource?.message)
            }
        }
    }

    private fun observePreferences() {
        // This callback runs setupListeners on every delivery, including failures and empty lists,
        // so the switches become interactive even when no stored state was applied.
        viewModel.getPreferences().observe(viewLifecycleOwner) { resource ->
            if (resource?.status == ResourceStatus.SUCCESS && !resource.data?.preferences.isNullOrEmpty()) {
                // Entries with a null notificationType are skipped, and a missing isEnabled counts
                // as enabled.
                resource.data?.preferences?.forEach { pref ->
                    pref.notificationType?.let {
                        setSwitchState(it, pref.isEnabled ?: true)
                    }
                }
            }
            // The switch listeners are attached once the stored states have been applied.
            setupListeners()
        }
    }

    /**
     * Several types share one section label, so a label becomes visible as soon as any of its
     * types is active; unknown type strings change nothing.
     */
    private fun showSettingRow(type: String) {
        when (type) {
            "liveNotification" -> {
                binding.updateFromNoiceLiveLayout.visibility = View.VISIBLE
                binding.contentLabel.visibility = View.VISIBLE
            }
            "newContentAdded" -> {
                binding.contentToBeFollowedLayout.visibility = View.VISIBLE
                binding.contentLabel.visibility = View.VISIBLE
            }
            "contentRecommendation" -> {
                binding.contentSuggestedLayout.visibility = View.VISIBLE
                binding.contentLabel.visibility = View.VISIBLE
            }
            "radioProgramLive" -> {
                binding.radioFavLiveLayout.visibility = View.VISIBLE
                binding.contentLabel.visibility = View.VISIBLE
            }
            "playlistUpdate" -> {
                binding.updateFromPlaylistLayout.visibility = View.VISIBLE
                binding.contentLabel.visibility = View.VISIBLE
            }
            "followeeActions" -> {
                binding.friendActivityLayout.visibility = View.VISIBLE
                binding.socialLabel.visibility = View.VISIBLE
            }
            "userActions" -> {
                binding.yourAccountActivityLayout.visibility = View.VISIBLE
                binding.socialLabel.visibility = View.VISIBLE
            }
            "generalInformation" -> {
                binding.generalInformationLayout.visibility = View.VISIBLE
                binding.noiceApplicationLabel.visibility = View.VISIBLE
            }
            "appUpdate" -> {
                binding.latestApplicationVersionLayout.visibility = View.VISIBLE
                binding.noiceApplicationLabel.visibility = View.VISIBLE
            }
            "creatorNotification" -> {
                // The creator row and its label stay hidden unless isTrue() holds for the current
                // user's creator profile isActive value.
                val isCreator = PrefUtils.getUser()?.creatorProfile?.isActive
                if (isCreator.isTrue()) {
                    binding.creatorCommentLabel.visibility = View.VISIBLE
                    binding.creatorNotificationLayout.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Each switch sends the same type string that setSwitchState and showSettingRow use for it.
     * setOnCheckedChangeListener replaces a switch's earlier listener, so calling this again does
     * not stack listeners.
     */
    private fun setupListeners() {
        binding.contentToBeFollowedSwitch.setOnCheckedChangeListener { _, isChecked ->
            updatePreference(NotificationPreferenceRequest("newContentAdded", isChecked))
        }
        binding.radioFavLiveSwitch.setOnCheckedChangeListener { _, isChecked ->
            updatePreference(NotificationPreferenceRequest("radioProgramLive", isChecked))
        }
        binding.contentSuggestedSwitch.setOnCheckedChangeListener { _, isChecked ->
            updatePreference(NotificationPreferenceRequest("contentRecommendation", isChecked))
        }
        binding.updateFromPlaylistSwitch.setOnCheckedChangeListener { _, isChecked ->
            updatePreference(NotificationPreferenceRequest("playlistUpdate", isChecked))
        }
        binding.updateFromNoiceLiveSwitch.setOnCheckedChangeListener { _, isChecked ->
            updatePreference(NotificationPreferenceRequest("liveNotification", isChecked))
        }
        binding.yourAccountActivitySwitch.setOnCheckedChangeListener { _, isChecked ->
            updatePreference(NotificationPreferenceRequest("userActions", isChecked))
        }
        binding.friendActivitySwitch.setOnCheckedChangeListener { _, isChecked ->
            updatePreference(NotificationPreferenceRequest("followeeActions", isChecked))
        }
        binding.latestApplicationVersionSwitch.setOnCheckedChangeListener { _, isChecked ->
            updatePreference(NotificationPreferenceRequest("appUpdate", isChecked))
        }
        binding.generalInformationSwitch.setOnCheckedChangeListener { _, isChecked ->
            updatePreference(NotificationPreferenceRequest("generalInformation", isChecked))
        }
        binding.switchUpdateCreatorComment.setOnCheckedChangeListener { _, isChecked ->
            updatePreference(NotificationPreferenceRequest("creatorNotification", isChecked))
        }
    }

    /**
     * This is the reverse of the mapping in setupListeners. If a listener is already attached and
     * the value changes, setting isChecked fires it and sends an update.
     */
    private fun setSwitchState(type: String, isEnabled: Boolean) {
        when (type) {
            "liveNotification" -> binding.updateFromNoiceLiveSwitch.isChecked = isEnabled
            "newContentAdded" -> binding.contentToBeFollowedSwitch.isChecked = isEnabled
            "contentRecommendation" -> binding.contentSuggestedSwitch.isChecked = isEnabled
            "radioProgramLive" -> binding.radioFavLiveSwitch.isChecked = isEnabled
            "playlistUpdate" -> binding.updateFromPlaylistSwitch.isChecked = isEnabled
            "followeeActions" -> binding.friendActivitySwitch.isChecked = isEnabled
            "userActions" -> binding.yourAccountActivitySwitch.isChecked = isEnabled
            "generalInformation" -> binding.generalInformationSwitch.isChecked = isEnabled
            "appUpdate" -> binding.latestApplicationVersionSwitch.isChecked = isEnabled
            "creatorNotification" -> binding.switchUpdateCreatorComment.isChecked = isEnabled
        }
    }

    private fun updatePreference(request: NotificationPreferenceRequest) {
        // Picks the analytics event name from the new switch state.
        val action = if (request.isEnabled) {
            "turn_notification_on"
        } else {
            "turn_notification_off"
        }
        val properties = Bundle()
        properties.putString("notificationType", request.notificationType)
        // The analytics event is logged before the request is made, whatever the request's
        // outcome.
        AnalyticsUtil.logEventWithSession(action, properties)
        // The result is observed with an empty callback, so neither success nor failure is shown
        // to the user here.
        viewModel.updatePreference(request).observe(viewLifecycleOwner) {}
    }
}
