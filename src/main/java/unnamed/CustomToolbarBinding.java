/*
 * Keeps typed references to the toolbar's views, so callers reach each tab, button and title
 * without their own findViewById calls. Both inflate overloads build the view tree from
 * R.layout.custom_toolbar and pass it to bind, which checks each required child in turn and fails
 * with the missing view's resource name. The root must be a LinearLayout, and toolbarRoot is a
 * separate FrameLayout found inside it.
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

/** Typed holder for the views of R.layout.custom_toolbar, written the way the build would generate it. */
public final class CustomToolbarBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;
  @NonNull
  public final android.widget.TextView videoTab;
  @NonNull
  public final android.widget.TextView audioTab;
  @NonNull
  public final com.google.android.material.button.MaterialButton backButton;
  @NonNull
  public final android.widget.TextView titleText;
  @NonNull
  public final android.widget.TextView videoTitle;
  @NonNull
  public final com.google.android.material.button.MaterialButton threeDotButton;
  @NonNull
  public final android.widget.FrameLayout toolbarRoot;

  /**
   * Private: instances come only from bind, after every view has been found non-null.
   */
  private CustomToolbarBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView videoTab, @NonNull android.widget.TextView audioTab, @NonNull com.google.android.material.button.MaterialButton backButton, @NonNull android.widget.TextView titleText, @NonNull android.widget.TextView videoTitle, @NonNull com.google.android.material.button.MaterialButton threeDotButton, @NonNull android.widget.FrameLayout toolbarRoot) {
    this.rootView = rootView;
    this.videoTab = videoTab;
    this.audioTab = audioTab;
    this.backButton = backButton;
    this.titleText = titleText;
    this.videoTitle = videoTitle;
    this.threeDotButton = threeDotButton;
    this.toolbarRoot = toolbarRoot;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the result is detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when asked to, because inflating with attach set returns the
    // parent rather than the layout's own root, and bind needs that root; the attach happens on
    // the next lines.
    View root = inflater.inflate(R.layout.custom_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so the break on the first failed lookup leaves
    // id naming that view; e.g. a layout without backButton reaches the throw with id =
    // R.id.backButton.
    missingId: {
      id = R.id.videoTab;
      android.widget.TextView videoTab = ViewBindings.findChildViewById(rootView, id);
      if (videoTab == null) {
        break missingId;
      }
      id = R.id.audioTab;
      android.widget.TextView audioTab = ViewBindings.findChildViewById(rootView, id);
      if (audioTab == null) {
        break missingId;
      }
      id = R.id.backButton;
      com.google.android.material.button.MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      id = R.id.titleText;
      android.widget.TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.videoTitle;
      android.widget.TextView videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }
      id = R.id.threeDotButton;
      com.google.android.material.button.MaterialButton threeDotButton = ViewBindings.findChildViewById(rootView, id);
      if (threeDotButton == null) {
        break missingId;
      }
      id = R.id.toolbarRoot;
      android.widget.FrameLayout toolbarRoot = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRoot == null) {
        break missingId;
      }
      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // given root is not a LinearLayout.
      return new CustomToolbarBinding((android.widget.LinearLayout) rootView, videoTab, audioTab, backButton, titleText, videoTitle, threeDotButton, toolbarRoot);
    }
    // Turns the numeric id into its "package:type/entry" name, so the message says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
