/*
 * Renders one entry of a user-activity feed: who acted, when, whether they liked or followed, and
 * the catalog the action was on, with a follow button the viewer can toggle. The view inflates its
 * layout once in init and then caches the child views in a ViewHolder. bind fills those views from
 * a UserActionModel and wires the row and follow-button clicks. Both clicks go to companion
 * helpers that get the view passed in. A follow tap logs analytics and rewrites the model's entity
 * metadata in place. It then redraws the button with updateFollowButton and posts the new
 * MediaAction on the default EventBus, so the model object is state shared between bind, the click
 * handler and the button.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.enums.UserAction
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.media.model.Community
import noice.app.modules.media.model.MediaAction
import noice.app.modules.podcast.model.Channel
import noice.app.modules.profile.model.UserActionModel
import noice.app.utils.PrefUtils
import org.greenrobot.eventbus.EventBus

/**
 * A FrameLayout with only a Context constructor, so instances are built in code and then filled by
 * calling bind.
 */
class UserActionView : FrameLayout {
    /**
     * Set in init and read by the companion helpers through view.ctx, because those helpers are
     * static and have no receiver context of their own.
     */
    lateinit var ctx: Context
    /**
     * Reuses RecyclerView.ViewHolder only as a cache of child views looked up once after
     * inflation; it is not attached to any adapter here.
     */
    lateinit var viewHolder: ViewHolder

    /**
     * Delegates to init, which must run before bind or updateFollowButton because both ctx and
     * viewHolder are lateinit.
     */
    constructor(context: Context) : super(context) {
        this.init(context)
    }

    /**
     * Order matters: ctx is stored first, the layout is inflated into this view second, and only
     * then can ViewHolder find the child views by id.
     */
    fun init(ctx: Context) {
        this.ctx = ctx
        // The view fills the parent's width and wraps its content's height.
        setLayoutParams(FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        // Passing this as the root attaches the inflated layout as a child of this FrameLayout,
        // which is where ViewHolder searches.
        inflate(ctx, R.layout.user_action_view, this)
        viewHolder = ViewHolder(this)
    }

    /**
     * Chooses between two button looks, followed and not followed. Each look has three variants
     * picked by entitySubType: radio, audiobook, and everything else. bind calls it on every bind,
     * and onFollowClicked calls it again after rewriting the model, so the button always reflects
     * meta.userActions[0].
     */
    fun updateFollowButton(model: UserActionModel) {

        // Followed only when the first user action carries the value 1.0
        val isNotFollowed = model.entity?.meta?.userActions.isNullOrEmpty() ||
            model.entity?.meta?.userActions?.get(0)?.actionValue != 1.0

        // Followed look: dimmed text colour and isSelected true, with favorited, saved or
        // subscribed wording and a filled icon.
        val updateFollowText: () -> Unit = {
            viewHolder.followButton.setTextColor(ContextCompat.getColor(ctx, R.color.white50))
            viewHolder.followButton.isSelected = true
            if (model.entitySubType == "radio") {
                viewHolder.followButton.text = ctx.getString(R.string.favorited)
                viewHolder.followButton
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_selected, 0, 0, 0)
            } else if (model.entitySubType == "audiobook") {
                viewHolder.followButton.text = ctx.getString(R.string.saved)
                viewHolder.followButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_bookmark_grey_filled_14dp,
                    0,
                    0,
                    0
                )
            } else {
                viewHolder.followButton.text = ctx.getString(R.string.subscribed)
                viewHolder.followButton
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_following, 0, 0, 0)
            }
        }

        // Unfollowed look: white text and isSelected false, with favorite, save or subscribe
        // wording. It also resets whatever the followed look set on an earlier call.
        val defaultButtonState: () -> Unit = {
            viewHolder.followButton.setTextColor(ContextCompat.getColor(ctx, R.color.white))
            viewHolder.followButton.isSelected = false
            if (model.entitySubType == "radio") {
                viewHolder.followButton.text = ctx.getString(R.string.favorite)
                viewHolder.followButton
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_white, 0, 0, 0)
            } else if (model.entitySubType == "audiobook") {
                viewHolder.followButton.text = ctx.getString(R.string.save)
                viewHolder.followButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_bookmark_white_14dp, 0, 0, 0
                )
            } else {
                viewHolder.followButton.text = ctx.getString(R.string.subscribe)
                viewHolder.followButton
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_follower_plus, 0, 0, 0)
            }
        }

        // Example: userActions = [actionValue 1.0] gives the followed look. An empty list, a null
        // meta or a value of 0.0 gives the default look.
        if (!isNotFollowed) {
            updateFollowText()
        } else {
            defaultButtonState()
        }
    }

    /**
     * Fills every child view from one model and rewires the click listeners, so calling it again
     * with another model replaces all earlier state. When entity is null, the follow-button
     * listener is not reassigned.
     */
    @SuppressLint("SetTextI18n")
    fun bind(
        userActionModel: UserActionModel,
        onClickInterface: BooleanCallback<Any>,
        permissionRequester: PermissionRequester?
    ) {

        // Copies entityType into entity.type when the entity has none. The MediaAction built in
        // onFollowClicked reads entity.type, so this keeps that field filled.
        if (userActionModel.entity?.type == null) {
            userActionModel.entity?.type = userActionModel.entityType
        }


        //RootLayout

        viewHolder.followLayout.setOnClickListener(DebouncedClickAction({
            dispatchChannelClick(userActionModel, onClickInterface)
        }))


        // User Activity

        viewHolder.displayName.text = userActionModel.user?.displayName

        // A null or empty user name hides the handle line entirely instead of showing a bare "@".
        if (userActionModel.user?.userName.isNullOrEmpty()) {
            viewHolder.userName.visibility = View.GONE
        } else {
            viewHolder.userName.visibility = View.VISIBLE
            // Names longer than 11 characters keep their first 9 characters plus "..". For
            // example, a 12-character name such as "abcdefghijkl" is shown as "@abcdefghi..".
            // Names of 11 characters or fewer are shown whole.
            if (userActionModel.user?.userName!!.length > 11) {
                val name = userActionModel.user?.userName?.substring(0, 9) + ".."
                viewHolder.userName.text = "@$name"
            } else {
                viewHolder.userName.text = "@" + userActionModel.user?.userName
            }
        }
        // The else branch clears the end drawable, so a badge from an earlier bind does not remain
        // on an unverified user.
        if (userActionModel.user?.isVerified == true) {
            viewHolder.userName.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.ic_verified_tag, 0
            )
        } else {
            viewHolder.userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        ImageUtils.loadImage(
            viewHolder.profileImage,
            userActionModel.user?.smallImage,
            true,
            R.drawable.ic_user_profile,
            userActionModel.user?.originalImage
        )

        // createdAt is turned into a relative time text by DateFormatter.timeAgoFromIso.
        viewHolder.activityTime.text = DateFormatter.timeAgoFromIso(userActionModel.createdAt)
        // Only an action equal to UserAction.LIKE's action value gets the like label. Every other
        // action value, including null, shows the follow label.
        viewHolder.activity.text = if (userActionModel.action == UserAction.LIKE.action)
            ctx.getString(R.string.like_colon) else ctx.getString(R.string.follow_colon)


        //channel
        updateFollowButton(userActionModel)


        // A missing entity swaps the catalog row for the error layout and its message. The let
        // block below is then skipped, so no cover, counts or follow listener are set.
        if (userActionModel.entity == null) {
            viewHolder.followLayout.visibility = View.GONE
            viewHolder.errorLayout.visibility = View.VISIBLE
            viewHolder.errorMessage.text =
                ctx.getString(R.string.konten_ini_udah_diambil_alien)
        } else {
            viewHolder.followLayout.visibility = View.VISIBLE
            viewHolder.errorLayout.visibility = View.GONE
        }

        // Everything in this block uses the non-null entity as channel. Later edits to
        // userActionModel.entity in onFollowClicked act on the same object.
        userActionModel.entity?.let { channel ->
            ImageUtils.loadImage(viewHolder.coverImage, channel.smallImage, originalUrl = channel.image)


            viewHolder.artistName.text = channel.title
            // This switch tests channel.type, while the follow button and onFollowClicked test
            // userActionModel.entitySubType. Audiobooks get a narrower 30dp cover slot and an
            // episode count; other types get 40dp and a subscriber count.
            if (channel.type == "audiobook") {
                viewHolder.imageLayout.layoutParams.width =
                    ctx.resources.getDimensionPixelSize(R.dimen.dp30)
                viewHolder.followersCount.text = ctx.getString(R.string.number_episode, AppUtils.formatThousands(channel.contentCount))
            } else {
                // The subscriber text is set only when a followers aggregation exists; otherwise
                // followersCount keeps its previous text.
                channel.meta?.aggregations?.followers?.let { follower ->
                    viewHolder.followersCount.text =
                        ctx.getString(
                            R.string.s_subscribers,
                            Utils.formatCount(channel.meta?.aggregations?.followers ?: 0)
                        )
                }
                viewHolder.imageLayout.layoutParams.width =
                    ctx.resources.getDimensionPixelSize(R.dimen.dp40)
            }

            // Reassigned on each bind, so the lambda captures the current model, channel and
            // permissionRequester and passes this view to the static handler.
            viewHolder.followButton.setOnClickListener {
                onFollowClicked(this, userActionModel, permissionRequester, channel, it)
            }

            viewHolder.likesCount.text = channel.meta?.aggregations?.likes.toString()
            viewHolder.dislikesCount.text = channel.meta?.aggregations?.dislikes.toString()
            viewHolder.commentsCount.text = channel.meta?.aggregations?.comments.toString()

            // A missing aggregation counts as 0 replies.
            val comments = channel.meta?.aggregations?.comments ?: 0
            if (comments > 0) {
                viewHolder.repliesCount.text =
                    ctx.getString(
                        R.string.int_reply,
                        channel.meta?.aggregations?.comments
                    )
                viewHolder.repliesCount.visibility = View.GONE
            } else {
                viewHolder.repliesCount.visibility = View.GONE
            }
        }

    }

    /**
     * Dismisses any open comment sheet when the view leaves the window. Setting the field to null
     * stops a detached view from holding on to the sheet.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewHolder.bottomSheet?.dismiss()
        viewHolder.bottomSheet = null
    }

    /**
     * These helpers receive the view and model as arguments rather than reading members directly.
     */
    companion object {
        /**
         * Does nothing when entity is null; otherwise it reports the entity to the caller's
         * BooleanCallback.
         */
        private fun dispatchChannelClick(
            userActionModel: UserActionModel,
            onClickInterface: BooleanCallback<Any>
        ) {
            if (userActionModel.entity != null) {
                // -1 is passed as the action code: the screen's onActionResult opens a catalog by its type.
                onClickInterface.onActionResult(userActionModel.entity!!, -1)
            }
        }

        /**
         * Toggles the follow state of the catalog shown in this row. First it applies the login
         * gate and a network check. It then reads the current state from meta.userActions[0], logs
         * subtype-specific analytics, builds a MediaAction with the flipped value, writes it back
         * into the model, adjusts the follower count, redraws the button and posts the action.
         */
        private fun onFollowClicked(
            view: UserActionView,
            userActionModel: UserActionModel,
            permissionRequester: PermissionRequester?,
            channel: Channel,
            v: View
        ) {
            // A guest, or someone not logged in, is sent to login only when no user id is stored.
            // A guest with a stored id goes on to the follow logic below.
            if (PrefUtils.isGuest() || !PrefUtils.isLoggedIn()) {
                if (PrefUtils.getUserId().isNullOrEmpty()) {
                    // The unwrapped context is cast to HomeActivity to call requireLogin, so this
                    // path assumes the view is hosted by that activity.
                    val ctx = Utils.unwrapContext(view.ctx) as HomeActivity
                    ctx.requireLogin()
                    return
                }
            }

            // Without a network, only a toast is shown, and the model, the button and the
            // analytics are left unchanged.
            if (NetworkUtils.isNetworkAvailable(view.ctx)) {
                val userAction = userActionModel.entity?.meta?.userActions
                val action: MediaAction
                lateinit var eventType: String
                val newActionValue: Double
                // Current state is the first user action's value, or 0.0 when the list is empty or
                // that value is null. Any value other than 0.0 takes the unfollow path below.
                val actionValue =
                    if (!userAction.isNullOrEmpty() && userActionModel.entity?.meta?.userActions?.get(
                            0
                        )?.actionValue != null
                    ) {
                        userActionModel.entity?.meta?.userActions?.get(0)?.actionValue
                    } else {
                        0.0
                    }

                // Radio favorites are logged and counted only when favoriting. Unfavoriting just
                // decrements the counter. Both branches leave eventType empty.
                if (userActionModel.entitySubType == "radio") {


                    if (actionValue == 0.0) {
                        PlayerAnalytics.logEvent(
                            "radio favorited", Bundle().apply {
                                putString(
                                    "radio title",
                                    userActionModel.entity?.title ?: ""
                                )
                                putString(
                                    "radio id", userActionModel.entity?.id ?: ""
                                )
                            })
                        UserAnalytics.incrementProperty("total radio favorited", 1)
                        EventTracker.trackBundleEvent(
                            view.ctx,
                            "radio favorited",
                            Bundle().apply {
                                putString(
                                    "radio title",
                                    userActionModel.entity?.title ?: ""
                                )
                                putString(
                                    "radio id", userActionModel.entity?.id ?: ""
                                )
                            })

                        eventType = ""
                        newActionValue = 1.0
                    } else {
                        UserAnalytics.incrementProperty("total radio favorited", -1)
                        newActionValue = 0.0
                        eventType = ""
                    }

                } else if (userActionModel.entitySubType == "audiobook") {
                    // Audiobooks send the followed event to both PlayerAnalytics and EventTracker
                    // but the unfollowed event only to PlayerAnalytics. The unfollowed bundle also
                    // omits the image url.
                    if (actionValue == 0.0) {
                        PlayerAnalytics.logEvent(
                            "catalog followed",
                            Bundle().apply {
                                putString(
                                    "vertical",
                                    userActionModel.entitySubType
                                )
                                putString(
                                    "catalog title",
                                    userActionModel.entity?.title ?: ""
                                )
                                putString(
                                    "catalog id", userActionModel.entity?.id ?: ""
                                )
                                // Each genre with a null name contributes an empty string; a null
                                // genres list yields an empty array.
                                val genres = ArrayList<String>()
                                channel.genres?.forEach { genres.add(it.name ?: "") }
                                putStringArrayList("genre", ArrayList(genres))
                                putString(
                                    "catalog source",
                                    userActionModel.entity?.source ?: ""
                                )
                                putString(
                                    "image url", userActionModel.entity?.image
                                        ?: ""
                                )
                            })
                        EventTracker.trackBundleEvent(
                            view.ctx,
                            "catalog followed",
                            Bundle().apply {
                                putString(
                                    "vertical",
                                    userActionModel.entitySubType
                                )
                                putString(
                                    "catalog title",
                                    userActionModel.entity?.title ?: ""
                                )
                                putString(
                                    "catalog id", userActionModel.entity?.id ?: ""
                                )
                                val genres = ArrayList<String>()
                                channel.genres?.forEach { genres.add(it.name ?: "") }
                                putStringArrayList("genre", ArrayList(genres))
                                putString(
                                    "catalog source",
                                    userActionModel.entity?.source ?: ""
                                )
                                putString(
                                    "image url", userActionModel.entity?.image
                                        ?: ""
                                )
                            })
                        UserAnalytics.incrementProperty("total audiobook collection", 1)

                        eventType = "added_in_collection"
                        newActionValue = 1.0

                    } else {
                        PlayerAnalytics.logEvent(
                            "catalog unfollowed",
                            Bundle().apply {
                                putString(
                                    "vertical",
                                    userActionModel.entitySubType
                                )
                                putString(
                                    "catalog title",
                                    userActionModel.entity?.title ?: ""
                                )
                                putString(
                                    "catalog id", userActionModel.entity?.id ?: ""
                                )
                                val genres = ArrayList<String>()
                                channel.genres?.forEach { genres.add(it.name ?: "") }
                                putStringArrayList("genre", ArrayList(genres))

                                putString(
                                    "catalog source",
                                    userActionModel.entity?.source ?: ""
                                )
                            })

                        UserAnalytics.incrementProperty("total audiobook collection", -1)

                        eventType = "removed_from_collection"
                        newActionValue = 0.0
                    }

                } else {
                    // The condition here is inverted compared with the other branches: the
                    // already-followed case is handled first, and the follow case sits in the
                    // else.
                    if (actionValue != 0.0) {
                        PlayerAnalytics.logEvent(
                            "catalog unfollowed",
                            Bundle().apply {
                                putString(
                                    "vertical", userActionModel.entitySubType
                                        ?: ""
                                )
                                putString(
                                    "catalog title",
                                    userActionModel.entity?.title ?: ""
                                )
                                putString(
                                    "catalog id", userActionModel.entity?.id ?: ""
                                )
                                val genres = ArrayList<String>()
                                channel.genres?.forEach { genres.add(it.name ?: "") }
                                putStringArrayList("genre", ArrayList(genres))

                                putString(
                                    "catalog source",
                                    userActionModel.entity?.source ?: ""
                                )
                            })
                        UserAnalytics.incrementProperty("total podcast catalog followed", -1)
                        EventTracker.trackBundleEvent(
                            view.ctx,
                            "catalog unfollowed",
                            Bundle().apply {
                                putString(
                                    "vertical", userActionModel.entitySubType
                                        ?: ""
                                )
                                putString(
                                    "catalog title",
                                    userActionModel.entity?.title ?: ""
                                )
                                putString(
                                    "catalog id", userActionModel.entity?.id ?: ""
                                )
                                val genres = ArrayList<String>()
                                channel.genres?.forEach { genres.add(it.name ?: "") }
                                putStringArrayList("genre", ArrayList(genres))

                                putString(
                                    "catalog source",
                                    userActionModel.entity?.source ?: ""
                                )
                            })

                        newActionValue = 0.0
                        eventType = "catalog_unfollowed"

                    } else {

                        // On Android 13 and later, when the requester reports missing permissions,
                        // a follow tap only asks for the next permission and returns. No analytics
                        // are logged and the model is not changed, so the user must tap again to
                        // follow. Unfollowing never goes through this gate.
                        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) && permissionRequester != null && !permissionRequester.allPermissionsGranted()) {
                            permissionRequester.requestNextPermission()
                            return
                        }

                        PlayerAnalytics.logEvent(
                            "catalog followed",
                            Bundle().apply {
                                putString(
                                    "vertical", userActionModel.entitySubType
                                        ?: ""
                                )
                                putString(
                                    "catalog title",
                                    userActionModel.entity?.title ?: ""
                                )
                                putString(
                                    "catalog id", userActionModel.entity?.id ?: ""
                                )
                                val genres = ArrayList<String>()
                                channel.genres?.forEach { genres.add(it.name ?: "") }
                                putStringArrayList("genre", ArrayList(genres))

                                putString(
                                    "catalog source",
                                    userActionModel.entity?.source ?: ""
                                )
                                putString(
                                    "image url", userActionModel.entity?.image
                                        ?: ""
                                )
                            })
                        UserAnalytics.incrementProperty("total podcast catalog followed", 1)

                        EventTracker.trackBundleEvent(
                            view.ctx,
                            "catalog followed",
                            Bundle().apply {
                                putString(
                                    "vertical", userActionModel.entitySubType
                                        ?: ""
                                )
                                putString(
                                    "catalog title",
                                    userActionModel.entity?.title ?: ""
                                )
                                putString(
                                    "catalog id", userActionModel.entity?.id ?: ""
                                )
                                val genres = ArrayList<String>()
                                channel.genres?.forEach { genres.add(it.name ?: "") }
                                putStringArrayList("genre", ArrayList(genres))

                                putString(
                                    "catalog source",
                                    userActionModel.entity?.source ?: ""
                                )
                                putString(
                                    "image url", userActionModel.entity?.image
                                        ?: ""
                                )
                            })

                        eventType = "catalog_followed"
                        newActionValue = 1.0
                    }
                }
                // One cross-subtype event is logged for every toggle that reaches this point,
                // using the eventType chosen above, with source fixed to user_activity.
                AnalyticsTracker.logEvent(eventType, Bundle().apply {
                    putString("vertical", "catalog")
                    putString("catalogId", userActionModel.entity?.id)
                    putString("catalogTitle", channel.title ?: "")
                    putString("source", "user_activity")
                })

                // Both branches build the same FOLLOW action with the flipped value. Only the user
                // id differs: the stored user object's id when logged in, otherwise the stored
                // user id from PrefUtils.
                action = if (PrefUtils.isLoggedIn()) {
                    MediaAction(
                        UserAction.FOLLOW.action,
                        newActionValue,
                        userActionModel.entity?.id,
                        "catalog",
                        PrefUtils.getUser()?.id.toString(),
                        userActionModel.entity?.type,
                        null
                    )
                } else {
                    MediaAction(
                        UserAction.FOLLOW.action,
                        newActionValue,
                        userActionModel.entity?.id,
                        "catalog",
                        PrefUtils.getUserId(),
                        userActionModel.entity?.type,
                        null
                    )
                }

                // The user action list is replaced by a single-element list holding the new
                // action, so the next tap and updateFollowButton read this value at index 0. A
                // missing meta is created as a new Community.
                if (userActionModel.entity?.meta == null) {
                    val community = Community()
                    val list = ArrayList<MediaAction>()
                    list.add(action)
                    community.userActions = list
                    userActionModel.entity?.meta = community
                } else {
                    val list = ArrayList<MediaAction>()
                    list.add(action)
                    val meta = userActionModel.entity?.meta
                    meta?.userActions = list
                    userActionModel.entity?.meta = meta
                }
                val entity = userActionModel.entity
                // Follower count adjusts by one. For example, with 5 followers, following gives 6
                // and unfollowing gives 4. Unfollowing at 0 stays 0. If aggregations is null, the
                // safe calls leave the count untouched.
                var followerCount =
                    if (entity?.meta?.aggregations?.followers == null) 0 else entity.meta?.aggregations?.followers!!
                if (action.actionValue == 1.0)
                    entity?.meta?.aggregations?.followers = followerCount.plus(1)
                else if (followerCount > 0)
                    entity?.meta?.aggregations?.followers = followerCount.minus(1)

                userActionModel.entity = entity
                // Redraws only the button from the rewritten model; followersCount text is not
                // refreshed until the next bind.
                view.updateFollowButton(userActionModel)
                // Broadcasts the new action on the default EventBus, wrapped in an ActionEvent
                // together with the code 130, so other subscribers receive the changed follow
                // state.
                EventBus.getDefault().post(ActionEvent(action, 130))
            } else {
                Utils.showToast(
                    view.ctx,
                    view.ctx.getString(R.string.this_action_requires_internet)
                )
            }
        }

    }

    /**
     * Holds the child views of user_action_view. Every id looked up in init must exist in that
     * layout.
     */
    class ViewHolder
        (view: View) : RecyclerView.ViewHolder(view) {
        val profileImage: ImageView
        val displayName: TextView
        val userName: TextView
        val activityTime: TextView
        val activity: TextView
        val coverImage: ImageView
        val artistName: TextView
        val followersCount: TextView
        val followButton: TextView
        val likesCount: TextView
        val dislikesCount: TextView
        val commentsCount: TextView
        val repliesCount: TextView
        val followLayout: ConstraintLayout
        val errorLayout: ConstraintLayout
        val errorMessage: TextView
        val imageLayout: CardView
        // The only mutable slot in the holder. onDetachedFromWindow dismisses it and resets it to
        // null.
        var bottomSheet: CommentSheet? = null


        // All lookups run against the view passed in, which is this UserActionView after
        // inflation, so they find the inflated children.
        init {
            profileImage = view.findViewById(R.id.userProfileImage)
            displayName = view.findViewById(R.id.userDisplayName)
            userName = view.findViewById(R.id.userName)
            activityTime = view.findViewById(R.id.activityTime)
            activity = view.findViewById(R.id.activity)
            coverImage = view.findViewById(R.id.coverImageSmall)
            artistName = view.findViewById(R.id.artistName)
            followersCount = view.findViewById(R.id.noOfFollowers)
            followButton = view.findViewById(R.id.followBtn)
            likesCount = view.findViewById(R.id.likes)
            dislikesCount = view.findViewById(R.id.disLikes)
            commentsCount = view.findViewById(R.id.comments)
            repliesCount = view.findViewById(R.id.noOfReplies)
            followLayout = view.findViewById(R.id.followLayout)
            errorLayout = view.findViewById(R.id.activity_error)
            errorMessage = view.findViewById(R.id.text_activity_error_message)
            imageLayout = view.findViewById(R.id.imgLayout)

        }


    }
}
