/*
 * Binds clip_menu.xml to eleven typed child views and its LinearLayout root. inflate inflates
 * R.layout.clip_menu, attaches it to parent only on request, and passes the root to bind. bind
 * finds each id under the root in field order and calls the private constructor only when none is
 * missing; otherwise it throws, naming the first missing id.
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

/** View binding of layout/clip_menu.xml: its root and the views with ids. */
public final class ClipMenuBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final noice.app.views.ToolbarView toolbar;

    @NonNull
    public final android.widget.TextView downloadLabel;

    /**
     * downloadIcon and downloadProgress are separate views found by their own ids. This class sets
     * no visibility on either, so which one shows depends on the layout and on the code that uses
     * the binding.
     */
    @NonNull
    public final android.widget.ImageView downloadIcon;

    @NonNull
    public final android.widget.ProgressBar downloadProgress;

    /**
     * clipView is typed ClipHorizontalSegment, so the element under R.id.clipView must be that
     * class or a subclass. Otherwise bind fails with ClassCastException instead of the
     * missing-view message.
     */
    @NonNull
    public final noice.app.views.homesegmentviews.ClipHorizontalSegment clipView;

    @NonNull
    public final android.widget.TextView titleView;

    @NonNull
    public final com.google.android.material.button.MaterialButton closeButton;

    /**
     * downloadButton is a LinearLayout, not a MaterialButton like the other buttons, so its field
     * type must stay LinearLayout unless the XML element changes too.
     */
    @NonNull
    public final android.widget.LinearLayout downloadButton;

    @NonNull
    public final com.google.android.material.button.MaterialButton queueButton;

    @NonNull
    public final com.google.android.material.button.MaterialButton playlistButton;

    @NonNull
    public final com.google.android.material.button.MaterialButton reportButton;

    /**
     * Private and reached only through bind; the twelve parameters follow the field order, with
     * the root first.
     */
    private ClipMenuBinding(@NonNull android.widget.LinearLayout rootView, @NonNull noice.app.views.ToolbarView toolbar, @NonNull android.widget.TextView downloadLabel, @NonNull android.widget.ImageView downloadIcon, @NonNull android.widget.ProgressBar downloadProgress, @NonNull noice.app.views.homesegmentviews.ClipHorizontalSegment clipView, @NonNull android.widget.TextView titleView, @NonNull com.google.android.material.button.MaterialButton closeButton, @NonNull android.widget.LinearLayout downloadButton, @NonNull com.google.android.material.button.MaterialButton queueButton, @NonNull com.google.android.material.button.MaterialButton playlistButton, @NonNull com.google.android.material.button.MaterialButton reportButton) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.downloadLabel = downloadLabel;
        this.downloadIcon = downloadIcon;
        this.downloadProgress = downloadProgress;
        this.clipView = clipView;
        this.titleView = titleView;
        this.closeButton = closeButton;
        this.downloadButton = downloadButton;
        this.queueButton = queueButton;
        this.playlistButton = playlistButton;
        this.reportButton = reportButton;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ClipMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout_ attributes from clip_menu.xml are not
        // turned into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ClipMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is given to the inflater only for layout params; attaching is done below. With
        // attachToParent true and a null parent, addView throws NullPointerException.
        View root = inflater.inflate(R.layout.clip_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ClipMenuBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first records its id, so a break out of this block reaches the throw knowing
        // which view was absent. For example, without queueButton the first eight checks pass and
        // the message names queueButton.
        missingId: {
            id = R.id.toolbar;
            noice.app.views.ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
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
            id = R.id.clipView;
            noice.app.views.homesegmentviews.ClipHorizontalSegment clipView = ViewBindings.findChildViewById(rootView, id);
            if (clipView == null) {
                break missingId;
            }
            id = R.id.titleView;
            android.widget.TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }
            id = R.id.closeButton;
            com.google.android.material.button.MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            id = R.id.downloadButton;
            android.widget.LinearLayout downloadButton = ViewBindings.findChildViewById(rootView, id);
            if (downloadButton == null) {
                break missingId;
            }
            id = R.id.queueButton;
            com.google.android.material.button.MaterialButton queueButton = ViewBindings.findChildViewById(rootView, id);
            if (queueButton == null) {
                break missingId;
            }
            id = R.id.playlistButton;
            com.google.android.material.button.MaterialButton playlistButton = ViewBindings.findChildViewById(rootView, id);
            if (playlistButton == null) {
                break missingId;
            }
            id = R.id.reportButton;
            com.google.android.material.button.MaterialButton reportButton = ViewBindings.findChildViewById(rootView, id);
            if (reportButton == null) {
                break missingId;
            }
            // All eleven lookups succeeded. The LinearLayout cast is the one remaining way bind
            // can fail, if clip_menu.xml's root is another type.
            return new ClipMenuBinding((android.widget.LinearLayout) rootView, toolbar, downloadLabel, downloadIcon, downloadProgress, clipView, titleView, closeButton, downloadButton, queueButton, playlistButton, reportButton);
        }
        // Converts the failing id into its resource name, so the message shows a name rather than
        // a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
