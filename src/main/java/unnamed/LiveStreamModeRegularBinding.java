/*
 * Data binding class for the live_stream_mode_regular layout. It keeps a typed reference to each
 * view the constructor receives, plus two views looked up by id from the root. The static inflate
 * methods inflate that layout through ViewDataBinding.inflateInternal with no parent and cast the
 * result to this type. The binding for that layout must therefore be a subclass of this one. It
 * also holds three public variables, mViewModel, mDisplayMode and mReactionCount. setViewModel and
 * setDisplayMode are left abstract, while setReactionCount has its body here.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import noice.app.modules.live.stream.player.LiveStreamViewModel;
import noice.app.modules.live.stream.player.components.sub.PlayerChatViewItem;
import noice.app.utils.livereaction.LiveReactionView;
import noice.app.views.FadingEdgeTopRecyclerView;
import noice.app.views.LiveCampaignView;

/**
 * Extends ViewDataBinding, so each instance is tied to one inflated root view and to the binding
 * component passed up through the constructor.
 */
public abstract class LiveStreamModeRegularBinding extends ViewDataBinding {
    @NonNull
    public final TextView adLabelText;
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final LinearLayoutCompat buttonsContainer;
    @NonNull
    public final View chatDivider;
    @NonNull
    public final LiveCampaignView campaignView;
    @NonNull
    public final CardView cardContainer;
    @NonNull
    public final ProgressBar chatProgress;
    /**
     * A ComposeView hosts Jetpack Compose content inside this view-based layout, so Compose UI can
     * be placed here with its setContent.
     */
    @NonNull
    public final ComposeView composeView;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final TextView countText;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final ImageView giftIcon;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final ImageView hostAvatar;
    /**
     * backIcon and shareIcon are typed as AppCompatImageView, while closeIcon, giftIcon,
     * hostAvatar and infoIcon are plain ImageView references.
     */
    @NonNull
    public final AppCompatImageView backIcon;
    @NonNull
    public final AppCompatImageView shareIcon;
    @NonNull
    public final ImageView infoIcon;
    @NonNull
    public final LinearLayoutCompat inputContainer;
    @NonNull
    public final ConstraintLayout bottomLayout;
    @NonNull
    public final ConstraintLayout chatLayout;
    @NonNull
    public final ConstraintLayout reactionLayout;
    @NonNull
    public final LiveReactionView liveReactionView;
    /**
     * ShapeableImageView is the Material ImageView that draws its image clipped to a shape
     * appearance.
     */
    @NonNull
    public final ShapeableImageView liveThumbnail;
    @NonNull
    public final TextView liveTitleText;
    @NonNull
    public final TextView listenerCountText;
    @NonNull
    public final TextView liveStatusText;
    /**
     * chatProgress, loadingProgress and reactionProgress are the three ProgressBar fields.
     */
    @NonNull
    public final ProgressBar loadingProgress;
    @NonNull
    public final PlayerChatViewItem playerChatView;
    @NonNull
    public final ConstraintLayout playerLayout;
    @NonNull
    public final ProgressBar reactionProgress;
    @NonNull
    public final LinearLayout recentChatContainer;
    @NonNull
    public final FadingEdgeTopRecyclerView chatRecycler;
    @NonNull
    public final TextView scheduleText;
    @NonNull
    public final TextView speakerNameText;
    @NonNull
    public final ConstraintLayout speakerLayout;
    @NonNull
    public final TextView statusText;
    /**
     * subtitleText, topicText and warningText are typed as MaterialTextView, while the other text
     * fields are plain TextView.
     */
    @NonNull
    public final MaterialTextView subtitleText;
    @NonNull
    public final TextView timerText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final MaterialTextView topicText;
    @NonNull
    public final TextView userNameText;
    @NonNull
    public final TextView viewerCountText;
    @NonNull
    public final MaterialTextView warningText;
    @NonNull
    public final TextView welcomeText;
    @NonNull
    public final LinearLayout widgetContainer;
    @NonNull
    public final LinearLayout wrapperLayout;
    @NonNull
    public final TextView unreadCountText;
    /** The raised-hands notice and the waiting-for-host block (looked up by id in the root). */
    @NonNull
    public final View raiseHandNotification;
    @NonNull
    public final View waitingForHostLayout;
    /**
     * All three variables start as null. The setters for the first two are abstract and
     * implemented by the subclass.
     */
    public LiveStreamViewModel mViewModel;
    public Integer mDisplayMode;
    @Nullable
    public Integer mReactionCount;

    /**
     * The subclass must pass views in exactly this order. Many parameters share a type (TextView,
     * ConstraintLayout, ImageView, LinearLayout), so swapping two still compiles but binds the
     * wrong views.
     */
    public LiveStreamModeRegularBinding(Object bindingComponent, View root, int localFieldCount, TextView adLabelText, View bottomDivider,
                                        LinearLayoutCompat buttonsContainer, View chatDivider, LiveCampaignView campaignView, CardView cardContainer,
                                        ProgressBar chatProgress, ComposeView composeView, ConstraintLayout contentLayout, TextView countText,
                                        ImageView closeIcon, TextView descriptionText, ImageView giftIcon, ConstraintLayout headerLayout,
                                        ImageView hostAvatar, AppCompatImageView backIcon, AppCompatImageView shareIcon, ImageView infoIcon,
                                        LinearLayoutCompat inputContainer, ConstraintLayout bottomLayout, ConstraintLayout chatLayout,
                                        ConstraintLayout reactionLayout, LiveReactionView liveReactionView, ShapeableImageView liveThumbnail,
                                        TextView liveTitleText, TextView listenerCountText, TextView liveStatusText, ProgressBar loadingProgress,
                                        PlayerChatViewItem playerChatView, ConstraintLayout playerLayout, ProgressBar reactionProgress,
                                        LinearLayout recentChatContainer, FadingEdgeTopRecyclerView chatRecycler, TextView scheduleText,
                                        TextView speakerNameText, ConstraintLayout speakerLayout, TextView statusText, MaterialTextView subtitleText,
                                        TextView timerText, TextView titleText, MaterialTextView topicText, TextView userNameText,
                                        TextView viewerCountText, MaterialTextView warningText, TextView welcomeText, LinearLayout widgetContainer,
                                        LinearLayout wrapperLayout, TextView unreadCountText) {
        // ViewDataBinding receives the binding component, the root and localFieldCount, the number
        // of local observable fields it sets up tracking for.
        super(bindingComponent, root, localFieldCount);
        this.adLabelText = adLabelText;
        this.bottomDivider = bottomDivider;
        this.buttonsContainer = buttonsContainer;
        this.chatDivider = chatDivider;
        this.campaignView = campaignView;
        this.cardContainer = cardContainer;
        this.chatProgress = chatProgress;
        this.composeView = composeView;
        this.contentLayout = contentLayout;
        this.countText = countText;
        this.closeIcon = closeIcon;
        this.descriptionText = descriptionText;
        this.giftIcon = giftIcon;
        this.headerLayout = headerLayout;
        this.hostAvatar = hostAvatar;
        this.backIcon = backIcon;
        this.shareIcon = shareIcon;
        this.infoIcon = infoIcon;
        this.inputContainer = inputContainer;
        this.bottomLayout = bottomLayout;
        this.chatLayout = chatLayout;
        this.reactionLayout = reactionLayout;
        this.liveReactionView = liveReactionView;
        this.liveThumbnail = liveThumbnail;
        this.liveTitleText = liveTitleText;
        this.listenerCountText = listenerCountText;
        this.liveStatusText = liveStatusText;
        this.loadingProgress = loadingProgress;
        this.playerChatView = playerChatView;
        this.playerLayout = playerLayout;
        this.reactionProgress = reactionProgress;
        this.recentChatContainer = recentChatContainer;
        this.chatRecycler = chatRecycler;
        this.scheduleText = scheduleText;
        this.speakerNameText = speakerNameText;
        this.speakerLayout = speakerLayout;
        this.statusText = statusText;
        this.subtitleText = subtitleText;
        this.timerText = timerText;
        this.titleText = titleText;
        this.topicText = topicText;
        this.userNameText = userNameText;
        this.viewerCountText = viewerCountText;
        this.warningText = warningText;
        this.welcomeText = welcomeText;
        this.widgetContainer = widgetContainer;
        this.wrapperLayout = wrapperLayout;
        this.unreadCountText = unreadCountText;
        // These two views are not constructor parameters. findViewById searches root and its
        // descendants and returns null when no view has the id, so both fields depend on those ids
        // being present in the inflated layout.
        this.raiseHandNotification = root.findViewById(noice.app.R.id.raiseHandNotification);
        this.waitingForHostLayout = root.findViewById(noice.app.R.id.waitingForHostLayout);
    }

    /** The hand or mute icon the layout shows (StreamState.handOrMuteIconRes). */
    public void setReactionCount(@Nullable Integer reactionCount) {
        // Only assigns mReactionCount. Nothing in this body requests a rebind or sends a property
        // notification.
        this.mReactionCount = reactionCount;
    }

    @NonNull
    public static LiveStreamModeRegularBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with DataBindingUtil's default binding component, which may be null if none
        // has been set.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LiveStreamModeRegularBinding inflate(@NonNull LayoutInflater inflater, Object component) {
        // A null parent with attachToParent false gives a detached root, and LayoutInflater then
        // ignores the root element's layout_ attributes. The caller must add the binding's root to
        // a container itself.
        return (LiveStreamModeRegularBinding) ViewDataBinding.inflateInternal(inflater, noice.app.R.layout.live_stream_mode_regular, null, false, component);
    }

    /**
     * This class gives no body for these two setters; the concrete subclass defines what setting
     * them does.
     */
    public abstract void setDisplayMode(Integer displayMode);

    public abstract void setViewModel(LiveStreamViewModel viewModel);
}
