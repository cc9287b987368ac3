/*
 * Holds typed references to the 22 required child views of the edit-profile layout, whose root
 * must be a LinearLayout. Both inflate overloads inflate without attaching, optionally add the
 * root to the parent, and pass it to bind. bind looks the views up one by one in a fixed order and
 * calls the private constructor only after all are found. The first missing id stops the search
 * and is reported as a NullPointerException with its resource name. The holder only stores
 * references and sets no listeners or values on the views.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import noice.app.views.ErrorView;
import noice.app.views.ToolbarView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import noice.app.R;

/**
 * View binding of layout/activity_edit_profile.xml.
 */
public final class ActivityEditProfileBinding implements ScreenBinding {
    /**
     * Exposed only through getRoot, which returns it as a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ToolbarView toolbar;

    @NonNull
    public final ImageView profileImage;

    /**
     * This and userNameProgress are separate progress bars, each found by its own id.
     */
    @NonNull
    public final ProgressBar locationProgress;

    @NonNull
    public final EditText locationEditText;

    @NonNull
    public final ErrorView errorView;

    @NonNull
    public final EditText userNameEditText;

    @NonNull
    public final EditText yearOfBirthEditText;

    @NonNull
    public final RecyclerView locationRecyclerView;

    /**
     * editPhotoButton, submitButton and currentLocationButton share the MaterialButton type, so
     * swapping two of them in the constructor call would still compile.
     */
    @NonNull
    public final MaterialButton editPhotoButton;

    @NonNull
    public final MaterialButton submitButton;

    /**
     * The group and the two radio buttons below are each found by their own id anywhere under the
     * root, so this code does not require the buttons to be children of this group.
     */
    @NonNull
    public final RadioGroup genderRadioGroup;

    @NonNull
    public final LinearLayout locationResultLayout;

    @NonNull
    public final MaterialButton currentLocationButton;

    @NonNull
    public final ProgressBar userNameProgress;

    @NonNull
    public final ImageView userNameStatusIcon;

    @NonNull
    public final TextView userNameHintText;

    @NonNull
    public final EditText fullNameEditText;

    /**
     * Found by its own id, independently of userNameEditText; this code does not check that the
     * edit text sits inside this layout.
     */
    @NonNull
    public final TextInputLayout userNameInputLayout;

    @NonNull
    public final EditText bioEditText;

    @NonNull
    public final RadioButton maleRadioButton;

    @NonNull
    public final RadioButton femaleRadioButton;

    @NonNull
    public final TextView privacyPolicyText;

    /**
     * Private, so instances come only from bind; it stores the references without checks because
     * bind has already rejected every null.
     */
    private ActivityEditProfileBinding(@NonNull LinearLayout rootView, @NonNull ToolbarView toolbar, @NonNull ImageView profileImage, @NonNull ProgressBar locationProgress, @NonNull EditText locationEditText, @NonNull ErrorView errorView, @NonNull EditText userNameEditText, @NonNull EditText yearOfBirthEditText, @NonNull RecyclerView locationRecyclerView, @NonNull MaterialButton editPhotoButton, @NonNull MaterialButton submitButton, @NonNull RadioGroup genderRadioGroup, @NonNull LinearLayout locationResultLayout, @NonNull MaterialButton currentLocationButton, @NonNull ProgressBar userNameProgress, @NonNull ImageView userNameStatusIcon, @NonNull TextView userNameHintText, @NonNull EditText fullNameEditText, @NonNull TextInputLayout userNameInputLayout, @NonNull EditText bioEditText, @NonNull RadioButton maleRadioButton, @NonNull RadioButton femaleRadioButton, @NonNull TextView privacyPolicyText) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.profileImage = profileImage;
        this.locationProgress = locationProgress;
        this.locationEditText = locationEditText;
        this.errorView = errorView;
        this.userNameEditText = userNameEditText;
        this.yearOfBirthEditText = yearOfBirthEditText;
        this.locationRecyclerView = locationRecyclerView;
        this.editPhotoButton = editPhotoButton;
        this.submitButton = submitButton;
        this.genderRadioGroup = genderRadioGroup;
        this.locationResultLayout = locationResultLayout;
        this.currentLocationButton = currentLocationButton;
        this.userNameProgress = userNameProgress;
        this.userNameStatusIcon = userNameStatusIcon;
        this.userNameHintText = userNameHintText;
        this.fullNameEditText = fullNameEditText;
        this.userNameInputLayout = userNameInputLayout;
        this.bioEditText = bioEditText;
        this.maleRadioButton = maleRadioButton;
        this.femaleRadioButton = femaleRadioButton;
        this.privacyPolicyText = privacyPolicyText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same root view that was passed to bind.
        return rootView;
    }

    @NonNull
    public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // A parent, if given, only supplies layout params to the root here; adding the root is the
        // separate step below, and a null parent with attachToParent true throws there.
        View root = inflater.inflate(R.layout.activity_edit_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEditProfileBinding bind(@NonNull View rootView) {
        // Reassigned before each lookup, so after a break it holds the id that was not found.
        int id;
        // Each failed lookup breaks out of this labeled block, skipping the constructor call and
        // falling through to the throw.
        missingId:
        {
            // Lookups run in this fixed order and stop at the first miss: with both profileImage
            // and bioEditText absent, only profileImage is reported.
            id = R.id.toolbar;
            ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.profileImage;
            ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
            if (profileImage == null) {
                break missingId;
            }
            id = R.id.locationProgress;
            ProgressBar locationProgress = ViewBindings.findChildViewById(rootView, id);
            if (locationProgress == null) {
                break missingId;
            }
            id = R.id.locationEditText;
            EditText locationEditText = ViewBindings.findChildViewById(rootView, id);
            if (locationEditText == null) {
                break missingId;
            }
            id = R.id.errorView;
            ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }
            id = R.id.userNameEditText;
            EditText userNameEditText = ViewBindings.findChildViewById(rootView, id);
            if (userNameEditText == null) {
                break missingId;
            }
            id = R.id.yearOfBirthEditText;
            EditText yearOfBirthEditText = ViewBindings.findChildViewById(rootView, id);
            if (yearOfBirthEditText == null) {
                break missingId;
            }
            id = R.id.locationRecyclerView;
            // The result is cast to the declared type at this assignment, so a view with this id
            // but of another class fails with ClassCastException rather than breaking out.
            RecyclerView locationRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (locationRecyclerView == null) {
                break missingId;
            }
            id = R.id.editPhotoButton;
            MaterialButton editPhotoButton = ViewBindings.findChildViewById(rootView, id);
            if (editPhotoButton == null) {
                break missingId;
            }
            id = R.id.submitButton;
            MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }
            id = R.id.genderRadioGroup;
            // The group is required like every other view; a layout without it fails even if both
            // radio buttons exist.
            RadioGroup genderRadioGroup = ViewBindings.findChildViewById(rootView, id);
            if (genderRadioGroup == null) {
                break missingId;
            }
            id = R.id.locationResultLayout;
            LinearLayout locationResultLayout = ViewBindings.findChildViewById(rootView, id);
            if (locationResultLayout == null) {
                break missingId;
            }
            id = R.id.currentLocationButton;
            MaterialButton currentLocationButton = ViewBindings.findChildViewById(rootView, id);
            if (currentLocationButton == null) {
                break missingId;
            }
            id = R.id.userNameProgress;
            ProgressBar userNameProgress = ViewBindings.findChildViewById(rootView, id);
            if (userNameProgress == null) {
                break missingId;
            }
            id = R.id.userNameStatusIcon;
            ImageView userNameStatusIcon = ViewBindings.findChildViewById(rootView, id);
            if (userNameStatusIcon == null) {
                break missingId;
            }
            id = R.id.userNameHintText;
            TextView userNameHintText = ViewBindings.findChildViewById(rootView, id);
            if (userNameHintText == null) {
                break missingId;
            }
            id = R.id.fullNameEditText;
            EditText fullNameEditText = ViewBindings.findChildViewById(rootView, id);
            if (fullNameEditText == null) {
                break missingId;
            }
            id = R.id.userNameInputLayout;
            TextInputLayout userNameInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (userNameInputLayout == null) {
                break missingId;
            }
            id = R.id.bioEditText;
            EditText bioEditText = ViewBindings.findChildViewById(rootView, id);
            if (bioEditText == null) {
                break missingId;
            }
            id = R.id.maleRadioButton;
            RadioButton maleRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (maleRadioButton == null) {
                break missingId;
            }
            id = R.id.femaleRadioButton;
            RadioButton femaleRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (femaleRadioButton == null) {
                break missingId;
            }
            // This is the last lookup; if only this view is missing, the whole bind still fails.
            id = R.id.privacyPolicyText;
            TextView privacyPolicyText = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicyText == null) {
                break missingId;
            }
            // All 22 lookups succeeded. The root is cast last, so a root that is not a
            // LinearLayout fails with ClassCastException only after every child was found.
            return new ActivityEditProfileBinding((LinearLayout) rootView, toolbar, profileImage, locationProgress, locationEditText, errorView, userNameEditText, yearOfBirthEditText, locationRecyclerView, editPhotoButton, submitButton, genderRadioGroup, locationResultLayout, currentLocationButton, userNameProgress, userNameStatusIcon, userNameHintText, fullNameEditText, userNameInputLayout, bioEditText, maleRadioButton, femaleRadioButton, privacyPolicyText);
        }
        // Converts the numeric id into its package:type/entry resource name so the message names
        // the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
