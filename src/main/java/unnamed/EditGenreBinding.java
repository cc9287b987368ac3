/*
 * Binds the genre editor layout. inflate() builds the view tree and passes its root to bind(),
 * which looks up the toolbar, error view, list and next button by id and keeps them in final
 * fields. A layout missing any of the four fails at bind time with a NullPointerException naming
 * the first missing id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.button.MaterialButton;
import noice.app.views.ErrorView;
import noice.app.views.ToolbarView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import noice.app.R;

/**
 * View binding of layout/edit_genre.xml.
 */
public final class EditGenreBinding implements ScreenBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ToolbarView toolbar;

    @NonNull
    public final ErrorView errorView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final MaterialButton nextButton;

    private EditGenreBinding(@NonNull LinearLayout rootView, @NonNull ToolbarView toolbar, @NonNull ErrorView errorView, @NonNull RecyclerView recyclerView, @NonNull MaterialButton nextButton) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.errorView = errorView;
        this.recyclerView = recyclerView;
        this.nextButton = nextButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditGenreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditGenreBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false but the real parent lets the root take its layout
        // params from that parent. Attaching is done by hand below, so attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.edit_genre, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditGenreBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block holds the success path. Each failed lookup breaks out with id still
        // set to the view it was after; for example, toolbar found but errorView absent leaves id
        // as R.id.errorView for the message.
        missingId:
        {
            id = R.id.toolbar;
            ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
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
            // Throws ClassCastException if the layout's root is not a LinearLayout.
            return new EditGenreBinding((LinearLayout) rootView, toolbar, errorView, recyclerView, nextButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
