/*
 * Holds typed references to ten child views of the fragment_radio_detail layout and to its
 * LinearLayout root. inflate creates the tree and hands the root to bind. bind fetches, in order,
 * the cover image, four text views, four buttons and the progress bar by id. It throws naming the
 * first one missing, and otherwise builds the instance through the private constructor. It
 * implements the library ViewBinding interface, so getRoot overrides that contract.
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

/** View binding of fragment_radio_detail.xml (a radio station's page). */
public final class FragmentRadioDetailBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the view it receives to LinearLayout, so a different root
     * type throws ClassCastException.
     */
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView coverImage;

    @NonNull
    public final android.widget.TextView titleText;

    @NonNull
    public final android.widget.TextView nowPlayingText;

    @NonNull
    public final android.widget.TextView descriptionText;

    @NonNull
    public final android.widget.TextView followersText;

    @NonNull
    public final android.widget.Button playButton;

    @NonNull
    public final android.widget.Button followButton;

    @NonNull
    public final android.widget.Button scheduleButton;

    @NonNull
    public final android.widget.Button chatButton;

    @NonNull
    public final android.widget.ProgressBar progressBar;

    /**
     * Only bind calls this private constructor, so every field of an instance is non-null. The
     * four Button parameters are adjacent, so bind must pass them in exactly this order or the
     * fields would point at the wrong buttons.
     */
    private FragmentRadioDetailBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView coverImage, @NonNull android.widget.TextView titleText, @NonNull android.widget.TextView nowPlayingText, @NonNull android.widget.TextView descriptionText, @NonNull android.widget.TextView followersText, @NonNull android.widget.Button playButton, @NonNull android.widget.Button followButton, @NonNull android.widget.Button scheduleButton, @NonNull android.widget.Button chatButton, @NonNull android.widget.ProgressBar progressBar) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.nowPlayingText = nowPlayingText;
        this.descriptionText = descriptionText;
        this.followersText = followersText;
        this.playButton = playButton;
        this.followButton = followButton;
        this.scheduleButton = scheduleButton;
        this.chatButton = chatButton;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRadioDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attach, so the returned root has no layout parameters from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRadioDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so parent, if given, only supplies layout parameters. The
        // attach below happens only when requested, and then parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_radio_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Any attach has already happened here, so a view missing from the layout throws after
        // root has been added to parent.
        return bind(root);
    }

    @NonNull
    public static FragmentRadioDetailBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it holds the id that was not found.
        int id;
        missingId: {
            // findChildViewById searches the views below rootView, not rootView itself, and
            // returns null when nothing matches. The local's declared type decides the cast, so a
            // wrongly typed view throws instead of returning null.
            id = R.id.coverImage;
            android.widget.ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }
            id = R.id.titleText;
            android.widget.TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.nowPlayingText;
            android.widget.TextView nowPlayingText = ViewBindings.findChildViewById(rootView, id);
            if (nowPlayingText == null) {
                break missingId;
            }
            id = R.id.descriptionText;
            android.widget.TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }
            id = R.id.followersText;
            android.widget.TextView followersText = ViewBindings.findChildViewById(rootView, id);
            if (followersText == null) {
                break missingId;
            }
            // Four Button lookups follow. If both playButton and chatButton were absent, only
            // playButton would be reported, since it is checked first.
            id = R.id.playButton;
            android.widget.Button playButton = ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }
            id = R.id.followButton;
            android.widget.Button followButton = ViewBindings.findChildViewById(rootView, id);
            if (followButton == null) {
                break missingId;
            }
            id = R.id.scheduleButton;
            android.widget.Button scheduleButton = ViewBindings.findChildViewById(rootView, id);
            if (scheduleButton == null) {
                break missingId;
            }
            id = R.id.chatButton;
            android.widget.Button chatButton = ViewBindings.findChildViewById(rootView, id);
            if (chatButton == null) {
                break missingId;
            }
            id = R.id.progressBar;
            android.widget.ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            // Reached only when all ten lookups succeeded.
            return new FragmentRadioDetailBinding((android.widget.LinearLayout) rootView, coverImage, titleText, nowPlayingText, descriptionText, followersText, playButton, followButton, scheduleButton, chatButton, progressBar);
        }
        // Converts the failing numeric id to its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The missing view is reported as a NullPointerException whose message is the prefix
        // followed by that name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
