/*
 * Gives typed access to the eighteen child views of the comment_view layout, from the text input
 * and send button to the user image and name, badges, time, menu, like, dislike and reply texts,
 * and pinned labels. Callers inflate the layout with one of the inflate overloads or pass an
 * existing root to bind, and every path goes through bind. bind fetches each view by id in turn
 * and throws at the first missing one, so only a layout holding all eighteen views yields a
 * binding.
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

/** View binding of comment_view.xml (the comment composer and comment row views). */
public final class CommentViewBinding implements ViewBinding {
    /**
     * The root passed to bind, stored after a cast to LinearLayout and exposed through getRoot.
     */
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.EditText editText;

    @NonNull
    public final com.google.android.material.button.MaterialButton sendButton;

    @NonNull
    public final android.widget.ImageView userImage;

    /**
     * Of the custom ReadMoreTextView type, so the view under R.id.comment in the layout must be
     * that class or a subclass, or bind throws a ClassCastException.
     */
    @NonNull
    public final noice.app.views.ReadMoreTextView comment;

    @NonNull
    public final android.widget.ImageView noicemakerBadge;

    @NonNull
    public final android.widget.ImageView vipBadge;

    @NonNull
    public final android.widget.ImageView verifiedBadge;

    @NonNull
    public final android.widget.TextView userName;

    @NonNull
    public final android.widget.TextView txtTime;

    @NonNull
    public final android.widget.ImageView commentMenu;

    @NonNull
    public final android.widget.ImageView userProfileImage;

    @NonNull
    public final android.widget.TextView txtLike;

    @NonNull
    public final android.widget.TextView txtDisLike;

    @NonNull
    public final android.widget.TextView txtReply;

    /**
     * The field name comes from the layout id lihat_komen in camelCase; renaming the field does
     * not rename the id that bind looks up.
     */
    @NonNull
    public final android.widget.TextView lihatKomen;

    @NonNull
    public final android.widget.TextView txtHost;

    @NonNull
    public final android.widget.TextView pinnedBy;

    @NonNull
    public final android.widget.TextView pinnedText;

    /**
     * Private, so instances come only from bind, which calls this once all eighteen lookups have
     * returned non-null views.
     */
    private CommentViewBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.EditText editText, @NonNull com.google.android.material.button.MaterialButton sendButton, @NonNull android.widget.ImageView userImage, @NonNull noice.app.views.ReadMoreTextView comment, @NonNull android.widget.ImageView noicemakerBadge, @NonNull android.widget.ImageView vipBadge, @NonNull android.widget.ImageView verifiedBadge, @NonNull android.widget.TextView userName, @NonNull android.widget.TextView txtTime, @NonNull android.widget.ImageView commentMenu, @NonNull android.widget.ImageView userProfileImage, @NonNull android.widget.TextView txtLike, @NonNull android.widget.TextView txtDisLike, @NonNull android.widget.TextView txtReply, @NonNull android.widget.TextView lihatKomen, @NonNull android.widget.TextView txtHost, @NonNull android.widget.TextView pinnedBy, @NonNull android.widget.TextView pinnedText) {
        this.rootView = rootView;
        this.editText = editText;
        this.sendButton = sendButton;
        this.userImage = userImage;
        this.comment = comment;
        this.noicemakerBadge = noicemakerBadge;
        this.vipBadge = vipBadge;
        this.verifiedBadge = verifiedBadge;
        this.userName = userName;
        this.txtTime = txtTime;
        this.commentMenu = commentMenu;
        this.userProfileImage = userProfileImage;
        this.txtLike = txtLike;
        this.txtDisLike = txtDisLike;
        this.txtReply = txtReply;
        this.lihatKomen = lihatKomen;
        this.txtHost = txtHost;
        this.pinnedBy = pinnedBy;
        this.pinnedText = pinnedText;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommentViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and no attaching, so the root is inflated without parent layout
        // params and stays detached until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommentViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the inflater returns the layout root itself, which bind
        // needs, even when a parent is supplied.
        View root = inflater.inflate(R.layout.comment_view, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, because addView is called
            // on it without a check.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommentViewBinding bind(@NonNull View rootView) {
        // Always set just before each lookup, so when a lookup fails it holds the id of the view
        // that was not found.
        int id;
        // Any failed lookup breaks out of this block, skipping the constructor call and falling
        // through to the exception.
        missingId: {
            id = R.id.editText;
            // The generic lookup is cast to EditText on assignment, so a view of another class
            // under this id throws a ClassCastException rather than breaking out.
            android.widget.EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }
            id = R.id.sendButton;
            com.google.android.material.button.MaterialButton sendButton = ViewBindings.findChildViewById(rootView, id);
            if (sendButton == null) {
                break missingId;
            }
            id = R.id.userImage;
            android.widget.ImageView userImage = ViewBindings.findChildViewById(rootView, id);
            if (userImage == null) {
                break missingId;
            }
            id = R.id.comment;
            noice.app.views.ReadMoreTextView comment = ViewBindings.findChildViewById(rootView, id);
            if (comment == null) {
                break missingId;
            }
            id = R.id.noicemakerBadge;
            android.widget.ImageView noicemakerBadge = ViewBindings.findChildViewById(rootView, id);
            if (noicemakerBadge == null) {
                break missingId;
            }
            id = R.id.vipBadge;
            android.widget.ImageView vipBadge = ViewBindings.findChildViewById(rootView, id);
            if (vipBadge == null) {
                break missingId;
            }
            id = R.id.verifiedBadge;
            android.widget.ImageView verifiedBadge = ViewBindings.findChildViewById(rootView, id);
            if (verifiedBadge == null) {
                break missingId;
            }
            id = R.id.userName;
            android.widget.TextView userName = ViewBindings.findChildViewById(rootView, id);
            if (userName == null) {
                break missingId;
            }
            id = R.id.txtTime;
            android.widget.TextView txtTime = ViewBindings.findChildViewById(rootView, id);
            if (txtTime == null) {
                break missingId;
            }
            id = R.id.commentMenu;
            android.widget.ImageView commentMenu = ViewBindings.findChildViewById(rootView, id);
            if (commentMenu == null) {
                break missingId;
            }
            id = R.id.userProfileImage;
            android.widget.ImageView userProfileImage = ViewBindings.findChildViewById(rootView, id);
            if (userProfileImage == null) {
                break missingId;
            }
            id = R.id.txtLike;
            android.widget.TextView txtLike = ViewBindings.findChildViewById(rootView, id);
            if (txtLike == null) {
                break missingId;
            }
            id = R.id.txtDisLike;
            android.widget.TextView txtDisLike = ViewBindings.findChildViewById(rootView, id);
            if (txtDisLike == null) {
                break missingId;
            }
            id = R.id.txtReply;
            android.widget.TextView txtReply = ViewBindings.findChildViewById(rootView, id);
            if (txtReply == null) {
                break missingId;
            }
            // Looks up R.id.lihat_komen, the snake_case id behind the lihatKomen field.
            id = R.id.lihat_komen;
            android.widget.TextView lihatKomen = ViewBindings.findChildViewById(rootView, id);
            if (lihatKomen == null) {
                break missingId;
            }
            id = R.id.txtHost;
            android.widget.TextView txtHost = ViewBindings.findChildViewById(rootView, id);
            if (txtHost == null) {
                break missingId;
            }
            id = R.id.pinnedBy;
            android.widget.TextView pinnedBy = ViewBindings.findChildViewById(rootView, id);
            if (pinnedBy == null) {
                break missingId;
            }
            id = R.id.pinnedText;
            android.widget.TextView pinnedText = ViewBindings.findChildViewById(rootView, id);
            if (pinnedText == null) {
                break missingId;
            }
            // Runs only after all eighteen lookups succeed; the cast makes a root that is not a
            // LinearLayout fail with a ClassCastException here.
            return new CommentViewBinding((android.widget.LinearLayout) rootView, editText, sendButton, userImage, comment, noicemakerBadge, vipBadge, verifiedBadge, userName, txtTime, commentMenu, userProfileImage, txtLike, txtDisLike, txtReply, lihatKomen, txtHost, pinnedBy, pinnedText);
        }
        // Converts the remembered id into its full resource name, such as one ending in
        // id/pinnedText if that lookup was the first to fail.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view ends binding with a NullPointerException naming it, so no caller ever
        // gets a binding with null fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
