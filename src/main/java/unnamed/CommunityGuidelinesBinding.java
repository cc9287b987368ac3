/*
 * Gives typed access to the toolbar and guidelines text of the community_guidelines layout. The
 * inflate overloads inflate the layout and pass the root to bind, which finds both views by id and
 * throws if either is missing.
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

/** Typed holder for the views of R.layout.community_guidelines, written the way the build would generate it. */
public final class CommunityGuidelinesBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;
  @NonNull
  public final noice.app.views.ToolbarView toolbar;
  @NonNull
  public final android.widget.TextView txtGuidelines;

  private CommunityGuidelinesBinding(@NonNull android.widget.LinearLayout rootView, @NonNull noice.app.views.ToolbarView toolbar, @NonNull android.widget.TextView txtGuidelines) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.txtGuidelines = txtGuidelines;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityGuidelinesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityGuidelinesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching below happens only when attachToParent is true, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.community_guidelines, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityGuidelinesBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block to the throw, with id still holding the missing
    // view's id.
    missingId: {
      id = R.id.toolbar;
      noice.app.views.ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.txtGuidelines;
      android.widget.TextView txtGuidelines = ViewBindings.findChildViewById(rootView, id);
      if (txtGuidelines == null) {
        break missingId;
      }
      // Reached only with both views found; the root must be a LinearLayout or the cast throws.
      return new CommunityGuidelinesBinding((android.widget.LinearLayout) rootView, toolbar, txtGuidelines);
    }
    // getResourceName gives the full name of the missing id, such as one ending in id/toolbar, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
