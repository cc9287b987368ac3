/*
 * View binding for the fragment_choose_genre layout. inflate builds the layout and can attach it
 * to a parent, and bind looks up eight required child views by id and stores them with the root. A
 * missing view stops binding with a NullPointerException naming its resource, and the root must be
 * a RelativeLayout because bind casts it.
 */
package unnamed;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import noice.app.R;
import noice.app.views.ErrorView;

public final class ChooseGenreBinding implements ScreenBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView continueBtn;

    @NonNull
    public final ErrorView errorView;

    @NonNull
    public final RecyclerView genreRecyclerView;

    @NonNull
    public final TextView heading;

    @NonNull
    public final TextView skipButton;

    @NonNull
    public final TextView subHeading;

    @NonNull
    public final FrameLayout toolbar;

    @NonNull
    public final View viewShadowBottom;

    /**
     * Stores the views as given; bind is the path that checks each one exists.
     */
    public ChooseGenreBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView continueBtn,
            @NonNull ErrorView errorView,
            @NonNull RecyclerView genreRecyclerView,
            @NonNull TextView heading,
            @NonNull TextView skipButton,
            @NonNull TextView subHeading,
            @NonNull FrameLayout toolbar,
            @NonNull View viewShadowBottom) {
        this.rootView = rootView;
        this.continueBtn = continueBtn;
        this.errorView = errorView;
        this.genreRecyclerView = genreRecyclerView;
        this.heading = heading;
        this.skipButton = skipButton;
        this.subHeading = subHeading;
        this.toolbar = toolbar;
        this.viewShadowBottom = viewShadowBottom;
    }

    /**
     * Returns the inflated layout root, not any parent it was attached to.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChooseGenreBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching and then added by hand, so bind gets the layout's own root
        // rather than the parent; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_choose_genre, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChooseGenreBinding bind(@NonNull View rootView) {
        // Required views are looked up in order; the id of the first missing one is reported.
        int id;
        // Each failed lookup breaks out of this labelled block with id still holding the failing
        // view's id, skipping the return below.
        missingId: {
            id = R.id.continueBtn;
            // findChildViewById searches the root's descendants for the id and yields null when
            // none matches.
            TextView continueBtn = ViewBindings.findChildViewById(rootView, id);
            if (continueBtn == null) {
                break missingId;
            }

            id = R.id.errorView;
            ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }

            id = R.id.genreRecyclerView;
            RecyclerView genreRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (genreRecyclerView == null) {
                break missingId;
            }

            id = R.id.heading;
            TextView heading = ViewBindings.findChildViewById(rootView, id);
            if (heading == null) {
                break missingId;
            }

            id = R.id.skipButton;
            TextView skipButton = ViewBindings.findChildViewById(rootView, id);
            if (skipButton == null) {
                break missingId;
            }

            id = R.id.subHeading;
            TextView subHeading = ViewBindings.findChildViewById(rootView, id);
            if (subHeading == null) {
                break missingId;
            }

            id = R.id.toolbar;
            FrameLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The layout id view_shadow_bottom supplies the viewShadowBottom field.
            id = R.id.view_shadow_bottom;
            View viewShadowBottom = ViewBindings.findChildViewById(rootView, id);
            if (viewShadowBottom == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeed; a root that is not a RelativeLayout
            // fails here with ClassCastException.
            return new ChooseGenreBinding((RelativeLayout) rootView, continueBtn, errorView,
                    genreRecyclerView, heading, skipButton, subHeading, toolbar, viewShadowBottom
            );
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
