/*
 * Gives typed access to the views of the comment_bottom_sheet layout. Callers either inflate the
 * layout through one of the two inflate overloads or pass an already inflated root to bind. Both
 * paths end in bind, which looks up twelve child views by id and builds the binding only when
 * every one is found. An instance holds only these view references, set once in the private
 * constructor, plus the root that getRoot returns.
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

/** View binding of comment_bottom_sheet.xml. */
public final class CommentBottomSheetBinding implements ViewBinding {
    /**
     * Kept private and typed as LinearLayout because bind casts the given root to that class;
     * callers reach it through getRoot.
     */
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final noice.app.views.ErrorView errorView;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView commentRecyclerView;

    @NonNull
    public final android.widget.TextView loginPrompt;

    @NonNull
    public final android.widget.LinearLayout loadingView;

    @NonNull
    public final android.widget.FrameLayout commentsContainer;

    @NonNull
    public final noice.app.views.CreateCommentView createCommentView;

    /**
     * Looked up among the root's descendants by R.id.rootLayout like the other children, so it is
     * a separate reference from rootView, the view handed to bind.
     */
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    @NonNull
    public final com.google.android.material.button.MaterialButton closeButton;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvUser;

    @NonNull
    public final android.widget.Spinner spinner;

    @NonNull
    public final android.widget.TextView contentState;

    @NonNull
    public final noice.app.views.CommentView commentView;

    /**
     * Private, so bind is the only way to build an instance; every argument is non-null because
     * bind calls this only after all twelve lookups succeed.
     */
    private CommentBottomSheetBinding(@NonNull android.widget.LinearLayout rootView, @NonNull noice.app.views.ErrorView errorView, @NonNull androidx.recyclerview.widget.RecyclerView commentRecyclerView, @NonNull android.widget.TextView loginPrompt, @NonNull android.widget.LinearLayout loadingView, @NonNull android.widget.FrameLayout commentsContainer, @NonNull noice.app.views.CreateCommentView createCommentView, @NonNull android.widget.LinearLayout rootLayout, @NonNull com.google.android.material.button.MaterialButton closeButton, @NonNull androidx.recyclerview.widget.RecyclerView rvUser, @NonNull android.widget.Spinner spinner, @NonNull android.widget.TextView contentState, @NonNull noice.app.views.CommentView commentView) {
        this.rootView = rootView;
        this.errorView = errorView;
        this.commentRecyclerView = commentRecyclerView;
        this.loginPrompt = loginPrompt;
        this.loadingView = loadingView;
        this.commentsContainer = commentsContainer;
        this.createCommentView = createCommentView;
        this.rootLayout = rootLayout;
        this.closeButton = closeButton;
        this.rvUser = rvUser;
        this.spinner = spinner;
        this.contentState = contentState;
        this.commentView = commentView;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommentBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the root gets no layout params from a
        // parent and the caller must add it to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommentBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so attaching happens only in the step below;
        // a non-null parent still lets the inflater build layout params suited to that parent.
        View root = inflater.inflate(R.layout.comment_bottom_sheet, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, since addView is called on it
            // directly.
            parent.addView(root);
        }
        // Binding runs after the attach, so a missing view throws with the root already added to
        // parent.
        return bind(root);
    }

    @NonNull
    public static CommentBottomSheetBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress; after a break it still names the view that was
        // not found, which the message below reports.
        int id;
        missingId: {
            // Lookups run in this fixed order and stop at the first miss, so when several views
            // are absent only the earliest in this list is reported.
            id = R.id.errorView;
            noice.app.views.ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }
            id = R.id.commentRecyclerView;
            androidx.recyclerview.widget.RecyclerView commentRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (commentRecyclerView == null) {
                break missingId;
            }
            id = R.id.loginPrompt;
            android.widget.TextView loginPrompt = ViewBindings.findChildViewById(rootView, id);
            if (loginPrompt == null) {
                break missingId;
            }
            id = R.id.loadingView;
            android.widget.LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }
            id = R.id.commentsContainer;
            android.widget.FrameLayout commentsContainer = ViewBindings.findChildViewById(rootView, id);
            if (commentsContainer == null) {
                break missingId;
            }
            id = R.id.createCommentView;
            noice.app.views.CreateCommentView createCommentView = ViewBindings.findChildViewById(rootView, id);
            if (createCommentView == null) {
                break missingId;
            }
            id = R.id.rootLayout;
            android.widget.LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
            if (rootLayout == null) {
                break missingId;
            }
            id = R.id.closeButton;
            com.google.android.material.button.MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            id = R.id.rvUser;
            androidx.recyclerview.widget.RecyclerView rvUser = ViewBindings.findChildViewById(rootView, id);
            if (rvUser == null) {
                break missingId;
            }
            id = R.id.spinner;
            android.widget.Spinner spinner = ViewBindings.findChildViewById(rootView, id);
            if (spinner == null) {
                break missingId;
            }
            id = R.id.contentState;
            android.widget.TextView contentState = ViewBindings.findChildViewById(rootView, id);
            if (contentState == null) {
                break missingId;
            }
            id = R.id.commentView;
            noice.app.views.CommentView commentView = ViewBindings.findChildViewById(rootView, id);
            if (commentView == null) {
                break missingId;
            }
            // Reached only when all twelve views were found; the cast requires the root to be a
            // LinearLayout, otherwise a ClassCastException is thrown instead of the missing-view
            // error.
            return new CommentBottomSheetBinding((android.widget.LinearLayout) rootView, errorView, commentRecyclerView, loginPrompt, loadingView, commentsContainer, createCommentView, rootLayout, closeButton, rvUser, spinner, contentState, commentView);
        }
        // getResourceName turns the numeric id into its full resource name, of the form
        // package:id/entry, for example one ending in id/spinner when the spinner lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException rather than a null return, so
        // callers never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
