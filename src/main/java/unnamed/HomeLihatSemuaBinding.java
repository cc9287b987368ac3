/*
 * Ties the three views of the home_lihat_semua layout to typed fields: a toolbar, a list and an
 * error view. Both inflate overloads end in bind. bind looks each id up under the root in a fixed
 * order and either builds the binding or throws, naming the first id it could not find.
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

/** Typed holder for the views of R.layout.home_lihat_semua, written the way the build would generate it. */
public final class HomeLihatSemuaBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;
  @NonNull
  public final noice.app.views.ToolbarView toolbar;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recycler;
  @NonNull
  public final noice.app.views.ErrorView loader;

  private HomeLihatSemuaBinding(@NonNull android.widget.LinearLayout rootView, @NonNull noice.app.views.ToolbarView toolbar, @NonNull androidx.recyclerview.widget.RecyclerView recycler, @NonNull noice.app.views.ErrorView loader) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.recycler = recycler;
    this.loader = loader;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeLihatSemuaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeLihatSemuaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so the returned root is the inflated layout and not
    // the parent. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.home_lihat_semua, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeLihatSemuaBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding the id that failed. For
    // example, a missing list leaves R.id.recycler, and the message names it.
    missingId: {
      id = R.id.toolbar;
      noice.app.views.ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.recycler;
      androidx.recyclerview.widget.RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }
      id = R.id.loader;
      noice.app.views.ErrorView loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // The cast requires the layout's root to be a LinearLayout.
      return new HomeLihatSemuaBinding((android.widget.LinearLayout) rootView, toolbar, recycler, loader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
