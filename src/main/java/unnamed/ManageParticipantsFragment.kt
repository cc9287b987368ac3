package unnamed

import androidx.fragment.app.Fragment

/**
 * The moderators' participant page that LiveTrigger.Event.OpenManageParticipantsPage opens. No
 * screen of the app emits that event, so the page has no content of its own.
 */
class ManageParticipantsFragment : Fragment()
