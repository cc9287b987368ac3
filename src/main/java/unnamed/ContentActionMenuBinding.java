/*
 * Turns the content action menu layout into typed views: inflate builds the layout and hands its
 * root to bind, which looks up every required child by id and throws at the first one absent. Only
 * then does the private constructor store them in public final fields, so callers reach the
 * toolbar, header, action rows and download controls without their own lookups. The root must be a
 * LinearLayout, as bind casts it, and each field is non-null once an instance exists.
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

/** View binding of content_action_menu.xml (the content action menu sheet). */
public final class ContentActionMenuBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot; typed LinearLayout because bind casts the root to
     * that type.
     */
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final noice.app.views.ToolbarView toolbar;

    @NonNull
    public final android.widget.TextView viewCatalog;

    @NonNull
    public final android.widget.TextView viewContent;

    @NonNull
    public final android.widget.LinearLayout headerLayout;

    @NonNull
    public final android.widget.TextView roomInfo;

    @NonNull
    public final android.widget.ImageView liveBadge;

    /**
     * The download entry is a LinearLayout, not a TextView, so it has no text of its own; its
     * text, icon and progress are set through downloadLabel, downloadIcon and downloadProgress.
     */
    @NonNull
    public final android.widget.LinearLayout download;

    @NonNull
    public final android.widget.TextView markAsPlayed;

    @NonNull
    public final android.widget.TextView addToQueue;

    @NonNull
    public final android.widget.TextView like;

    @NonNull
    public final android.widget.TextView dislike;

    @NonNull
    public final android.widget.TextView report;

    @NonNull
    public final android.widget.TextView videoQuality;

    @NonNull
    public final android.widget.TextView addToPlaylist;

    @NonNull
    public final android.widget.TextView actionMenu;

    @NonNull
    public final android.widget.TextView share;

    @NonNull
    public final android.widget.TextView durationDate;

    /**
     * An ImageView, unlike the text rows around it; the cover picture is set on it directly.
     */
    @NonNull
    public final android.widget.ImageView coverImage;

    @NonNull
    public final android.widget.TextView title;

    @NonNull
    public final android.widget.TextView artistName;

    @NonNull
    public final android.widget.TextView hostName;

    @NonNull
    public final android.widget.TextView downloadLabel;

    @NonNull
    public final android.widget.ImageView downloadIcon;

    /**
     * A ProgressBar, so download progress is shown by setting its progress rather than text.
     */
    @NonNull
    public final android.widget.ProgressBar downloadProgress;

    /**
     * Private, so only bind creates an instance, and only after every lookup found its view. The
     * parameter order must match the argument order in bind's call, since several neighbouring
     * parameters share the type TextView and a swap would still compile.
     */
    private ContentActionMenuBinding(@NonNull android.widget.LinearLayout rootView, @NonNull noice.app.views.ToolbarView toolbar, @NonNull android.widget.TextView viewCatalog, @NonNull android.widget.TextView viewContent, @NonNull android.widget.LinearLayout headerLayout, @NonNull android.widget.TextView roomInfo, @NonNull android.widget.ImageView liveBadge, @NonNull android.widget.LinearLayout download, @NonNull android.widget.TextView markAsPlayed, @NonNull android.widget.TextView addToQueue, @NonNull android.widget.TextView like, @NonNull android.widget.TextView dislike, @NonNull android.widget.TextView report, @NonNull android.widget.TextView videoQuality, @NonNull android.widget.TextView addToPlaylist, @NonNull android.widget.TextView actionMenu, @NonNull android.widget.TextView share, @NonNull android.widget.TextView durationDate, @NonNull android.widget.ImageView coverImage, @NonNull android.widget.TextView title, @NonNull android.widget.TextView artistName, @NonNull android.widget.TextView hostName, @NonNull android.widget.TextView downloadLabel, @NonNull android.widget.ImageView downloadIcon, @NonNull android.widget.ProgressBar downloadProgress) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.viewCatalog = viewCatalog;
        this.viewContent = viewContent;
        this.headerLayout = headerLayout;
        this.roomInfo = roomInfo;
        this.liveBadge = liveBadge;
        this.download = download;
        this.markAsPlayed = markAsPlayed;
        this.addToQueue = addToQueue;
        this.like = like;
        this.dislike = dislike;
        this.report = report;
        this.videoQuality = videoQuality;
        this.addToPlaylist = addToPlaylist;
        this.actionMenu = actionMenu;
        this.share = share;
        this.durationDate = durationDate;
        this.coverImage = coverImage;
        this.title = title;
        this.artistName = artistName;
        this.hostName = hostName;
        this.downloadLabel = downloadLabel;
        this.downloadIcon = downloadIcon;
        this.downloadProgress = downloadProgress;
    }

    /**
     * Returns the stored root; the ViewBinding interface needs this, and the LinearLayout return
     * type narrows its View.
     */
    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating with no parent means the root's own layout_ attributes have no parent to build
     * layout params from, so they are not applied until the root is added somewhere.
     */
    @NonNull
    public static ContentActionMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is passed to the inflater so the root gets layout params of the parent's type;
     * when attachToParent is true the parent must be non-null, as addView is called on it.
     */
    @NonNull
    public static ContentActionMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // False here keeps the inflater returning the layout's root; with true it would return the
        // parent, and bind would then search and cast the wrong view.
        View root = inflater.inflate(R.layout.content_action_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind throws if the inflated layout lacks any required child.
        return bind(root);
    }

    /**
     * Each lookup stores its id in id before searching, so when one fails, id names the first view
     * that was not found.
     */
    @NonNull
    public static ContentActionMenuBinding bind(@NonNull View rootView) {
        // Left holding the id of the failed lookup when control leaves the labelled block.
        int id;
        // A break out of this block skips the constructor call and lands on the exception below;
        // only when all lookups succeed is the return reached.
        missingId: {
            id = R.id.toolbar;
            // A null here means no view with this id was found under rootView; the same check
            // repeats for each field in turn.
            noice.app.views.ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.viewCatalog;
            android.widget.TextView viewCatalog = ViewBindings.findChildViewById(rootView, id);
            if (viewCatalog == null) {
                break missingId;
            }
            id = R.id.viewContent;
            android.widget.TextView viewContent = ViewBindings.findChildViewById(rootView, id);
            if (viewContent == null) {
                break missingId;
            }
            id = R.id.headerLayout;
            android.widget.LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }
            id = R.id.roomInfo;
            android.widget.TextView roomInfo = ViewBindings.findChildViewById(rootView, id);
            if (roomInfo == null) {
                break missingId;
            }
            id = R.id.liveBadge;
            android.widget.ImageView liveBadge = ViewBindings.findChildViewById(rootView, id);
            if (liveBadge == null) {
                break missingId;
            }
            id = R.id.download;
            android.widget.LinearLayout download = ViewBindings.findChildViewById(rootView, id);
            if (download == null) {
                break missingId;
            }
            id = R.id.markAsPlayed;
            android.widget.TextView markAsPlayed = ViewBindings.findChildViewById(rootView, id);
            if (markAsPlayed == null) {
                break missingId;
            }
            id = R.id.addToQueue;
            android.widget.TextView addToQueue = ViewBindings.findChildViewById(rootView, id);
            if (addToQueue == null) {
                break missingId;
            }
            id = R.id.like;
            android.widget.TextView like = ViewBindings.findChildViewById(rootView, id);
            if (like == null) {
                break missingId;
            }
            id = R.id.dislike;
            android.widget.TextView dislike = ViewBindings.findChildViewById(rootView, id);
            if (dislike == null) {
                break missingId;
            }
            id = R.id.report;
            android.widget.TextView report = ViewBindings.findChildViewById(rootView, id);
            if (report == null) {
                break missingId;
            }
            id = R.id.videoQuality;
            android.widget.TextView videoQuality = ViewBindings.findChildViewById(rootView, id);
            if (videoQuality == null) {
                break missingId;
            }
            id = R.id.addToPlaylist;
            android.widget.TextView addToPlaylist = ViewBindings.findChildViewById(rootView, id);
            if (addToPlaylist == null) {
                break missingId;
            }
            id = R.id.actionMenu;
            android.widget.TextView actionMenu = ViewBindings.findChildViewById(rootView, id);
            if (actionMenu == null) {
                break missingId;
            }
            id = R.id.share;
            android.widget.TextView share = ViewBindings.findChildViewById(rootView, id);
            if (share == null) {
                break missingId;
            }
            id = R.id.durationDate;
            android.widget.TextView durationDate = ViewBindings.findChildViewById(rootView, id);
            if (durationDate == null) {
                break missingId;
            }
            id = R.id.coverImage;
            android.widget.ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }
            id = R.id.title;
            android.widget.TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.artistName;
            android.widget.TextView artistName = ViewBindings.findChildViewById(rootView, id);
            if (artistName == null) {
                break missingId;
            }
            id = R.id.hostName;
            android.widget.TextView hostName = ViewBindings.findChildViewById(rootView, id);
            if (hostName == null) {
                break missingId;
            }
            id = R.id.downloadLabel;
            android.widget.TextView downloadLabel = ViewBindings.findChildViewById(rootView, id);
            if (downloadLabel == null) {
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
            // A root of another type throws ClassCastException here, after all lookups have
            // already passed.
            return new ContentActionMenuBinding((android.widget.LinearLayout) rootView, toolbar, viewCatalog, viewContent, headerLayout, roomInfo, liveBadge, download, markAsPlayed, addToQueue, like, dislike, report, videoQuality, addToPlaylist, actionMenu, share, durationDate, coverImage, title, artistName, hostName, downloadLabel, downloadIcon, downloadProgress);
        }
        // getResourceName gives the id as "package:type/entry", so a missing share row yields a
        // message ending in "id/share".
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException, the same type callers would see from using a missing
        // view, with the id's name in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
