/*
 * Binds the profile menu layout's views to typed fields. inflate builds the view tree and hands
 * its root to bind, which looks up each of the seven required children by id and builds the
 * binding only when all of them are found. The root must be a LinearLayout, because bind casts it.
 * A missing child ends in a NullPointerException that names the first id not found, so the layout
 * and these fields must stay in step.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;
import noice.app.views.ToolbarView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import noice.app.R;

/**
 * View binding of layout/profile_menu.xml.
 */
public final class ProfileMenuBinding implements ScreenBinding {
    /**
     * The inflated root, which callers reach only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ToolbarView toolbar;

    @NonNull
    public final MaterialButton reportButton;

    @NonNull
    public final MaterialButton blockButton;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final TextView displayName;

    @NonNull
    public final TextView userName;

    @NonNull
    public final TextView bio;

    private ProfileMenuBinding(@NonNull LinearLayout rootView, @NonNull ToolbarView toolbar, @NonNull MaterialButton reportButton, @NonNull MaterialButton blockButton, @NonNull ImageView avatar, @NonNull TextView displayName, @NonNull TextView userName, @NonNull TextView bio) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.reportButton = reportButton;
        this.blockButton = blockButton;
        this.avatar = avatar;
        this.displayName = displayName;
        this.userName = userName;
        this.bio = bio;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfileMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the root gets no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProfileMenuBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching even when attaching is asked for, then adds the view
        // separately, so bind always receives the layout's own root and not the parent. A true
        // attachToParent requires a non-null parent, because addView is called on it.
        View root = inflater.inflate(R.layout.profile_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileMenuBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it still holds the id of the view that was
        // missing.
        int id;
        // Each failed lookup breaks out of this labelled block, so reaching the code after it
        // means a view was missing; success returns from inside the block.
        missingId:
        {
            id = R.id.toolbar;
            ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.reportButton;
            MaterialButton reportButton = ViewBindings.findChildViewById(rootView, id);
            if (reportButton == null) {
                break missingId;
            }
            id = R.id.blockButton;
            MaterialButton blockButton = ViewBindings.findChildViewById(rootView, id);
            if (blockButton == null) {
                break missingId;
            }
            id = R.id.avatar;
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }
            id = R.id.displayName;
            TextView displayName = ViewBindings.findChildViewById(rootView, id);
            if (displayName == null) {
                break missingId;
            }
            id = R.id.userName;
            TextView userName = ViewBindings.findChildViewById(rootView, id);
            if (userName == null) {
                break missingId;
            }
            id = R.id.bio;
            TextView bio = ViewBindings.findChildViewById(rootView, id);
            if (bio == null) {
                break missingId;
            }
            // The cast throws a ClassCastException if the layout's root is not a LinearLayout.
            return new ProfileMenuBinding((LinearLayout) rootView, toolbar, reportButton, blockButton, avatar, displayName, userName, bio);
        }
        // getResourceName turns the id into its package:type/name form for the message. The local
        // String can share the label's name because Java keeps labels and variables in separate
        // namespaces.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
