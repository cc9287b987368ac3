package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import noice.app.R;

/** View binding of playlist_action_menu.xml. */
public final class PlaylistActionMenuBinding implements ScreenBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final noice.app.views.ToolbarView toolbar;

    @NonNull
    public final noice.app.views.ErrorView errorView;

    @NonNull
    public final com.google.android.material.button.MaterialButton editButton;

    @NonNull
    public final com.google.android.material.button.MaterialButton queueButton;

    @NonNull
    public final com.google.android.material.button.MaterialButton shareButton;

    @NonNull
    public final com.google.android.material.button.MaterialButton deleteButton;

    @NonNull
    public final com.google.android.material.button.MaterialButton downloadButton;

    @NonNull
    public final android.widget.ImageView playlistImage;

    @NonNull
    public final android.widget.TextView playlistTitle;

    @NonNull
    public final android.widget.TextView contentDuration;

    @NonNull
    public final android.widget.TextView followersText;

    @NonNull
    public final android.widget.TextView playlistCreator;

    @NonNull
    public final android.widget.TextView publicLabel;

    private PlaylistActionMenuBinding(@NonNull android.widget.LinearLayout rootView, @NonNull noice.app.views.ToolbarView toolbar, @NonNull noice.app.views.ErrorView errorView, @NonNull com.google.android.material.button.MaterialButton editButton, @NonNull com.google.android.material.button.MaterialButton queueButton, @NonNull com.google.android.material.button.MaterialButton shareButton, @NonNull com.google.android.material.button.MaterialButton deleteButton, @NonNull com.google.android.material.button.MaterialButton downloadButton, @NonNull android.widget.ImageView playlistImage, @NonNull android.widget.TextView playlistTitle, @NonNull android.widget.TextView contentDuration, @NonNull android.widget.TextView followersText, @NonNull android.widget.TextView playlistCreator, @NonNull android.widget.TextView publicLabel) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.errorView = errorView;
        this.editButton = editButton;
        this.queueButton = queueButton;
        this.shareButton = shareButton;
        this.deleteButton = deleteButton;
        this.downloadButton = downloadButton;
        this.playlistImage = playlistImage;
        this.playlistTitle = playlistTitle;
        this.contentDuration = contentDuration;
        this.followersText = followersText;
        this.playlistCreator = playlistCreator;
        this.publicLabel = publicLabel;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlaylistActionMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlaylistActionMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.playlist_action_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlaylistActionMenuBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.toolbar;
            noice.app.views.ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.errorView;
            noice.app.views.ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }
            id = R.id.editButton;
            com.google.android.material.button.MaterialButton editButton = ViewBindings.findChildViewById(rootView, id);
            if (editButton == null) {
                break missingId;
            }
            id = R.id.queueButton;
            com.google.android.material.button.MaterialButton queueButton = ViewBindings.findChildViewById(rootView, id);
            if (queueButton == null) {
                break missingId;
            }
            id = R.id.shareButton;
            com.google.android.material.button.MaterialButton shareButton = ViewBindings.findChildViewById(rootView, id);
            if (shareButton == null) {
                break missingId;
            }
            id = R.id.deleteButton;
            com.google.android.material.button.MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }
            id = R.id.downloadButton;
            com.google.android.material.button.MaterialButton downloadButton = ViewBindings.findChildViewById(rootView, id);
            if (downloadButton == null) {
                break missingId;
            }
            id = R.id.playlistImage;
            android.widget.ImageView playlistImage = ViewBindings.findChildViewById(rootView, id);
            if (playlistImage == null) {
                break missingId;
            }
            id = R.id.playlistTitle;
            android.widget.TextView playlistTitle = ViewBindings.findChildViewById(rootView, id);
            if (playlistTitle == null) {
                break missingId;
            }
            id = R.id.contentDuration;
            android.widget.TextView contentDuration = ViewBindings.findChildViewById(rootView, id);
            if (contentDuration == null) {
                break missingId;
            }
            id = R.id.followersText;
            android.widget.TextView followersText = ViewBindings.findChildViewById(rootView, id);
            if (followersText == null) {
                break missingId;
            }
            id = R.id.playlistCreator;
            android.widget.TextView playlistCreator = ViewBindings.findChildViewById(rootView, id);
            if (playlistCreator == null) {
                break missingId;
            }
            id = R.id.publicLabel;
            android.widget.TextView publicLabel = ViewBindings.findChildViewById(rootView, id);
            if (publicLabel == null) {
                break missingId;
            }
            return new PlaylistActionMenuBinding((android.widget.LinearLayout) rootView, toolbar, errorView, editButton, queueButton, shareButton, deleteButton, downloadButton, playlistImage, playlistTitle, contentDuration, followersText, playlistCreator, publicLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
