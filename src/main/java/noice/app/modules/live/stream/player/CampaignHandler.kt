/*
 * Reacts to a campaign callback by choosing a dialog from the stream state's host flag. Hosts get
 * the leaderboard dialog, and everyone else gets the gift dialog.
 */
package noice.app.modules.live.stream.player

import android.content.Context
import noice.app.modules.live.model.campaign.Campaign
import noice.app.modules.live.stream.common.StreamState
import unnamed.LiveUtils

class CampaignHandler(
    private val state: StreamState,
    private val sheet: LiveStreamSheet,
    private val context: Context,
) : (Campaign) -> Unit {

    override fun invoke(campaign: Campaign) {
        if (state.isHost) {
            // A null room id is passed as an empty string, and isGiftReceiver is forwarded
            // unchanged.
            LiveUtils.showLeaderBoardDialog(
                state.room.id ?: "",
                state.isGiftReceiver,
                sheet.childFragmentManager
            )
        } else {
            // Passes the literal "campaign" along with the gift tabs that LiveUtils derives from
            // the current room.
            LiveUtils.showGiftDialog(
                context,
                state.role,
                "campaign",
                LiveUtils.getGiftTabs(state.room),
                sheet.childFragmentManager,
            )
        }
    }
}
