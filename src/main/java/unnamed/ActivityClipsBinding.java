/*
 * Holds typed references to the views of the activity_clips layout: an error view, a clip player
 * card, five buttons, a ViewPager2 pager, a loader, a progress container and a title. Either
 * inflate method inflates the layout and hands the root to bind. bind looks up every view by id
 * and builds the binding only when all eleven are found; otherwise it throws, naming the first id
 * it could not find.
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

/** View binding of layout/activity_clips.xml: its root and the views with ids. */
public final class ActivityClipsBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final noice.app.views.ErrorView errorView;

    @NonNull
    public final noice.app.views.ClipPlayerView contentCard;

    @NonNull
    public final com.google.android.material.button.MaterialButton closeButton;

    @NonNull
    public final com.google.android.material.button.MaterialButton menuButton;

    @NonNull
    public final com.google.android.material.button.MaterialButton previousButton;

    @NonNull
    public final com.google.android.material.button.MaterialButton nextButton;

    @NonNull
    public final com.google.android.material.button.MaterialButton playButton;

    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 pager;

    @NonNull
    public final android.widget.ProgressBar loader;

    @NonNull
    public final android.widget.LinearLayout progressContainer;

    @NonNull
    public final android.widget.TextView titleView;

    /**
     * Takes views that bind has already found and checked, so every field is set once and stays
     * non-null.
     */
    private ActivityClipsBinding(@NonNull android.widget.LinearLayout rootView, @NonNull noice.app.views.ErrorView errorView, @NonNull noice.app.views.ClipPlayerView contentCard, @NonNull com.google.android.material.button.MaterialButton closeButton, @NonNull com.google.android.material.button.MaterialButton menuButton, @NonNull com.google.android.material.button.MaterialButton previousButton, @NonNull com.google.android.material.button.MaterialButton nextButton, @NonNull com.google.android.material.button.MaterialButton playButton, @NonNull androidx.viewpager2.widget.ViewPager2 pager, @NonNull android.widget.ProgressBar loader, @NonNull android.widget.LinearLayout progressContainer, @NonNull android.widget.TextView titleView) {
        this.rootView = rootView;
        this.errorView = errorView;
        this.contentCard = contentCard;
        this.closeButton = closeButton;
        this.menuButton = menuButton;
        this.previousButton = previousButton;
        this.nextButton = nextButton;
        this.playButton = playButton;
        this.pager = pager;
        this.loader = loader;
        this.progressContainer = progressContainer;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        // Returns the outer LinearLayout that every bound view sits under.
        return rootView;
    }

    @NonNull
    public static ActivityClipsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityClipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if given, is used only to build the root's layout params; attaching is left
        // to the next step.
        View root = inflater.inflate(R.layout.activity_clips, parent, false);
        // Passing true with a null parent fails with a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Usable on any view already inflated from activity_clips, not only on one that came from
     * inflate.
     */
    @NonNull
    public static ActivityClipsBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so after a break it still names the view that was missing.
        int id;
        // A break out of this labeled block skips the return and falls through to the error below.
        missingId: {
            id = R.id.errorView;
            // Lookups run in field order and stop at the first miss: if both pager and loader were
            // missing, the message would name pager, the earlier one.
            noice.app.views.ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }
            id = R.id.contentCard;
            noice.app.views.ClipPlayerView contentCard = ViewBindings.findChildViewById(rootView, id);
            if (contentCard == null) {
                break missingId;
            }
            id = R.id.closeButton;
            com.google.android.material.button.MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            id = R.id.menuButton;
            com.google.android.material.button.MaterialButton menuButton = ViewBindings.findChildViewById(rootView, id);
            if (menuButton == null) {
                break missingId;
            }
            id = R.id.previousButton;
            com.google.android.material.button.MaterialButton previousButton = ViewBindings.findChildViewById(rootView, id);
            if (previousButton == null) {
                break missingId;
            }
            id = R.id.nextButton;
            com.google.android.material.button.MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }
            id = R.id.playButton;
            com.google.android.material.button.MaterialButton playButton = ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }
            id = R.id.pager;
            androidx.viewpager2.widget.ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }
            id = R.id.loader;
            android.widget.ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
            if (loader == null) {
                break missingId;
            }
            id = R.id.progressContainer;
            android.widget.LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
            if (progressContainer == null) {
                break missingId;
            }
            id = R.id.titleView;
            android.widget.TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }
            // Reached only when all eleven lookups succeed; the root must be a LinearLayout or the
            // cast throws ClassCastException.
            return new ActivityClipsBinding((android.widget.LinearLayout) rootView, errorView, contentCard, closeButton, menuButton, previousButton, nextButton, playButton, pager, loader, progressContainer, titleView);
        }
        // Turns the numeric id into its resource name so the message shows which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view stops binding at once instead of leaving a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
