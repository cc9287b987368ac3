package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import noice.app.R;

/** View binding of playlist_share.xml. */
public final class PlaylistShareBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView backgroundImage;

    @NonNull
    public final android.widget.TextView titleText;

    @NonNull
    public final android.widget.TextView subtitleText;

    @NonNull
    public final android.widget.FrameLayout contentContainer;

    @NonNull
    public final android.widget.ImageView coverImage;

    @NonNull
    public final android.widget.LinearLayout shareLayout;

    @NonNull
    public final android.widget.TextView hostNameText;

    @NonNull
    public final android.widget.ImageView hostImage;

    @NonNull
    public final android.widget.TextView statusText;

    @NonNull
    public final android.widget.TextView descriptionText;

    @NonNull
    public final android.widget.TextView durationText;

    @NonNull
    public final android.widget.TextView followersText;

    @NonNull
    public final android.widget.TextView ownerText;

    private PlaylistShareBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView backgroundImage, @NonNull android.widget.TextView titleText, @NonNull android.widget.TextView subtitleText, @NonNull android.widget.FrameLayout contentContainer, @NonNull android.widget.ImageView coverImage, @NonNull android.widget.LinearLayout shareLayout, @NonNull android.widget.TextView hostNameText, @NonNull android.widget.ImageView hostImage, @NonNull android.widget.TextView statusText, @NonNull android.widget.TextView descriptionText, @NonNull android.widget.TextView durationText, @NonNull android.widget.TextView followersText, @NonNull android.widget.TextView ownerText) {
        this.rootView = rootView;
        this.backgroundImage = backgroundImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.contentContainer = contentContainer;
        this.coverImage = coverImage;
        this.shareLayout = shareLayout;
        this.hostNameText = hostNameText;
        this.hostImage = hostImage;
        this.statusText = statusText;
        this.descriptionText = descriptionText;
        this.durationText = durationText;
        this.followersText = followersText;
        this.ownerText = ownerText;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlaylistShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlaylistShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.playlist_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlaylistShareBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.backgroundImage;
            android.widget.ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
            if (backgroundImage == null) {
                break missingId;
            }
            id = R.id.titleText;
            android.widget.TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.subtitleText;
            android.widget.TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }
            id = R.id.contentContainer;
            android.widget.FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }
            id = R.id.coverImage;
            android.widget.ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }
            id = R.id.shareLayout;
            android.widget.LinearLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
            if (shareLayout == null) {
                break missingId;
            }
            id = R.id.hostNameText;
            android.widget.TextView hostNameText = ViewBindings.findChildViewById(rootView, id);
            if (hostNameText == null) {
                break missingId;
            }
            id = R.id.hostImage;
            android.widget.ImageView hostImage = ViewBindings.findChildViewById(rootView, id);
            if (hostImage == null) {
                break missingId;
            }
            id = R.id.statusText;
            android.widget.TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }
            id = R.id.descriptionText;
            android.widget.TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }
            id = R.id.durationText;
            android.widget.TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }
            id = R.id.followersText;
            android.widget.TextView followersText = ViewBindings.findChildViewById(rootView, id);
            if (followersText == null) {
                break missingId;
            }
            id = R.id.ownerText;
            android.widget.TextView ownerText = ViewBindings.findChildViewById(rootView, id);
            if (ownerText == null) {
                break missingId;
            }
            return new PlaylistShareBinding((android.widget.LinearLayout) rootView, backgroundImage, titleText, subtitleText, contentContainer, coverImage, shareLayout, hostNameText, hostImage, statusText, descriptionText, durationText, followersText, ownerText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
