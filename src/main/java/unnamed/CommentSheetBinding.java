/*
 * Gives typed access to the twenty-four child views of the comment_sheet layout, the text input,
 * the send, emoji and profile images, the list, empty, error, loading, disabled and pinned-comment
 * sections, and the sort and close buttons. Inflation goes through the inflate overloads, which
 * hand the new root to bind; bind can also take a root that was inflated elsewhere. bind checks
 * the views one by one in a fixed order and fails at the first one it cannot find, so a binding
 * exists only when the layout holds every view. The fields are final and set once, so a binding
 * always points at the views of the one root it was built from.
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

/** View binding of comment_sheet.xml. */
public final class CommentSheetBinding implements ViewBinding {
    /**
     * The inflated root itself; bind casts whatever view it receives to LinearLayout before
     * storing it here.
     */
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.EditText editTextComment;

    @NonNull
    public final android.widget.ImageView ivSend;

    @NonNull
    public final android.widget.ImageView ivEmoji;

    @NonNull
    public final android.widget.ImageView ivProfile;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvUser;

    /**
     * Declared as a RecyclerView, so the view under R.id.rvUserDivider must be a RecyclerView or a
     * subclass, or the lookup in bind throws a ClassCastException.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvUserDivider;

    @NonNull
    public final android.widget.LinearLayout layoutEmpty;

    @NonNull
    public final android.widget.TextView tvEmptyMessage;

    /**
     * A custom view class; the layout must declare this exact class or a subclass for bind to
     * accept it.
     */
    @NonNull
    public final noice.app.views.CreateCommentView createCommentView;

    @NonNull
    public final noice.app.views.ErrorView errorView;

    @NonNull
    public final android.widget.LinearLayout emptyStateView;

    @NonNull
    public final com.google.android.material.button.MaterialButton retryButton;

    @NonNull
    public final android.widget.TextView errorTitle;

    @NonNull
    public final android.widget.TextView errorRetryText;

    @NonNull
    public final android.widget.TextView sortText;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView commentRecyclerView;

    @NonNull
    public final android.widget.LinearLayout anchorLayout;

    @NonNull
    public final com.google.android.material.button.MaterialButton closeButton;

    @NonNull
    public final android.widget.TextView loginPrompt;

    @NonNull
    public final com.google.android.material.button.MaterialButton sortButton;

    @NonNull
    public final android.widget.LinearLayout loadingView;

    @NonNull
    public final android.widget.LinearLayout commentDisabledView;

    /**
     * Typed as plain View, so any kind of view carrying R.id.separator passes the lookup in bind;
     * only its absence makes binding fail.
     */
    @NonNull
    public final android.view.View separator;

    @NonNull
    public final android.widget.LinearLayout pinnedCommentsView;

    /**
     * Private and reached only from bind, after all twenty-four views were found, so none of the
     * stored references is null.
     */
    private CommentSheetBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.EditText editTextComment, @NonNull android.widget.ImageView ivSend, @NonNull android.widget.ImageView ivEmoji, @NonNull android.widget.ImageView ivProfile, @NonNull androidx.recyclerview.widget.RecyclerView rvUser, @NonNull androidx.recyclerview.widget.RecyclerView rvUserDivider, @NonNull android.widget.LinearLayout layoutEmpty, @NonNull android.widget.TextView tvEmptyMessage, @NonNull noice.app.views.CreateCommentView createCommentView, @NonNull noice.app.views.ErrorView errorView, @NonNull android.widget.LinearLayout emptyStateView, @NonNull com.google.android.material.button.MaterialButton retryButton, @NonNull android.widget.TextView errorTitle, @NonNull android.widget.TextView errorRetryText, @NonNull android.widget.TextView sortText, @NonNull androidx.recyclerview.widget.RecyclerView commentRecyclerView, @NonNull android.widget.LinearLayout anchorLayout, @NonNull com.google.android.material.button.MaterialButton closeButton, @NonNull android.widget.TextView loginPrompt, @NonNull com.google.android.material.button.MaterialButton sortButton, @NonNull android.widget.LinearLayout loadingView, @NonNull android.widget.LinearLayout commentDisabledView, @NonNull android.view.View separator, @NonNull android.widget.LinearLayout pinnedCommentsView) {
        this.rootView = rootView;
        this.editTextComment = editTextComment;
        this.ivSend = ivSend;
        this.ivEmoji = ivEmoji;
        this.ivProfile = ivProfile;
        this.rvUser = rvUser;
        this.rvUserDivider = rvUserDivider;
        this.layoutEmpty = layoutEmpty;
        this.tvEmptyMessage = tvEmptyMessage;
        this.createCommentView = createCommentView;
        this.errorView = errorView;
        this.emptyStateView = emptyStateView;
        this.retryButton = retryButton;
        this.errorTitle = errorTitle;
        this.errorRetryText = errorRetryText;
        this.sortText = sortText;
        this.commentRecyclerView = commentRecyclerView;
        this.anchorLayout = anchorLayout;
        this.closeButton = closeButton;
        this.loginPrompt = loginPrompt;
        this.sortButton = sortButton;
        this.loadingView = loadingView;
        this.commentDisabledView = commentDisabledView;
        this.separator = separator;
        this.pinnedCommentsView = pinnedCommentsView;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        // Hands back the same view object that bind received.
        return rootView;
    }

    @NonNull
    public static CommentSheetBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument overload with a null parent and no attaching; the caller then
        // places the root in a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommentSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here; attaching is done separately below so that bind
        // always receives the inflated layout root itself.
        View root = inflater.inflate(R.layout.comment_sheet, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true, and parent must then be non-null because
            // addView is called on it.
            parent.addView(root);
        }
        // Binding happens after any attach, so a layout without one of the required views still
        // ends up in parent before the exception is thrown.
        return bind(root);
    }

    @NonNull
    public static CommentSheetBinding bind(@NonNull View rootView) {
        // Tracks which id is being looked up, so that after a failed lookup it still names the
        // missing view for the message.
        int id;
        // Labeled block: each failed lookup breaks out of it, skipping the return and landing on
        // the error path below.
        missingId: {
            id = R.id.editTextComment;
            // findChildViewById is generic, so the result is cast to EditText on assignment; a
            // view of another class under this id throws a ClassCastException here instead of
            // breaking out.
            android.widget.EditText editTextComment = ViewBindings.findChildViewById(rootView, id);
            if (editTextComment == null) {
                break missingId;
            }
            id = R.id.ivSend;
            android.widget.ImageView ivSend = ViewBindings.findChildViewById(rootView, id);
            if (ivSend == null) {
                break missingId;
            }
            id = R.id.ivEmoji;
            android.widget.ImageView ivEmoji = ViewBindings.findChildViewById(rootView, id);
            if (ivEmoji == null) {
                break missingId;
            }
            id = R.id.ivProfile;
            android.widget.ImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
            if (ivProfile == null) {
                break missingId;
            }
            id = R.id.rvUser;
            androidx.recyclerview.widget.RecyclerView rvUser = ViewBindings.findChildViewById(rootView, id);
            if (rvUser == null) {
                break missingId;
            }
            id = R.id.rvUserDivider;
            androidx.recyclerview.widget.RecyclerView rvUserDivider = ViewBindings.findChildViewById(rootView, id);
            if (rvUserDivider == null) {
                break missingId;
            }
            id = R.id.layoutEmpty;
            android.widget.LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
            if (layoutEmpty == null) {
                break missingId;
            }
            id = R.id.tvEmptyMessage;
            android.widget.TextView tvEmptyMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyMessage == null) {
                break missingId;
            }
            id = R.id.createCommentView;
            noice.app.views.CreateCommentView createCommentView = ViewBindings.findChildViewById(rootView, id);
            if (createCommentView == null) {
                break missingId;
            }
            id = R.id.errorView;
            // The views are checked in this order, not in field order; if both errorView and a
            // later view are missing, only errorView is reported.
            noice.app.views.ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }
            id = R.id.emptyStateView;
            android.widget.LinearLayout emptyStateView = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateView == null) {
                break missingId;
            }
            id = R.id.retryButton;
            com.google.android.material.button.MaterialButton retryButton = ViewBindings.findChildViewById(rootView, id);
            if (retryButton == null) {
                break missingId;
            }
            id = R.id.errorTitle;
            android.widget.TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
            if (errorTitle == null) {
                break missingId;
            }
            id = R.id.errorRetryText;
            android.widget.TextView errorRetryText = ViewBindings.findChildViewById(rootView, id);
            if (errorRetryText == null) {
                break missingId;
            }
            id = R.id.sortText;
            android.widget.TextView sortText = ViewBindings.findChildViewById(rootView, id);
            if (sortText == null) {
                break missingId;
            }
            id = R.id.commentRecyclerView;
            androidx.recyclerview.widget.RecyclerView commentRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (commentRecyclerView == null) {
                break missingId;
            }
            id = R.id.anchorLayout;
            android.widget.LinearLayout anchorLayout = ViewBindings.findChildViewById(rootView, id);
            if (anchorLayout == null) {
                break missingId;
            }
            id = R.id.closeButton;
            com.google.android.material.button.MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            id = R.id.loginPrompt;
            android.widget.TextView loginPrompt = ViewBindings.findChildViewById(rootView, id);
            if (loginPrompt == null) {
                break missingId;
            }
            id = R.id.sortButton;
            com.google.android.material.button.MaterialButton sortButton = ViewBindings.findChildViewById(rootView, id);
            if (sortButton == null) {
                break missingId;
            }
            id = R.id.loadingView;
            android.widget.LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }
            id = R.id.commentDisabledView;
            android.widget.LinearLayout commentDisabledView = ViewBindings.findChildViewById(rootView, id);
            if (commentDisabledView == null) {
                break missingId;
            }
            id = R.id.separator;
            // No cast beyond View happens here, so this lookup can fail only when no view carries
            // the id.
            android.view.View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }
            id = R.id.pinnedCommentsView;
            android.widget.LinearLayout pinnedCommentsView = ViewBindings.findChildViewById(rootView, id);
            if (pinnedCommentsView == null) {
                break missingId;
            }
            // Reached only after the last lookup succeeds; the root must be a LinearLayout, or
            // this cast throws before the binding is built.
            return new CommentSheetBinding((android.widget.LinearLayout) rootView, editTextComment, ivSend, ivEmoji, ivProfile, rvUser, rvUserDivider, layoutEmpty, tvEmptyMessage, createCommentView, errorView, emptyStateView, retryButton, errorTitle, errorRetryText, sortText, commentRecyclerView, anchorLayout, closeButton, loginPrompt, sortButton, loadingView, commentDisabledView, separator, pinnedCommentsView);
        }
        // Resolves the remembered id to its resource name, such as one ending in id/separator, so
        // the message tells which view the layout lacked.
        String missingId = rootView.getResources().getResourceName(id);
        // Failure is signalled by throwing, never by returning null, so inflate and bind either
        // return a complete binding or do not return.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
