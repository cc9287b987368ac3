/*
 * Binds the episode detail layout. inflate() builds the tree from R.layout.episode_detail and
 * hands the root to bind(), which looks up every required child by id in a fixed order and passes
 * them all to the private constructor. Each field is final and set once there, so a binding either
 * holds every view or is never created. A missing view stops bind() at the first absent id with a
 * NullPointerException naming it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import noice.app.R;

/** View binding of episode_detail.xml (the episode page). */
public final class EpisodeDetailBinding implements ScreenBinding {
    /**
     * The inflated layout's root, kept private and exposed only through getRoot(); bind() casts
     * the view it receives to LinearLayout.
     */
    @NonNull
    private final android.widget.LinearLayout rootView;

    /**
     * Fields follow the order of bind()'s lookups and of the constructor's parameters, and each
     * name mirrors its id, so R.id.durationText fills durationText.
     */
    @NonNull
    public final android.widget.TextView durationText;

    @NonNull
    public final android.widget.ProgressBar progressBar;

    /**
     * markAsPlayedButton, the markAsPlayed text view and markPlayedText are three separate views
     * with separate ids.
     */
    @NonNull
    public final com.google.android.material.button.MaterialButton markAsPlayedButton;

    /**
     * Typed as the app's MediaButton; a view with this id of another class fails with
     * ClassCastException when bind() assigns it.
     */
    @NonNull
    public final noice.app.views.MediaButton playButton;

    @NonNull
    public final android.widget.LinearLayout actionsLayout;

    /**
     * downloadButton, downloadIcon, downloadProgress and downloadStatusText are independent views;
     * the binding does not link them.
     */
    @NonNull
    public final com.google.android.material.button.MaterialButton downloadButton;

    @NonNull
    public final android.widget.LinearLayout followLayout;

    @NonNull
    public final android.widget.TextView followText;

    @NonNull
    public final android.widget.TextView channelSubtitle;

    @NonNull
    public final android.widget.TextView showAllText;

    @NonNull
    public final android.widget.LinearLayout channelInfoLayout;

    @NonNull
    public final android.widget.TextView unlockText;

    @NonNull
    public final android.widget.TextView genreList;

    @NonNull
    public final android.widget.TextView mediaDetailCreatorList;

    @NonNull
    public final android.widget.TextView podcastDetailEpisodeTitle;

    /**
     * A ReadMoreTextView rather than a plain TextView, so the view with this id in the layout must
     * be of that class.
     */
    @NonNull
    public final noice.app.views.ReadMoreTextView podcastDetailEpisodeDesc;

    @NonNull
    public final android.widget.TextView podcastDetailPubData;

    @NonNull
    public final android.widget.TextView mediaDetailGeneralPlayCount;

    /**
     * Named in camel case from the snake-case id R.id.tv_podcast_title, the one id here not
     * already in camel case.
     */
    @NonNull
    public final android.widget.TextView tvPodcastTitle;

    /**
     * comments, commentLayout and addCommentLayout are separate LinearLayouts, each found by its
     * own id.
     */
    @NonNull
    public final android.widget.LinearLayout comments;

    @NonNull
    public final android.widget.TextView disabledCommentsText;

    @NonNull
    public final android.widget.ImageView mediaDetailCommentIcon;

    @NonNull
    public final android.widget.TextView mediaDetailAllComments;

    @NonNull
    public final android.widget.TextView commentPlaceholderText;

    @NonNull
    public final android.widget.LinearLayout addCommentLayout;

    @NonNull
    public final com.google.android.material.button.MaterialButton commentButton;

    @NonNull
    public final android.widget.TextView mediaDetailCommentCount;

    @NonNull
    public final android.widget.ImageView commentAddIcon;

    @NonNull
    public final android.widget.LinearLayout podcastEpisodeRoot;

    @NonNull
    public final android.widget.FrameLayout z;

    @NonNull
    public final android.widget.TextView txtSubscribe;

    @NonNull
    public final android.widget.LinearLayout commentLayout;

    @NonNull
    public final android.widget.TextView txtLoginToComment;

    @NonNull
    public final android.widget.TextView txtToolbarTitle;

    /**
     * loader, progressBar, playProgress and downloadProgress are four distinct ProgressBars.
     */
    @NonNull
    public final android.widget.ProgressBar loader;

    @NonNull
    public final android.widget.ImageView badgeDivider;

    @NonNull
    public final android.widget.TextView commentCountText;

    /**
     * One of four RecyclerViews here, with episodeRecyclerView, scrollContainer and
     * creatorRecyclerView, each bound by its own id.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView commentRecyclerView;

    @NonNull
    public final android.widget.ImageView downloadIcon;

    @NonNull
    public final android.widget.ProgressBar downloadProgress;

    @NonNull
    public final android.widget.TextView downloadStatusText;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView episodeRecyclerView;

    /**
     * The app's ErrorView. It is required like every other view here, whether or not it is shown.
     */
    @NonNull
    public final noice.app.views.ErrorView errorView;

    @NonNull
    public final android.widget.FrameLayout frameAdView;

    @NonNull
    public final android.widget.ImageView headerBackground;

    @NonNull
    public final android.widget.TextView headerContent;

    @NonNull
    public final android.widget.LinearLayout headerLayout;

    @NonNull
    public final android.widget.TextView markAsPlayed;

    @NonNull
    public final android.widget.ImageView menuButton;

    @NonNull
    public final android.widget.ProgressBar playProgress;

    @NonNull
    public final android.widget.ImageView premiumBadge;

    @NonNull
    public final android.widget.TextView seeMoreText;

    @NonNull
    public final android.widget.TextView sourceBadgeText;

    @NonNull
    public final android.widget.TextView timeLeft;

    /**
     * An appcompat Toolbar; txtToolbarTitle is a separate TextView with its own id.
     */
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    @NonNull
    public final android.widget.TextView txtDuration;

    @NonNull
    public final android.widget.TextView txtSubscribers;

    /**
     * Despite its name, a RecyclerView, looked up by R.id.scrollContainer.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView scrollContainer;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView creatorRecyclerView;

    @NonNull
    public final com.google.android.material.button.MaterialButton playQueueButton;

    @NonNull
    public final com.google.android.material.button.MaterialButton openPageButton;

    @NonNull
    public final com.google.android.material.button.MaterialButton shareButton;

    /**
     * closeButton, followButton and loginButton are FrameLayouts, not Button subclasses, so only
     * plain View and ViewGroup methods apply to them.
     */
    @NonNull
    public final android.widget.FrameLayout closeButton;

    @NonNull
    public final android.widget.FrameLayout followButton;

    @NonNull
    public final com.google.android.material.button.MaterialButton showEpisodesButton;

    @NonNull
    public final android.widget.FrameLayout loginButton;

    /**
     * AppBarLayout and CollapsingToolbarLayout come from the Material library, like the
     * MaterialButton fields.
     */
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;

    @NonNull
    public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final android.widget.ImageView imgUserProfile;

    @NonNull
    public final android.widget.ImageView ivThumbnail;

    @NonNull
    public final android.widget.ImageView podcastEpisodeCoverIv;

    @NonNull
    public final android.widget.LinearLayout resetLayout;

    @NonNull
    public final android.widget.TextView markPlayedText;

    /**
     * The last field and the last constructor argument. bind() passes its arguments in this same
     * order, so a new view must be added to the field list, the constructor and the return call
     * alike.
     */
    @NonNull
    public final android.widget.TextView episodeName;

    /**
     * Called only from bind(), which has already checked every argument for null; it stores them
     * without further checks.
     */
    private EpisodeDetailBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView durationText, @NonNull android.widget.ProgressBar progressBar, @NonNull com.google.android.material.button.MaterialButton markAsPlayedButton, @NonNull noice.app.views.MediaButton playButton, @NonNull android.widget.LinearLayout actionsLayout, @NonNull com.google.android.material.button.MaterialButton downloadButton, @NonNull android.widget.LinearLayout followLayout, @NonNull android.widget.TextView followText, @NonNull android.widget.TextView channelSubtitle, @NonNull android.widget.TextView showAllText, @NonNull android.widget.LinearLayout channelInfoLayout, @NonNull android.widget.TextView unlockText, @NonNull android.widget.TextView genreList, @NonNull android.widget.TextView mediaDetailCreatorList, @NonNull android.widget.TextView podcastDetailEpisodeTitle, @NonNull noice.app.views.ReadMoreTextView podcastDetailEpisodeDesc, @NonNull android.widget.TextView podcastDetailPubData, @NonNull android.widget.TextView mediaDetailGeneralPlayCount, @NonNull android.widget.TextView tvPodcastTitle, @NonNull android.widget.LinearLayout comments, @NonNull android.widget.TextView disabledCommentsText, @NonNull android.widget.ImageView mediaDetailCommentIcon, @NonNull android.widget.TextView mediaDetailAllComments, @NonNull android.widget.TextView commentPlaceholderText, @NonNull android.widget.LinearLayout addCommentLayout, @NonNull com.google.android.material.button.MaterialButton commentButton, @NonNull android.widget.TextView mediaDetailCommentCount, @NonNull android.widget.ImageView commentAddIcon, @NonNull android.widget.LinearLayout podcastEpisodeRoot, @NonNull android.widget.FrameLayout z, @NonNull android.widget.TextView txtSubscribe, @NonNull android.widget.LinearLayout commentLayout, @NonNull android.widget.TextView txtLoginToComment, @NonNull android.widget.TextView txtToolbarTitle, @NonNull android.widget.ProgressBar loader, @NonNull android.widget.ImageView badgeDivider, @NonNull android.widget.TextView commentCountText, @NonNull androidx.recyclerview.widget.RecyclerView commentRecyclerView, @NonNull android.widget.ImageView downloadIcon, @NonNull android.widget.ProgressBar downloadProgress, @NonNull android.widget.TextView downloadStatusText, @NonNull androidx.recyclerview.widget.RecyclerView episodeRecyclerView, @NonNull noice.app.views.ErrorView errorView, @NonNull android.widget.FrameLayout frameAdView, @NonNull android.widget.ImageView headerBackground, @NonNull android.widget.TextView headerContent, @NonNull android.widget.LinearLayout headerLayout, @NonNull android.widget.TextView markAsPlayed, @NonNull android.widget.ImageView menuButton, @NonNull android.widget.ProgressBar playProgress, @NonNull android.widget.ImageView premiumBadge, @NonNull android.widget.TextView seeMoreText, @NonNull android.widget.TextView sourceBadgeText, @NonNull android.widget.TextView timeLeft, @NonNull androidx.appcompat.widget.Toolbar toolbar, @NonNull android.widget.TextView txtDuration, @NonNull android.widget.TextView txtSubscribers, @NonNull androidx.recyclerview.widget.RecyclerView scrollContainer, @NonNull androidx.recyclerview.widget.RecyclerView creatorRecyclerView, @NonNull com.google.android.material.button.MaterialButton playQueueButton, @NonNull com.google.android.material.button.MaterialButton openPageButton, @NonNull com.google.android.material.button.MaterialButton shareButton, @NonNull android.widget.FrameLayout closeButton, @NonNull android.widget.FrameLayout followButton, @NonNull com.google.android.material.button.MaterialButton showEpisodesButton, @NonNull android.widget.FrameLayout loginButton, @NonNull com.google.android.material.appbar.AppBarLayout appBarLayout, @NonNull com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar, @NonNull android.widget.ImageView imgUserProfile, @NonNull android.widget.ImageView ivThumbnail, @NonNull android.widget.ImageView podcastEpisodeCoverIv, @NonNull android.widget.LinearLayout resetLayout, @NonNull android.widget.TextView markPlayedText, @NonNull android.widget.TextView episodeName) {
        this.rootView = rootView;
        this.durationText = durationText;
        this.progressBar = progressBar;
        this.markAsPlayedButton = markAsPlayedButton;
        this.playButton = playButton;
        this.actionsLayout = actionsLayout;
        this.downloadButton = downloadButton;
        this.followLayout = followLayout;
        this.followText = followText;
        this.channelSubtitle = channelSubtitle;
        this.showAllText = showAllText;
        this.channelInfoLayout = channelInfoLayout;
        this.unlockText = unlockText;
        this.genreList = genreList;
        this.mediaDetailCreatorList = mediaDetailCreatorList;
        this.podcastDetailEpisodeTitle = podcastDetailEpisodeTitle;
        this.podcastDetailEpisodeDesc = podcastDetailEpisodeDesc;
        this.podcastDetailPubData = podcastDetailPubData;
        this.mediaDetailGeneralPlayCount = mediaDetailGeneralPlayCount;
        this.tvPodcastTitle = tvPodcastTitle;
        this.comments = comments;
        this.disabledCommentsText = disabledCommentsText;
        this.mediaDetailCommentIcon = mediaDetailCommentIcon;
        this.mediaDetailAllComments = mediaDetailAllComments;
        this.commentPlaceholderText = commentPlaceholderText;
        this.addCommentLayout = addCommentLayout;
        this.commentButton = commentButton;
        this.mediaDetailCommentCount = mediaDetailCommentCount;
        this.commentAddIcon = commentAddIcon;
        this.podcastEpisodeRoot = podcastEpisodeRoot;
        this.z = z;
        this.txtSubscribe = txtSubscribe;
        this.commentLayout = commentLayout;
        this.txtLoginToComment = txtLoginToComment;
        this.txtToolbarTitle = txtToolbarTitle;
        this.loader = loader;
        this.badgeDivider = badgeDivider;
        this.commentCountText = commentCountText;
        this.commentRecyclerView = commentRecyclerView;
        this.downloadIcon = downloadIcon;
        this.downloadProgress = downloadProgress;
        this.downloadStatusText = downloadStatusText;
        this.episodeRecyclerView = episodeRecyclerView;
        this.errorView = errorView;
        this.frameAdView = frameAdView;
        this.headerBackground = headerBackground;
        this.headerContent = headerContent;
        this.headerLayout = headerLayout;
        this.markAsPlayed = markAsPlayed;
        this.menuButton = menuButton;
        this.playProgress = playProgress;
        this.premiumBadge = premiumBadge;
        this.seeMoreText = seeMoreText;
        this.sourceBadgeText = sourceBadgeText;
        this.timeLeft = timeLeft;
        this.toolbar = toolbar;
        this.txtDuration = txtDuration;
        this.txtSubscribers = txtSubscribers;
        this.scrollContainer = scrollContainer;
        this.creatorRecyclerView = creatorRecyclerView;
        this.playQueueButton = playQueueButton;
        this.openPageButton = openPageButton;
        this.shareButton = shareButton;
        this.closeButton = closeButton;
        this.followButton = followButton;
        this.showEpisodesButton = showEpisodesButton;
        this.loginButton = loginButton;
        this.appBarLayout = appBarLayout;
        this.collapsingToolbar = collapsingToolbar;
        this.imgUserProfile = imgUserProfile;
        this.ivThumbnail = ivThumbnail;
        this.podcastEpisodeCoverIv = podcastEpisodeCoverIv;
        this.resetLayout = resetLayout;
        this.markPlayedText = markPlayedText;
        this.episodeName = episodeName;
    }

    /**
     * Returns the same root view that bind() received.
     */
    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EpisodeDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EpisodeDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when a parent is given: the parent only supplies layout
        // params. The root is added by hand below when attachToParent is true, which then needs a
        // non-null parent despite @Nullable.
        View root = inflater.inflate(R.layout.episode_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind() runs after any attaching, so when a view is missing it throws after the root may
        // already be in parent.
        return bind(root);
    }

    /**
     * Works on any view tree built from this layout, not only one from inflate(); the same checks
     * and failure apply.
     */
    @NonNull
    public static EpisodeDetailBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so after a break it names the view that was not found.
        int id;
        // Each lookup searches the root's descendants, and a null result breaks out of the block
        // to the throw. Lookups run in field order, so when several views are missing only the
        // first checked is reported; for example, durationText is reported before progressBar.
        missingId: {
            id = R.id.durationText;
            // The generic lookup is cast to the declared type on assignment, so a view of the
            // wrong class throws ClassCastException here instead of breaking out.
            android.widget.TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }
            id = R.id.progressBar;
            android.widget.ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.markAsPlayedButton;
            com.google.android.material.button.MaterialButton markAsPlayedButton = ViewBindings.findChildViewById(rootView, id);
            if (markAsPlayedButton == null) {
                break missingId;
            }
            id = R.id.playButton;
            noice.app.views.MediaButton playButton = ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }
            id = R.id.actionsLayout;
            android.widget.LinearLayout actionsLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionsLayout == null) {
                break missingId;
            }
            id = R.id.downloadButton;
            com.google.android.material.button.MaterialButton downloadButton = ViewBindings.findChildViewById(rootView, id);
            if (downloadButton == null) {
                break missingId;
            }
            id = R.id.followLayout;
            android.widget.LinearLayout followLayout = ViewBindings.findChildViewById(rootView, id);
            if (followLayout == null) {
                break missingId;
            }
            id = R.id.followText;
            android.widget.TextView followText = ViewBindings.findChildViewById(rootView, id);
            if (followText == null) {
                break missingId;
            }
            id = R.id.channelSubtitle;
            android.widget.TextView channelSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (channelSubtitle == null) {
                break missingId;
            }
            id = R.id.showAllText;
            android.widget.TextView showAllText = ViewBindings.findChildViewById(rootView, id);
            if (showAllText == null) {
                break missingId;
            }
            id = R.id.channelInfoLayout;
            android.widget.LinearLayout channelInfoLayout = ViewBindings.findChildViewById(rootView, id);
            if (channelInfoLayout == null) {
                break missingId;
            }
            id = R.id.unlockText;
            android.widget.TextView unlockText = ViewBindings.findChildViewById(rootView, id);
            if (unlockText == null) {
                break missingId;
            }
            id = R.id.genreList;
            android.widget.TextView genreList = ViewBindings.findChildViewById(rootView, id);
            if (genreList == null) {
                break missingId;
            }
            id = R.id.mediaDetailCreatorList;
            android.widget.TextView mediaDetailCreatorList = ViewBindings.findChildViewById(rootView, id);
            if (mediaDetailCreatorList == null) {
                break missingId;
            }
            id = R.id.podcastDetailEpisodeTitle;
            android.widget.TextView podcastDetailEpisodeTitle = ViewBindings.findChildViewById(rootView, id);
            if (podcastDetailEpisodeTitle == null) {
                break missingId;
            }
            id = R.id.podcastDetailEpisodeDesc;
            noice.app.views.ReadMoreTextView podcastDetailEpisodeDesc = ViewBindings.findChildViewById(rootView, id);
            if (podcastDetailEpisodeDesc == null) {
                break missingId;
            }
            id = R.id.podcastDetailPubData;
            android.widget.TextView podcastDetailPubData = ViewBindings.findChildViewById(rootView, id);
            if (podcastDetailPubData == null) {
                break missingId;
            }
            id = R.id.mediaDetailGeneralPlayCount;
            android.widget.TextView mediaDetailGeneralPlayCount = ViewBindings.findChildViewById(rootView, id);
            if (mediaDetailGeneralPlayCount == null) {
                break missingId;
            }
            // The id is snake case here; the local and the field take the camel-case name
            // tvPodcastTitle.
            id = R.id.tv_podcast_title;
            android.widget.TextView tvPodcastTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPodcastTitle == null) {
                break missingId;
            }
            id = R.id.comments;
            android.widget.LinearLayout comments = ViewBindings.findChildViewById(rootView, id);
            if (comments == null) {
                break missingId;
            }
            id = R.id.disabledCommentsText;
            android.widget.TextView disabledCommentsText = ViewBindings.findChildViewById(rootView, id);
            if (disabledCommentsText == null) {
                break missingId;
            }
            id = R.id.mediaDetailCommentIcon;
            android.widget.ImageView mediaDetailCommentIcon = ViewBindings.findChildViewById(rootView, id);
            if (mediaDetailCommentIcon == null) {
                break missingId;
            }
            id = R.id.mediaDetailAllComments;
            android.widget.TextView mediaDetailAllComments = ViewBindings.findChildViewById(rootView, id);
            if (mediaDetailAllComments == null) {
                break missingId;
            }
            id = R.id.commentPlaceholderText;
            android.widget.TextView commentPlaceholderText = ViewBindings.findChildViewById(rootView, id);
            if (commentPlaceholderText == null) {
                break missingId;
            }
            id = R.id.addCommentLayout;
            android.widget.LinearLayout addCommentLayout = ViewBindings.findChildViewById(rootView, id);
            if (addCommentLayout == null) {
                break missingId;
            }
            id = R.id.commentButton;
            com.google.android.material.button.MaterialButton commentButton = ViewBindings.findChildViewById(rootView, id);
            if (commentButton == null) {
                break missingId;
            }
            id = R.id.mediaDetailCommentCount;
            android.widget.TextView mediaDetailCommentCount = ViewBindings.findChildViewById(rootView, id);
            if (mediaDetailCommentCount == null) {
                break missingId;
            }
            id = R.id.commentAddIcon;
            android.widget.ImageView commentAddIcon = ViewBindings.findChildViewById(rootView, id);
            if (commentAddIcon == null) {
                break missingId;
            }
            id = R.id.podcastEpisodeRoot;
            android.widget.LinearLayout podcastEpisodeRoot = ViewBindings.findChildViewById(rootView, id);
            if (podcastEpisodeRoot == null) {
                break missingId;
            }
            id = R.id.z;
            android.widget.FrameLayout z = ViewBindings.findChildViewById(rootView, id);
            if (z == null) {
                break missingId;
            }
            id = R.id.txtSubscribe;
            android.widget.TextView txtSubscribe = ViewBindings.findChildViewById(rootView, id);
            if (txtSubscribe == null) {
                break missingId;
            }
            id = R.id.commentLayout;
            android.widget.LinearLayout commentLayout = ViewBindings.findChildViewById(rootView, id);
            if (commentLayout == null) {
                break missingId;
            }
            id = R.id.txtLoginToComment;
            android.widget.TextView txtLoginToComment = ViewBindings.findChildViewById(rootView, id);
            if (txtLoginToComment == null) {
                break missingId;
            }
            id = R.id.txtToolbarTitle;
            android.widget.TextView txtToolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtToolbarTitle == null) {
                break missingId;
            }
            id = R.id.loader;
            android.widget.ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
            if (loader == null) {
                break missingId;
            }
            id = R.id.badgeDivider;
            android.widget.ImageView badgeDivider = ViewBindings.findChildViewById(rootView, id);
            if (badgeDivider == null) {
                break missingId;
            }
            id = R.id.commentCountText;
            android.widget.TextView commentCountText = ViewBindings.findChildViewById(rootView, id);
            if (commentCountText == null) {
                break missingId;
            }
            id = R.id.commentRecyclerView;
            androidx.recyclerview.widget.RecyclerView commentRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (commentRecyclerView == null) {
                break missingId;
            }
            id = R.id.downloadIcon;
            android.widget.ImageView downloadIcon = ViewBindings.findChildViewById(rootView, id);
            if (downloadIcon == null) {
                break missingId;
            }
            id = R.id.downloadProgress;
            android.widget.ProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
            if (downloadProgress == null) {
                break missingId;
            }
            id = R.id.downloadStatusText;
            android.widget.TextView downloadStatusText = ViewBindings.findChildViewById(rootView, id);
            if (downloadStatusText == null) {
                break missingId;
            }
            id = R.id.episodeRecyclerView;
            androidx.recyclerview.widget.RecyclerView episodeRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (episodeRecyclerView == null) {
                break missingId;
            }
            // errorView is checked after episodeRecyclerView, so if both are missing the message
            // names episodeRecyclerView.
            id = R.id.errorView;
            noice.app.views.ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }
            id = R.id.frameAdView;
            android.widget.FrameLayout frameAdView = ViewBindings.findChildViewById(rootView, id);
            if (frameAdView == null) {
                break missingId;
            }
            id = R.id.headerBackground;
            android.widget.ImageView headerBackground = ViewBindings.findChildViewById(rootView, id);
            if (headerBackground == null) {
                break missingId;
            }
            id = R.id.headerContent;
            android.widget.TextView headerContent = ViewBindings.findChildViewById(rootView, id);
            if (headerContent == null) {
                break missingId;
            }
            id = R.id.headerLayout;
            android.widget.LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }
            id = R.id.markAsPlayed;
            android.widget.TextView markAsPlayed = ViewBindings.findChildViewById(rootView, id);
            if (markAsPlayed == null) {
                break missingId;
            }
            id = R.id.menuButton;
            android.widget.ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
            if (menuButton == null) {
                break missingId;
            }
            id = R.id.playProgress;
            android.widget.ProgressBar playProgress = ViewBindings.findChildViewById(rootView, id);
            if (playProgress == null) {
                break missingId;
            }
            id = R.id.premiumBadge;
            android.widget.ImageView premiumBadge = ViewBindings.findChildViewById(rootView, id);
            if (premiumBadge == null) {
                break missingId;
            }
            id = R.id.seeMoreText;
            android.widget.TextView seeMoreText = ViewBindings.findChildViewById(rootView, id);
            if (seeMoreText == null) {
                break missingId;
            }
            id = R.id.sourceBadgeText;
            android.widget.TextView sourceBadgeText = ViewBindings.findChildViewById(rootView, id);
            if (sourceBadgeText == null) {
                break missingId;
            }
            id = R.id.timeLeft;
            android.widget.TextView timeLeft = ViewBindings.findChildViewById(rootView, id);
            if (timeLeft == null) {
                break missingId;
            }
            id = R.id.toolbar;
            androidx.appcompat.widget.Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.txtDuration;
            android.widget.TextView txtDuration = ViewBindings.findChildViewById(rootView, id);
            if (txtDuration == null) {
                break missingId;
            }
            id = R.id.txtSubscribers;
            android.widget.TextView txtSubscribers = ViewBindings.findChildViewById(rootView, id);
            if (txtSubscribers == null) {
                break missingId;
            }
            // The view with this id must be a RecyclerView in the layout, since that is its
            // declared type.
            id = R.id.scrollContainer;
            androidx.recyclerview.widget.RecyclerView scrollContainer = ViewBindings.findChildViewById(rootView, id);
            if (scrollContainer == null) {
                break missingId;
            }
            id = R.id.creatorRecyclerView;
            androidx.recyclerview.widget.RecyclerView creatorRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (creatorRecyclerView == null) {
                break missingId;
            }
            id = R.id.playQueueButton;
            com.google.android.material.button.MaterialButton playQueueButton = ViewBindings.findChildViewById(rootView, id);
            if (playQueueButton == null) {
                break missingId;
            }
            id = R.id.openPageButton;
            com.google.android.material.button.MaterialButton openPageButton = ViewBindings.findChildViewById(rootView, id);
            if (openPageButton == null) {
                break missingId;
            }
            id = R.id.shareButton;
            com.google.android.material.button.MaterialButton shareButton = ViewBindings.findChildViewById(rootView, id);
            if (shareButton == null) {
                break missingId;
            }
            id = R.id.closeButton;
            android.widget.FrameLayout closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            id = R.id.followButton;
            android.widget.FrameLayout followButton = ViewBindings.findChildViewById(rootView, id);
            if (followButton == null) {
                break missingId;
            }
            id = R.id.showEpisodesButton;
            com.google.android.material.button.MaterialButton showEpisodesButton = ViewBindings.findChildViewById(rootView, id);
            if (showEpisodesButton == null) {
                break missingId;
            }
            id = R.id.loginButton;
            android.widget.FrameLayout loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }
            id = R.id.appBarLayout;
            com.google.android.material.appbar.AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }
            id = R.id.collapsingToolbar;
            com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }
            id = R.id.imgUserProfile;
            android.widget.ImageView imgUserProfile = ViewBindings.findChildViewById(rootView, id);
            if (imgUserProfile == null) {
                break missingId;
            }
            id = R.id.ivThumbnail;
            android.widget.ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (ivThumbnail == null) {
                break missingId;
            }
            id = R.id.podcastEpisodeCoverIv;
            android.widget.ImageView podcastEpisodeCoverIv = ViewBindings.findChildViewById(rootView, id);
            if (podcastEpisodeCoverIv == null) {
                break missingId;
            }
            id = R.id.resetLayout;
            android.widget.LinearLayout resetLayout = ViewBindings.findChildViewById(rootView, id);
            if (resetLayout == null) {
                break missingId;
            }
            id = R.id.markPlayedText;
            android.widget.TextView markPlayedText = ViewBindings.findChildViewById(rootView, id);
            if (markPlayedText == null) {
                break missingId;
            }
            // The last lookup; once it succeeds, every required view has been found.
            id = R.id.episodeName;
            android.widget.TextView episodeName = ViewBindings.findChildViewById(rootView, id);
            if (episodeName == null) {
                break missingId;
            }
            // Casts the root to LinearLayout, so a layout whose root is another type throws
            // ClassCastException even with all children present.
            return new EpisodeDetailBinding((android.widget.LinearLayout) rootView, durationText, progressBar, markAsPlayedButton, playButton, actionsLayout, downloadButton, followLayout, followText, channelSubtitle, showAllText, channelInfoLayout, unlockText, genreList, mediaDetailCreatorList, podcastDetailEpisodeTitle, podcastDetailEpisodeDesc, podcastDetailPubData, mediaDetailGeneralPlayCount, tvPodcastTitle, comments, disabledCommentsText, mediaDetailCommentIcon, mediaDetailAllComments, commentPlaceholderText, addCommentLayout, commentButton, mediaDetailCommentCount, commentAddIcon, podcastEpisodeRoot, z, txtSubscribe, commentLayout, txtLoginToComment, txtToolbarTitle, loader, badgeDivider, commentCountText, commentRecyclerView, downloadIcon, downloadProgress, downloadStatusText, episodeRecyclerView, errorView, frameAdView, headerBackground, headerContent, headerLayout, markAsPlayed, menuButton, playProgress, premiumBadge, seeMoreText, sourceBadgeText, timeLeft, toolbar, txtDuration, txtSubscribers, scrollContainer, creatorRecyclerView, playQueueButton, openPageButton, shareButton, closeButton, followButton, showEpisodesButton, loginButton, appBarLayout, collapsingToolbar, imgUserProfile, ivThumbnail, podcastEpisodeCoverIv, resetLayout, markPlayedText, episodeName);
        }
        // Reached only through a break; getResourceName turns the saved id into its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // No binding is returned on this path, so callers never receive a partly filled one.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
