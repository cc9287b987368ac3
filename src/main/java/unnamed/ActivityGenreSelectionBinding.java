/*
 * Holds typed references to the error view, list, next button and header toolbar of the
 * genre-selection layout, whose root must be a LinearLayout. inflate creates the root without
 * attaching, optionally adds it to the parent and hands it to bind. bind constructs the holder
 * only after all four lookups succeed; otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import noice.app.views.ToolbarView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.button.MaterialButton;
import noice.app.views.ErrorView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import noice.app.R;

/**
 * View binding of layout/activity_genre_selection.xml.
 */
public final class ActivityGenreSelectionBinding implements ScreenBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ErrorView errorView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final MaterialButton nextButton;

    @NonNull
    public final ToolbarView header;

    /**
     * Private, so bind is the only way to build one; it stores references without checks.
     */
    private ActivityGenreSelectionBinding(@NonNull LinearLayout rootView, @NonNull ErrorView errorView, @NonNull RecyclerView recyclerView, @NonNull MaterialButton nextButton, @NonNull ToolbarView header) {
        this.rootView = rootView;
        this.errorView = errorView;
        this.recyclerView = recyclerView;
        this.nextButton = nextButton;
        this.header = header;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGenreSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGenreSelectionBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_genre_selection, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGenreSelectionBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block with id still set to the failing view, skipping
        // the constructor.
        missingId:
        {
            // Checked in this order, so with both errorView and header missing, only errorView is
            // reported.
            id = R.id.errorView;
            ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.nextButton;
            MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }
            // The header is a ToolbarView; a view with this id but of another class fails with
            // ClassCastException at this assignment instead of breaking out.
            id = R.id.header;
            ToolbarView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            return new ActivityGenreSelectionBinding((LinearLayout) rootView, errorView, recyclerView, nextButton, header);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
