/*
 * Shows one user as a row with avatar, names, badges and a follow toggle. The constructor inflates
 * the layout first, so viewHolder and ctx are ready before setData binds a FollowUser and wires
 * the click handlers. Tapping the row posts an event to open the user's page, and tapping the
 * badge shows a dialog. Tapping follow flips the follow action kept in the user's meta, redraws
 * the button, and posts events and analytics. Follow taps that come less than a second after the
 * last counted tap are ignored.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat

import androidx.recyclerview.widget.RecyclerView

import noice.app.R
import noice.app.enums.UserAction
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.follow.FollowUser
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.media.model.Community
import noice.app.modules.media.model.MediaAction
import noice.app.utils.PrefUtils
import org.greenrobot.eventbus.EventBus

class FollowUserView : FrameLayout {
    lateinit var viewHolder: FollowUserView.ViewHolder
    lateinit var ctx: Context
    /**
     * Time of the last follow tap that got past the login check, in elapsedRealtime milliseconds.
     * The starting value of 0 lets the first tap through.
     */
    private var lastClickTime: Long = 0

    constructor(context: Context) : super(context) {
        inflateLayout(context)
    }

    fun inflateLayout(context: Context) {
        this.ctx = context
        // The layout is inflated into this view itself, so the ViewHolder built next finds its
        // children under this.
        inflate(context, R.layout.follow_user_layout, this)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        viewHolder = ViewHolder(this)
    }

    fun setData(data: FollowUser) {
        ImageUtils.loadUrlIntoView(
            viewHolder.avatarImage,
            data.user?.smallImage,
            true,
            R.drawable.ic_user_profile,
            data.user?.originalImage
        )

        viewHolder.displayNameText.text = data.user?.displayName

        viewHolder.itemView.setOnClickListener {
            openUserPage(data, it)
        }

        viewHolder.userNameText.text = "@${data.user?.userName}"
        // Verified users get the badge and a light-blue user name. Everyone else, including a
        // missing user, gets a white name and no badge.
        if (data.user?.isVerified == true) {
            viewHolder.verifiedBadge.visibility = View.VISIBLE
            viewHolder.userNameText.setTextColor(ContextCompat.getColor(ctx, R.color.light_blue))
        } else {
            viewHolder.verifiedBadge.visibility = View.GONE
            viewHolder.userNameText.setTextColor(ContextCompat.getColor(ctx, R.color.white))
        }

        // The badge shows only when the creator profile is active, and nPlusBadge picks its icon.
        // When inactive, the icon is left unchanged and just hidden.
        val isActive = data.user?.creatorProfile?.isActive
        if (isActive.isTrue()) {
            if (data.user?.creatorProfile?.nPlusBadge.isTrue()) {
                viewHolder.noicemakerBadge.setImageResource(R.drawable.ic_n_plus_badge)
            } else {
                viewHolder.noicemakerBadge.setImageResource(R.drawable.ic_noicemaker_badge)
            }
        }
        viewHolder.noicemakerBadge.visibility = if (isActive.isTrue()) View.VISIBLE else View.GONE
        viewHolder.vipImage.setVisibleOrGone(data.user?.isSubscribed.isTrue())

        viewHolder.noicemakerBadge.setOnClickListener {
            showBadgeInfo(it)
        }

        // Only the first action whose name matches FOLLOW counts. actionValue 1.0 shows the
        // following state, and any other value, or no such action, shows the plain follow state.
        val action = data.user?.meta?.userActions?.firstOrNull { it.action == UserAction.FOLLOW.action }
        if (action != null) {
            if (action.actionValue == 1.0) {
                viewHolder.followButton.isSelected = true
                viewHolder.followButton.text = ctx.getString(R.string.following)
                viewHolder.followButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_following,
                    0,
                    0,
                    0
                )
            } else {
                viewHolder.followButton.isSelected = false
                viewHolder.followButton.text = ctx.getString(R.string.follow)
                viewHolder.followButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_follower_plus,
                    0,
                    0,
                    0
                )
            }
        } else {
            viewHolder.followButton.isSelected = false
            viewHolder.followButton.text = ctx.getString(R.string.follow)
            viewHolder.followButton.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_follower_plus,
                0,
                0,
                0
            )
        }

        // The button is hidden when the row's user id equals the saved user's id, which includes
        // the case where both are null.
        val profileUserId = data.user?.id
        val currentlyViewedUserId = PrefUtils.getSavedUser()?.id
        if (profileUserId == currentlyViewedUserId) {
            viewHolder.followButton.visibility = View.GONE
        } else {
            viewHolder.followButton.visibility = View.VISIBLE
        }


        // The listener keeps the action found during this bind, and onFollowClicked changes that
        // object in place.
        viewHolder.followButton.setOnClickListener {
            onFollowClicked(action, data, it)
        }
    }

    private fun openUserPage(data: FollowUser, it: View?) {
        // Only posts an OPEN_USER_PAGE event carrying the user id; the navigation itself is
        // handled by whatever receives the event.
        val event = OpenIndexEvent("OPEN_USER_PAGE", data.user?.id)
        EventBus.getDefault().post(event)
    }

    /**
     * Caches the child views of this FrameLayout; it wraps this view rather than a RecyclerView
     * item.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatarImage: ImageView = view.findViewById(R.id.imgUser)
        val noicemakerBadge: ImageView = view.findViewById(R.id.noicemakerBadge)
        val vipImage: ImageView = view.findViewById(R.id.imgVip)
        val verifiedBadge: ImageView = view.findViewById(R.id.verifiedBadge)
        val userNameText: TextView = view.findViewById(R.id.txtUserName)
        val displayNameText: TextView = view.findViewById(R.id.txtName)
        val followButton: TextView = view.findViewById(R.id.followBtn)

        init {
            // The avatar is drawn clipped to the image view's outline shape.
            avatarImage.clipToOutline = true
        }
    }

    private fun showBadgeInfo(it: View?) {
        val dialog = BadgeDialog.newInstance()
        // The cast throws if ctx does not unwrap to a HomeActivity.
        val activity = AppUtils.unwrapActivity(ctx) as HomeActivity
        dialog.show(activity.supportFragmentManager, "BadgeInfoDialog")
    }

    private fun onFollowClicked(action: MediaAction?, data: FollowUser, it: View) {
        val SELECT_DELAY: Long = 1000 //ms
        // For example, a last counted tap at 5000 ms and this tap at 5600 ms give 600 < 1000, so
        // this tap is dropped.
        if (SystemClock.elapsedRealtime() - lastClickTime < SELECT_DELAY) {
            return
        }

        // Guests and logged-out users with no saved user name are sent to log in first. The cast
        // requires ctx to unwrap to a HomeActivity.
        if ((PrefUtils.isGuest() || !PrefUtils.isLoggedIn()) && PrefUtils.getUserName().isNullOrEmpty()) {
            (AppUtils.unwrapActivity(ctx) as HomeActivity).requireLogin()
            return
        }

        // This is set only after the login check, so a tap that sends the user to log in does not
        // start the debounce window.
        lastClickTime = SystemClock.elapsedRealtime()


        // With no follow action yet, a new one valued 1.0 replaces the user's whole userActions
        // list, so this branch always yields follow.
        val updatedValue = if (action == null) {
            val newAction: MediaAction
            // A logged-in actor is identified by the saved user's id as text, and anyone else by
            // the saved user name.
            if (PrefUtils.isLoggedIn()) {
                newAction =
                    MediaAction(
                        UserAction.FOLLOW.action,
                        1.0,
                        data.user?.id,
                        "user",
                        PrefUtils.getSavedUser()?.id.toString(),
                        "user",
                        null
                    )
            } else {
                newAction =
                    MediaAction(
                        UserAction.FOLLOW.action,
                        1.0,
                        data.user?.id,
                        "user", PrefUtils.getUserName()
                            , "user",
                        null
                    )
            }
            var filteredActions = ArrayList<MediaAction>()
            filteredActions.add(newAction)

            // meta is created if missing so the new list has a place to go. With a null user,
            // these assignments do nothing.
            if (data.user?.meta == null) {
                data.user?.meta = Community()
            }
            data.user?.meta?.userActions = filteredActions

            1.0

        } else {
            // An existing action is toggled in place: 0.0 becomes 1.0, and any other value, null
            // included, becomes 0.0.
            val actionObject = action.apply {
                actionValue = if (actionValue == 0.0) 1.0 else 0.0
            }

            // The toggled object is written back at its index. If meta or userActions is null, the
            // index falls back to 0 and the safe calls skip the set.
            val index = data.user!!.meta?.userActions?.indexOf(actionObject) ?: 0
            data.user!!.meta?.userActions?.set(index, actionObject)

            actionObject.actionValue!!
        }

        // A value of 1.0 sets the following state, posts ActionEvent code 149 and tracks "profile
        // followed". Any other value shows follow, posts code 150 and tracks "profile unfollowed".
        if (updatedValue == 1.0) {
            EventBus.getDefault().post(ActionEvent(data, 149))
            viewHolder.followButton.isSelected = true
            viewHolder.followButton.text = ctx.getString(R.string.following)
            viewHolder.followButton.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_following,
                0,
                0,
                0
            )
            val bundle = Bundle()
            // A missing user name or id is sent as an empty string.
            bundle.putString("profile username", data.user?.userName ?: "")
            bundle.putString("profile user id", data.user?.id ?: "")
            PlayerAnalytics.trackBundle("profile followed", bundle)
        } else {
            viewHolder.followButton.isSelected = false
            viewHolder.followButton.text = ctx.getString(R.string.follow)
            viewHolder.followButton.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_follower_plus,
                0,
                0,
                0
            )
            EventBus.getDefault().post(ActionEvent(data, 150))

            val bundle = Bundle()
            bundle.putString("profile username", data.user?.userName ?: "")
            bundle.putString("profile user id", data.user?.id ?: "")
            PlayerAnalytics.trackBundle("profile unfollowed", bundle)
        }

        // updatedValue is only ever 1.0 or 0.0, so this nonzero test agrees with the 1.0 check
        // above.
        val actionText = if (updatedValue != 0.0) "user_followed" else "user_unfollowed"
        AnalyticsTracker.logUserProfile(
            vertical = "user",
            eventName = actionText,
            id = data.user?.id,
            userName = data.user?.userName ?: "",
            fullName = data.user?.displayName ?: "",
            sourceType = "follower_page"
        )
    }
}
