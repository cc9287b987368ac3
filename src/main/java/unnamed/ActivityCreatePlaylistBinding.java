/*
 * Gives typed access to the views of the activity_create_playlist layout under a ConstraintLayout
 * root. Those views are a toolbar, an error view, two image views with a card, two text input
 * layouts with their edit texts, two switches, two text views and a pick-image button. inflate
 * passes the root to bind, which looks up fourteen views by id in declaration order and returns
 * the binding only when all are present. Any missing id stops binding with a NullPointerException
 * naming that id's resource name, so a layout change that drops or renames one of these ids makes
 * bind throw for every caller.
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

/** Typed holder for the views of R.layout.activity_create_playlist, written the way the build would generate it. */
public final class ActivityCreatePlaylistBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;
  @NonNull
  public final noice.app.views.ToolbarView toolbar;
  @NonNull
  public final noice.app.views.ErrorView errorView;
  @NonNull
  public final androidx.cardview.widget.CardView imageLayout;
  /**
   * inputLayout with playListName, and titleLayout with titleInput, are two separate field pairs;
   * bind requires all four ids in the layout.
   */
  @NonNull
  public final com.google.android.material.textfield.TextInputLayout inputLayout;
  @NonNull
  public final com.google.android.material.textfield.TextInputEditText playListName;
  @NonNull
  public final android.widget.ImageView playlistImage;
  /**
   * privacy and publicSwitch are both required switches; having only one of them is not enough for
   * bind.
   */
  @NonNull
  public final com.google.android.material.switchmaterial.SwitchMaterial privacy;
  @NonNull
  public final android.widget.TextView submitButton;
  @NonNull
  public final android.widget.TextView uploadPicBtn;
  @NonNull
  public final android.widget.ImageView coverImage;
  @NonNull
  public final com.google.android.material.button.MaterialButton pickImageButton;
  @NonNull
  public final android.widget.EditText titleInput;
  @NonNull
  public final com.google.android.material.textfield.TextInputLayout titleLayout;
  @NonNull
  public final com.google.android.material.switchmaterial.SwitchMaterial publicSwitch;

  /**
   * Receives views that bind has already checked, so each of the fourteen fields is non-null once
   * built.
   */
  private ActivityCreatePlaylistBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull noice.app.views.ToolbarView toolbar, @NonNull noice.app.views.ErrorView errorView, @NonNull androidx.cardview.widget.CardView imageLayout, @NonNull com.google.android.material.textfield.TextInputLayout inputLayout, @NonNull com.google.android.material.textfield.TextInputEditText playListName, @NonNull android.widget.ImageView playlistImage, @NonNull com.google.android.material.switchmaterial.SwitchMaterial privacy, @NonNull android.widget.TextView submitButton, @NonNull android.widget.TextView uploadPicBtn, @NonNull android.widget.ImageView coverImage, @NonNull com.google.android.material.button.MaterialButton pickImageButton, @NonNull android.widget.EditText titleInput, @NonNull com.google.android.material.textfield.TextInputLayout titleLayout, @NonNull com.google.android.material.switchmaterial.SwitchMaterial publicSwitch) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.errorView = errorView;
    this.imageLayout = imageLayout;
    this.inputLayout = inputLayout;
    this.playListName = playListName;
    this.playlistImage = playlistImage;
    this.privacy = privacy;
    this.submitButton = submitButton;
    this.uploadPicBtn = uploadPicBtn;
    this.coverImage = coverImage;
    this.pickImageButton = pickImageButton;
    this.titleInput = titleInput;
    this.titleLayout = titleLayout;
    this.publicSwitch = publicSwitch;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    // Returns the ConstraintLayout root that holds every bound view.
    return rootView;
  }

  @NonNull
  public static ActivityCreatePlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root is returned detached, without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreatePlaylistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; the explicit addView below does the
    // attaching.
    View root = inflater.inflate(R.layout.activity_create_playlist, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreatePlaylistBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so that, after a break, the error path names the view
    // that was missing.
    int id;
    // Breaking out of this labeled block skips the return and goes straight to the throw below.
    missingId: {
      id = R.id.toolbar;
      noice.app.views.ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.errorView;
      noice.app.views.ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      // Lookups run in field order and stop at the first miss: with imageLayout and coverImage
      // both absent, the message names imageLayout.
      id = R.id.imageLayout;
      androidx.cardview.widget.CardView imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }
      id = R.id.inputLayout;
      com.google.android.material.textfield.TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }
      id = R.id.playListName;
      com.google.android.material.textfield.TextInputEditText playListName = ViewBindings.findChildViewById(rootView, id);
      if (playListName == null) {
        break missingId;
      }
      id = R.id.playlistImage;
      android.widget.ImageView playlistImage = ViewBindings.findChildViewById(rootView, id);
      if (playlistImage == null) {
        break missingId;
      }
      id = R.id.privacy;
      com.google.android.material.switchmaterial.SwitchMaterial privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }
      id = R.id.submitButton;
      android.widget.TextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }
      id = R.id.uploadPicBtn;
      android.widget.TextView uploadPicBtn = ViewBindings.findChildViewById(rootView, id);
      if (uploadPicBtn == null) {
        break missingId;
      }
      id = R.id.coverImage;
      android.widget.ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }
      id = R.id.pickImageButton;
      com.google.android.material.button.MaterialButton pickImageButton = ViewBindings.findChildViewById(rootView, id);
      if (pickImageButton == null) {
        break missingId;
      }
      id = R.id.titleInput;
      android.widget.EditText titleInput = ViewBindings.findChildViewById(rootView, id);
      if (titleInput == null) {
        break missingId;
      }
      id = R.id.titleLayout;
      com.google.android.material.textfield.TextInputLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      id = R.id.publicSwitch;
      com.google.android.material.switchmaterial.SwitchMaterial publicSwitch = ViewBindings.findChildViewById(rootView, id);
      if (publicSwitch == null) {
        break missingId;
      }
      // Reached only when all fourteen views were found; the root must be a ConstraintLayout or
      // the cast throws ClassCastException.
      return new ActivityCreatePlaylistBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, toolbar, errorView, imageLayout, inputLayout, playListName, playlistImage, privacy, submitButton, uploadPicBtn, coverImage, pickImageButton, titleInput, titleLayout, publicSwitch);
    }
    // getResourceName turns the numeric id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends binding at once instead of leaving a null field behind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
