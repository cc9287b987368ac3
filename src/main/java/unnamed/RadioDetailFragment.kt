/*
 * Reads the catalog id, source and extra data from its arguments, inflates its layout, and loads
 * the station through the view model once the view exists. The loaded channel is kept in a field
 * that the play, follow and chat buttons need; until it arrives, those buttons do nothing. Follow
 * state comes from the channel's user actions and changes locally only after the community call
 * succeeds. Both paths redraw the follower count and the button label through showFollowers.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import noice.app.R
import noice.app.enums.UserAction
import noice.app.model.ExtraData
import noice.app.modules.chat.RadioLiveChatSheet
import noice.app.modules.media.model.MediaAction
import noice.app.modules.podcast.model.Channel
import noice.app.modules.podcast.viewmodel.ChannelPodcastViewModel
import noice.app.utils.PrefUtils

/**
 * A radio station's page (OPEN_RADIO_PAGE, deep links): its name, picture and description, the
 * show on air now, followers; listen live, follow or unfollow, open the day's schedule and the
 * station's live chat.
 */
class RadioDetailFragment : BaseFragment() {

    private lateinit var binding: FragmentRadioDetailBinding
    /**
     * Context kept from onAttach for starting playback; onAttach runs before onCreate, so it is
     * set before any button can be clicked.
     */
    private lateinit var ctx: Context
    private val viewModel: ChannelPodcastViewModel by viewModels()

    private var catalogId = ""
    private var source = ""
    private var extraData: ExtraData? = null
    private var channel: Channel? = null
    private var following = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ctx = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the defaults stay: an empty id and source, and no extra data.
        arguments?.let { args ->
            catalogId = args.getString(CATALOG_ID, "")
            source = args.getString(SOURCE, "")
            // Android 13 and later use the typed getParcelable. Older versions use the untyped
            // call with a safe cast, which gives null for any other type.
            extraData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) args.getParcelable(EXTRA_DATA, ExtraData::class.java)
            else @Suppress("DEPRECATION") (args.getParcelable<Parcelable>(EXTRA_DATA) as? ExtraData)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRadioDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.playButton.setOnClickListener { listen() }
        binding.followButton.setOnClickListener { toggleFollow() }
        binding.scheduleButton.setOnClickListener { openSchedule() }
        binding.chatButton.setOnClickListener { openChat() }
        loadChannel()
    }

    private fun loadChannel() {
        binding.progressBar.visibility = View.VISIBLE
        viewModel.getChannel(catalogId).observe(viewLifecycleOwner) { resource ->
            if (resource?.status == ResourceStatus.LOADING) return@observe
            binding.progressBar.visibility = View.GONE
            val loaded = resource?.data?.data ?: return@observe
            channel = loaded
            binding.titleText.text = loaded.title ?: ""
            binding.descriptionText.text = loaded.description ?: ""
            // The station's first content is shown as the show on air; listen and openChat use the
            // same item.
            binding.nowPlayingText.text = loaded.contents?.firstOrNull()?.title ?: ""
            ImageUtils.loadUrlIntoImageView(loaded.image, binding.coverImage)
            // Following is true only if a FOLLOW action, matched ignoring case, has a value above
            // zero. An actionValue of 0.0 or null counts as not followed.
            following = loaded.meta?.userActions?.any {
                it.action.equals(UserAction.FOLLOW.action, ignoreCase = true) && (it.actionValue ?: 0.0) > 0
            } == true
            showFollowers(loaded.meta?.aggregations?.followers ?: 0)
        }
    }

    private fun showFollowers(count: Int) {
        // The count is converted to text and placed in the followers string.
        binding.followersText.text = getString(R.string.radio_detail_followers, count.toString())
        binding.followButton.setText(if (following) R.string.radio_detail_unfollow else R.string.radio_detail_follow)
    }

    /** Plays the station's live show (its current content) through the player queue. */
    private fun listen() {
        val show = channel?.contents?.firstOrNull() ?: return
        PlayQueueBuilder.Builder().setContents(listOf(show)).setChannel(channel).setSource("radio_page")
            .setExtraData(extraData).play(ctx)
    }

    private fun toggleFollow() {
        val station = channel ?: return
        // The value sent is the opposite of the current state: 1.0 follows and 0.0 unfollows.
        val value = if (following) 0.0 else 1.0
        val action = MediaAction(
            UserAction.FOLLOW.action, value, station.id, "catalog",
            PrefUtils.getUserDetails()?.id.toString(), station.type, null
        )
        // Each tap observes a new LiveData. The state changes only on success, so a failed call
        // leaves the button as it was; a missing count shows as 0.
        viewModel.getCommunity(action).observe(viewLifecycleOwner) { resource ->
            if (resource?.status != ResourceStatus.SUCCESS) return@observe
            following = value > 0
            showFollowers(resource.data?.aggregations?.followers ?: 0)
        }
    }

    private fun openSchedule() {
        // Not "from detail": that path reads the day map a loaded schedule left in PlayerState, so the
        // schedule loads the station itself. It opens in the container this page sits in.
        val fragment = RadioScheduleFragment.newInstance(channel, catalogId, false, null)
        // add keeps this page beneath the schedule, and the back stack entry lets Back return to
        // it.
        parentFragmentManager.beginTransaction()
            .add(R.id.homeContainer, fragment)
            .addToBackStack(RadioScheduleFragment::class.java.simpleName)
            .commit()
    }

    /** The station's live chat (RadioLiveChatSheet), on its show on air now. */
    private fun openChat() {
        val show = channel?.contents?.firstOrNull() ?: return
        // The show is mapped to notification data for the chat sheet; if the mapping gives null,
        // no sheet opens.
        val radio = MediaContentMapper.contentToNotificationData(show, entityType = "content",
            pageSource = "radio_page", extraData = extraData) ?: return
        RadioLiveChatSheet.newInstance(radio).show(childFragmentManager, RadioLiveChatSheet::class.java.simpleName)
    }

    companion object {
        private const val CATALOG_ID = "CATALOG_ID"
        private const val SOURCE = "SOURCE"
        private const val EXTRA_DATA = "EXTRA_DATA"

        /**
         * onCreate reads the arguments back under the same keys; a null extraData is stored and
         * read back as null.
         */
        fun newInstance(catalogId: String, source: String, extraData: ExtraData? = null): RadioDetailFragment =
            RadioDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(CATALOG_ID, catalogId)
                    putString(SOURCE, source)
                    putParcelable(EXTRA_DATA, extraData)
                }
            }
    }
}
