/*
 * Data binding for a live-room participant header. It takes one variable, a follow state, and on
 * each rebind fills in the avatar, name, handle, bio and verified badge, plus a follow button
 * styled by whether the participant is being followed. Setting the state or invalidating sets bits
 * in mDirtyFlags under the instance lock and requests a rebind. executeBindings then copies and
 * clears those bits, derives every display value from the state and the signed-in user, and
 * applies the values to the views. The views are found once by mapBindings in the constructor and
 * passed to the base class.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.faltenreich.skeletonlayout.SkeletonLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import noice.app.R;
import noice.app.model.user.User;
import noice.app.modules.live.model.RoomParticipant;
import noice.app.utils.PrefUtils;

public class LayoutLiveParticipantHeaderBinding extends LayoutLiveParticipantHeaderBindingBase  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // This layout has no included layouts.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The barrier and viewBtm have ids but no bound expressions, so they are placed at slots
        // 10 and 11 of the bindings array that the second constructor reads.
        sViewsWithIds.put(R.id.barrier, 10);
        sViewsWithIds.put(R.id.viewBtm, 11);
    }
    // dirty flags
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final ConstraintLayout mboundView0;

    public LayoutLiveParticipantHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 12 views into an array whose indices match the casts in the next
        // constructor, e.g. slot 0 is the root ConstraintLayout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public LayoutLiveParticipantHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Barrier) bindings[10]
            , (MaterialButton) bindings[2]
            , (SkeletonLayout) bindings[3]
            , (ShapeableImageView) bindings[1]
            , (AppCompatImageView) bindings[4]
            , (MaterialTextView) bindings[8]
            , (SkeletonLayout) bindings[9]
            , (MaterialTextView) bindings[5]
            , (MaterialTextView) bindings[7]
            , (AppCompatImageView) bindings[6]
            , (View) bindings[11]
            );
        // Clears the tags that mapBindings used to find these views.
        this.followButton.setTag(null);
        this.followLoading.setTag(null);
        this.profileIcon.setTag(null);
        this.actionIcon.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.bioView.setTag(null);
        this.bioLoading.setTag(null);
        this.displayNameView.setTag(null);
        this.userHandleView.setTag(null);
        this.verifiedBadge.setTag(null);
        setRootTag(root);
        // Sets the initial dirty bit and schedules the first bind, so the views are filled even if
        // no state is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. The 0x2 bit alone is enough, because executeBindings
                // updates everything when either 0x1 or 0x2 is set.
                mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings instead of running it straight away.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit, including those from the initial -1 value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 48 is accepted. Any other id returns false so the caller knows the
        // variable was not taken.
        if (48 == variableId) {
            setFollowState((LiveParticipantOptionViewModel.State) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFollowState(@Nullable LiveParticipantOptionViewModel.State FollowState) {
        // The state is stored before the dirty bit is set, so a rebind that sees the bit also sees
        // the new state.
        this.mviewState = FollowState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a field change never triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes the bits and clears them under the lock, so a setFollowState that arrives while
        // this bind runs sets fresh bits and causes another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the state once, so every value in this pass comes from the same object.
        LiveParticipantOptionViewModel.State followState = mviewState;
        boolean initLoading;
        boolean bioIsShown;
        int followButtonTextColor;
        int followButtonStrokeColor;
        String participantUserBio;
        String participantUserHandle;
        boolean isOtherUser;
        int followLoaderColorRes;
        String participantUserOriginalImage;
        int followButtonBackgroundTint;
        boolean participantUserIsVerified;
        String participantUserDisplayName;
        String followButtonText;
        Drawable followButtonIcon;
        boolean followActionLoading;
        if ((dirtyFlags & 0x3L) != 0) {
            // The signed-in user is read again on every bind, so a change of user shows up at the
            // next rebind.
            User currentUser = PrefUtils.Companion.getCurrentUser();
            RoomParticipant participant;
            boolean isFollowing;
            if (followState != null) {
                participant = followState.getParticipant();
                initLoading = followState.getInitLoading();
                isFollowing = followState.isFollowing();
                followActionLoading = followState.isFollowActionLoading();
            }
            else {
                // A null state shows no participant, nothing loading and not followed.
                followActionLoading = false;
                participant = null;
                initLoading = false;
                isFollowing = false;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (isFollowing) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x2000L;
                }
                else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x1000L;
                }
            }
            String currentUserId;
            if (currentUser != null) {
                currentUserId = currentUser.getId();
            }
            else {
                currentUserId = null;
            }
            User participantUser;
            if (participant != null) {
                participantUser = participant.getUser();
            }
            else {
                participantUser = null;
            }
            // The bio text is hidden while the first load is in progress, and the bio skeleton
            // shows then.
            bioIsShown = !initLoading;
            // Each of these values depends only on isFollowing. When following: tick icon,
            // white300 text and icon tint, transparent background, grey500 stroke and loader, and
            // the following string. Otherwise: plus icon, black text, dull_yellow background and
            // stroke, black90 loader, and the follow string.
            followLoaderColorRes = isFollowing ? R.color.grey500 : R.color.black90;
            followButtonIcon = isFollowing ? androidx.appcompat.content.res.AppCompatResources.getDrawable(followButton.getContext(), R.drawable.ic_following_tick)
                    : androidx.appcompat.content.res.AppCompatResources.getDrawable(followButton.getContext(), R.drawable.ic_follower_plus);
            followButtonTextColor = ViewDataBinding.getColorFromResource(followButton, isFollowing ? R.color.white300 : R.color.black);
            followButtonBackgroundTint = isFollowing ? ViewDataBinding.getColorFromResource(followButton, android.R.color.transparent)
                    : ViewDataBinding.getColorFromResource(followButton, R.color.dull_yellow);
            followButtonText = followButton.getResources().getString(isFollowing ? R.string.following : R.string.follow);
            followButtonStrokeColor = isFollowing ? ViewDataBinding.getColorFromResource(followButton, R.color.grey500)
                    : ViewDataBinding.getColorFromResource(followButton, R.color.dull_yellow);
            String participantUserId;
            String participantUserName;
            Boolean participantUserVerified;
            if (participantUser != null) {
                participantUserDisplayName = participantUser.getDisplayName();
                participantUserBio = participantUser.getBio();
                participantUserVerified = participantUser.isVerified();
                participantUserOriginalImage = participantUser.getOriginalImage();
                participantUserName = participantUser.getUserName();
                participantUserId = participantUser.getId();
            }
            else {
                participantUserName = null;
                participantUserVerified = null;
                participantUserId = null;
                participantUserBio = null;
                participantUserDisplayName = null;
                participantUserOriginalImage = null;
            }
            // safeUnbox turns a null Boolean, as when there is no participant user, into false, so
            // the badge is hidden.
            participantUserIsVerified = ViewDataBinding.safeUnbox(participantUserVerified);
            // Puts @ in front of the user name, e.g. abc becomes @abc.
            participantUserHandle = "@" + participantUserName;
            // the follow controls are only shown for someone other than the signed-in user
            isOtherUser = !(currentUserId != null ? currentUserId.equals(participantUserId) : false);
        }
        else {
            // These defaults exist only to satisfy Java's definite-assignment rule. Without a
            // dirty bit in 0x3, the block below is skipped and none of them reach a view.
            isOtherUser = false;
            followActionLoading = false;
            followButtonTextColor = 0;
            participantUserDisplayName = null;
            followButtonIcon = null;
            participantUserOriginalImage = null;
            followButtonStrokeColor = 0;
            followButtonBackgroundTint = 0;
            followButtonText = null;
            participantUserHandle = null;
            bioIsShown = false;
            initLoading = false;
            participantUserBio = null;
            followLoaderColorRes = 0;
            participantUserIsVerified = false;
        }
        // batch finished
        if ((0x3L & dirtyFlags) != 0) {
            // api target 21
            if (getBuildSdkInt() >= 21) {
                // View.setBackgroundTintList exists only from API 21, so older devices keep their
                // default button background.
                this.followButton.setBackgroundTintList(android.content.res.ColorStateList.valueOf(followButtonBackgroundTint));
            }
            this.followButton.setTextColor(followButtonTextColor);
            // The icon tint uses the same color as the text, so both change together when the
            // follow state flips.
            this.followButton.setIconTint(android.content.res.ColorStateList.valueOf(followButtonTextColor));
            ViewExtensionsKt.setInvisible(this.followButton, initLoading);
            this.followButton.setStrokeColor(android.content.res.ColorStateList.valueOf(followButtonStrokeColor));
            ViewExtensionsKt.setShown(this.followButton, isOtherUser);
            // Passes the text, the follow-action loading flag, the icon and the loader color
            // resource together, so the button's loading display is set in one call.
            ViewExtensionsKt.bindLoadingState(this.followButton, followButtonText, followActionLoading, followButtonIcon, followLoaderColorRes);
            ViewExtensionsKt.setLoading(this.followLoading, initLoading);
            ImageView profileImage = this.profileIcon;
            // Loads the participant's original image into the profile icon. The ic_user_profile
            // drawable, resolved from the icon's own context, is passed as the last argument.
            ViewExtensionsKt.loadImage(profileImage, participantUserOriginalImage, true,
                androidx.appcompat.content.res.AppCompatResources.getDrawable(profileImage.getContext(), R.drawable.ic_user_profile));
            // The action icon follows the same isOtherUser rule as the follow button.
            ViewExtensionsKt.setShown(this.actionIcon, isOtherUser);
            TextAdapter.setText(this.bioView, participantUserBio);
            ViewExtensionsKt.setShown(this.bioView, bioIsShown);
            // bioView and bioLoading get opposite flags (bioIsShown is !initLoading), so at most
            // one of them is active at a time.
            ViewExtensionsKt.setLoading(this.bioLoading, initLoading);
            TextAdapter.setText(this.displayNameView, participantUserDisplayName);
            TextAdapter.setText(this.userHandleView, participantUserHandle);
            // The badge shows only when the participant user is verified, and never when there is
            // no user.
            ViewExtensionsKt.setShown(this.verifiedBadge, participantUserIsVerified);
        }
    }
}
