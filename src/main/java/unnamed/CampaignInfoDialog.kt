/*
 * Shows a bottom-sheet dialog whose content is a Compose screen of a live room's campaigns. The
 * room, campaign list and gift callback arrive only through the constructor, which Factory wraps.
 * onCreate hands the list to a fragment-scoped view model that the screen then reads. Opening a
 * campaign's details shows its web page in the in-app browser, and choosing its gifts runs the
 * caller's callback and then closes the dialog.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import noice.app.R
import noice.app.modules.browser.InAppBrowserActivity
import noice.app.modules.live.dialog.campaign_info.CampaignInfoScreen
import noice.app.modules.live.dialog.campaign_info.CampaignInfoViewModel
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.model.campaign.Campaign
import noice.app.utils.PrefUtils

class CampaignInfoDialog(
    private val room: LiveRoom? = null,
    private val campaigns: ArrayList<Campaign>? = null,
    private val onNavigateCampaignGifts: (Campaign) -> Unit = {}
) : BaseBottomSheetDialogFragment() {

    companion object Factory {

        fun create(
            room: LiveRoom?,
            campaigns: ArrayList<Campaign>?,
            onNavigateCampaignGifts: (Campaign) -> Unit
        ): CampaignInfoDialog =
            CampaignInfoDialog(room, campaigns, onNavigateCampaignGifts)
    }

    // Scoped to this fragment, so onCreate and the Compose screen work with the same instance.
    private val viewModel by viewModels<CampaignInfoViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before onCreateDialog builds the dialog, so the bottom-sheet theme
        // applies to it.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)

        // A recreated instance has lost its constructor data and callback, so it is closed.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
            return
        }

        // The view model is filled from the constructor list when the fragment is first created.
        viewModel.setCampaigns(campaigns)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.expandBottomSheetOnShow()

        return dialog
    }

    @OptIn(com.google.accompanist.pager.ExperimentalPagerApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                // Null when no user is stored. In that case the support button is hidden only if
                // the room, or its gift receiver, is also missing, because null equals null.
                val currentUserId = PrefUtils.getMyUser()?.id
                // The gifts action runs the callback first and then dismisses, allowing state loss
                // so closing still works after the state has been saved.
                CampaignInfoScreen(
                    showSupportButton = currentUserId != room?.data?.giftReceiverId,
                    viewModel = viewModel,
                    onNavigateDetail = { campaign ->
                        context?.let {
                            // Runs only while the fragment has a context. A campaign without a web
                            // URL is opened with an empty string.
                            InAppBrowserActivity.start(
                                it,
                                campaign.webUrl ?: "",
                                it.getString(R.string.details_misi)
                            )
                        }
                    },
                    onNavigateGifts = {
                        onNavigateCampaignGifts(it)
                        dismissAllowingStateLoss()
                    }
                )
            }
        }
    }

}
