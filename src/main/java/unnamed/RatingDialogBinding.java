/*
 * Wraps the rating_dialog layout, a LinearLayout with two Material buttons, btnLater and btnRate,
 * in typed fields. inflate builds the tree and optionally attaches it, and bind checks that both
 * buttons exist before constructing the binding. A missing button ends in a NullPointerException
 * naming its resource.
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

/** Typed holder for the views of R.layout.rating_dialog, written the way the build would generate it. */
public final class RatingDialogBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout, and the only value getRoot returns.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;
  @NonNull
  public final com.google.android.material.button.MaterialButton btnLater;
  @NonNull
  public final com.google.android.material.button.MaterialButton btnRate;

  private RatingDialogBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.google.android.material.button.MaterialButton btnLater, @NonNull com.google.android.material.button.MaterialButton btnRate) {
    this.rootView = rootView;
    this.btnLater = btnLater;
    this.btnRate = btnRate;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatingDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent makes addView below throw; false keeps the view
    // detached but still sized with the parent's layout params.
    View root = inflater.inflate(R.layout.rating_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingDialogBinding bind(@NonNull View rootView) {
    int id;
    // btnLater is checked before btnRate, so a layout missing both reports btnLater; id always
    // holds the ID of the lookup that just ran.
    missingId: {
      id = R.id.btnLater;
      com.google.android.material.button.MaterialButton btnLater = ViewBindings.findChildViewById(rootView, id);
      if (btnLater == null) {
        break missingId;
      }
      id = R.id.btnRate;
      com.google.android.material.button.MaterialButton btnRate = ViewBindings.findChildViewById(rootView, id);
      if (btnRate == null) {
        break missingId;
      }
      // Reached only when both buttons were found, so neither public field can be null.
      return new RatingDialogBinding((android.widget.LinearLayout) rootView, btnLater, btnRate);
    }
    // The failing ID is resolved to its resource name through the root's resources, so the message
    // names the view rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
