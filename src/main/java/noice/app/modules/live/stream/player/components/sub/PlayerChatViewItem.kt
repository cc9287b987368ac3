/*
 * Provides a chat row for the live player: a FrameLayout that Hilt injects, that inflates a layout
 * holding a Compose view, and that creates a RecyclerView holder pointing back at itself. setData
 * then renders the message as a Compose chat item. Its role text follows the live stream state,
 * and its clicks go to LiveTrigger, the EventBus, a badge dialog or the URI handler.
 */
package noice.app.modules.live.stream.player.components.sub

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.managers.ViewComponentManager
import javax.inject.Inject
import noice.app.R
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.live.model.message.LiveMessage
import unnamed.ApplicationComponent
import unnamed.AppUtils
import unnamed.BadgeDialog
import unnamed.DataBindingUtils
import org.greenrobot.eventbus.EventBus
import unnamed.LivePlayerChatComposeItemBinding
import unnamed.LiveStreamManager
import unnamed.PlayerChatItem
import unnamed.getRoleText

@AndroidEntryPoint
class PlayerChatViewItem : FrameLayout {
    lateinit var holder: PlayerChatViewHolder

    @Inject
    lateinit var liveStreamManager: LiveStreamManager

    /**
     * Kotlin runs this block before either constructor body, so liveStreamManager is set before
     * inflation. In edit mode it stays unset, and setData must not run there.
     */
    init {
        if (!isInEditMode) {
            (ViewComponentManager(this, false).generatedComponent() as ApplicationComponent.ViewComponent)
                .inject(this)
        }
    }

    constructor(context: Context) : super(context) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout()
    }

    fun inflateLayout() {
        // The row takes the full width and the height of its content, so each row spans the list.
        val lp = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams = lp

        val mInflater = LayoutInflater.from(context)
        // Attaching to this view places the inflated layout inside the FrameLayout. If the binding
        // is null, the row stays empty because setData skips rendering.
        val binding: LivePlayerChatComposeItemBinding? = DataBindingUtils.inflate(
            mInflater,
            R.layout.live_player_chat_compose_item,
            this,
            true
        )

        holder = PlayerChatViewHolder(this, binding)

    }

    /**
     * Each call replaces the ComposeView's content with a new item for this message. isHighlighted
     * becomes the expanded state, and badge becomes the pinned label.
     */
    fun setData(message: LiveMessage, isHighlighted: Boolean = false, badge: String? = null) {
        holder.binding?.composeView?.let { composeView ->
            composeView.setContent {
                val uriHandler = LocalUriHandler.current
                // Collecting the state recomposes the item whenever the stream state changes, so
                // the role text taken from the speakers list stays current.
                val streamState by liveStreamManager.state.collectAsState()

                PlayerChatItem(
                    modifier = Modifier,
                    message = message,
                    text = streamState.speakers.getRoleText(message),
                    pinned = badge,
                    isExpanded = isHighlighted,
                    onProfileClick = {
                        LiveTrigger.emitChatProfileClick(message)
                    },
                    onBadgeClick = {
                        AppUtils.findActivity(composeView.context)?.supportFragmentManager?.let {
                            // The dialog is only shown when an activity can be found from the
                            // view's context.
                            BadgeDialog.newInstance().show(it, BadgeDialog::class.java.name)
                        }
                    },
                    onSubscribedClick = {
                        AppUtils.findActivity(composeView.context)?.supportFragmentManager?.let {
                            BadgeDialog.newInstance("VIP_BADGE").show(it, BadgeDialog::class.java.name)
                        }
                    },
                    onMentionClick = { username ->
                        EventBus.getDefault().post(OpenIndexEvent("OPEN_USER_PAGE_WITH_USER_NAME", username, "Comment"))
                    },
                    onLinkClick = {
                        uriHandler.openUri(it)
                    },
                    onTextClick = {
                        LiveTrigger.emitChatCommentClick(message)
                    }
                )
            }
        }
    }

    class PlayerChatViewHolder(view: View, val binding: LivePlayerChatComposeItemBinding?) : RecyclerView.ViewHolder(view) {
        /**
         * This is null when the view is not a PlayerChatViewItem, and in that case the adapter
         * binds nothing.
         */
        var chatItem: PlayerChatViewItem? = view as? PlayerChatViewItem
    }
}
