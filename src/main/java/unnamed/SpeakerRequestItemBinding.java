/*
 * Holds typed references to the five child views of the speaker_request_item layout: two name
 * texts, a profile image, and the accept and deny texts. inflate always ends in bind, which finds
 * the views in a fixed order. If a view is missing, bind throws with the first missing id's
 * resource name. Otherwise it returns a binding whose root must be a LinearLayout.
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

/** Typed holder for the views of R.layout.speaker_request_item, written the way the build would generate it. */
public final class SpeakerRequestItemBinding implements ViewBinding {
  /**
   * Private, and reached only through getRoot, which returns it as a LinearLayout.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;
  @NonNull
  public final android.widget.TextView tvUserName;
  @NonNull
  public final android.widget.TextView tvDisplayName;
  @NonNull
  public final android.widget.ImageView ivProfile;
  @NonNull
  public final android.widget.TextView tvAccept;
  @NonNull
  public final android.widget.TextView tvDeny;

  /**
   * Private, so the only instances are the ones bind builds after checking every view for null.
   */
  private SpeakerRequestItemBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView tvUserName, @NonNull android.widget.TextView tvDisplayName, @NonNull android.widget.ImageView ivProfile, @NonNull android.widget.TextView tvAccept, @NonNull android.widget.TextView tvDeny) {
    this.rootView = rootView;
    this.tvUserName = tvUserName;
    this.tvDisplayName = tvDisplayName;
    this.ivProfile = ivProfile;
    this.tvAccept = tvAccept;
    this.tvDeny = tvDeny;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeakerRequestItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates standalone: no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpeakerRequestItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, so bind gets the layout's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.speaker_request_item, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpeakerRequestItemBinding bind(@NonNull View rootView) {
    // Set before each lookup, so the error path after the block knows which view was absent.
    int id;
    // A break from any check below jumps past the return to the exception.
    missingId: {
      id = R.id.tvUserName;
      android.widget.TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }
      id = R.id.tvDisplayName;
      android.widget.TextView tvDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayName == null) {
        break missingId;
      }
      id = R.id.ivProfile;
      android.widget.ImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }
      id = R.id.tvAccept;
      android.widget.TextView tvAccept = ViewBindings.findChildViewById(rootView, id);
      if (tvAccept == null) {
        break missingId;
      }
      id = R.id.tvDeny;
      android.widget.TextView tvDeny = ViewBindings.findChildViewById(rootView, id);
      if (tvDeny == null) {
        break missingId;
      }
      // All five views were found; the cast throws if the layout's root is not a LinearLayout.
      return new SpeakerRequestItemBinding((android.widget.LinearLayout) rootView, tvUserName, tvDisplayName, ivProfile, tvAccept, tvDeny);
    }
    // For example, if tvAccept is the first view missing, the three lookups before it succeeded,
    // id still holds tvAccept's id, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
