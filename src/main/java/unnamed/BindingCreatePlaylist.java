/*
 * Holds typed references to the views of the create-playlist screen layout so callers skip
 * repeated lookups. inflate creates the layout, optionally adds it to a parent, and passes it to
 * bind, which finds each required child by id and throws with the missing view's resource name if
 * one is absent. The root view is cast to ConstraintLayout and returned by getRoot.
 */
package unnamed;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import noice.app.R;
import noice.app.views.ErrorView;
import noice.app.views.ToolbarView;

public final class BindingCreatePlaylist implements ScreenBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ErrorView errorView;

    /**
     * Bound to R.id.imageLayout; likewise playlistName uses R.id.playListName, privacySwitch
     * R.id.privacy and uploadPicButton R.id.uploadPicBtn.
     */
    @NonNull
    public final CardView imageCard;

    @NonNull
    public final TextInputLayout inputLayout;

    @NonNull
    public final TextInputEditText playlistName;

    @NonNull
    public final ImageView playlistImage;

    @NonNull
    public final SwitchMaterial privacySwitch;

    @NonNull
    public final TextView submitButton;

    @NonNull
    public final ToolbarView toolbar;

    @NonNull
    public final TextView uploadPicButton;

    /**
     * Stores the views as given; bind only reaches this once every lookup returned a view.
     */
    public BindingCreatePlaylist(
            @NonNull ConstraintLayout root,
            @NonNull ErrorView errorView,
            @NonNull CardView imageCard,
            @NonNull TextInputLayout inputLayout,
            @NonNull TextInputEditText playlistName,
            @NonNull ImageView playlistImage,
            @NonNull SwitchMaterial privacySwitch,
            @NonNull TextView submitButton,
            @NonNull ToolbarView toolbar,
            @NonNull TextView uploadPicButton) {
        this.root = root;
        this.errorView = errorView;
        this.imageCard = imageCard;
        this.inputLayout = inputLayout;
        this.playlistName = playlistName;
        this.playlistImage = playlistImage;
        this.privacySwitch = privacySwitch;
        this.submitButton = submitButton;
        this.toolbar = toolbar;
        this.uploadPicButton = uploadPicButton;
    }

    @NonNull
    public static BindingCreatePlaylist bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // The labeled block is left with break as soon as a lookup fails, leaving id at the
        // failing view's id for the code after the block; returning from inside the block skips
        // that error path.
        missingId: {
            id = R.id.errorView;
            // Lookups run in this fixed order, so only the first missing view is reported even
            // when several are absent.
            ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }

            id = R.id.imageLayout;
            CardView imageCard = ViewBindings.findChildViewById(rootView, id);
            if (imageCard == null) {
                break missingId;
            }

            id = R.id.inputLayout;
            TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            id = R.id.playListName;
            TextInputEditText playlistName = ViewBindings.findChildViewById(rootView, id);
            if (playlistName == null) {
                break missingId;
            }

            id = R.id.playlistImage;
            ImageView playlistImage = ViewBindings.findChildViewById(rootView, id);
            if (playlistImage == null) {
                break missingId;
            }

            id = R.id.privacy;
            SwitchMaterial privacySwitch = ViewBindings.findChildViewById(rootView, id);
            if (privacySwitch == null) {
                break missingId;
            }

            id = R.id.submitButton;
            TextView submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.toolbar;
            ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.uploadPicBtn;
            TextView uploadPicButton = ViewBindings.findChildViewById(rootView, id);
            if (uploadPicButton == null) {
                break missingId;
            }

            // The root itself is not looked up but cast, so a root that is not a ConstraintLayout
            // throws ClassCastException.
            return new BindingCreatePlaylist((ConstraintLayout) rootView, errorView, imageCard,
                    inputLayout, playlistName, playlistImage, privacySwitch, submitButton, toolbar,
                    uploadPicButton);
        }
        // The message carries the full resource name in package:id/entry form, for example ending
        // in id/toolbar for a missing toolbar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static BindingCreatePlaylist inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so nothing is attached and no parent layout params are
        // generated.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BindingCreatePlaylist inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false means inflate returns the layout's own root rather
        // than the parent; when attachToParent is true, parent must not be null because addView is
        // called on it.
        View root = inflater.inflate(R.layout.activity_create_playlist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
