/*
 * Wraps the inflated fragment_theme_page layout, rooted in a FrameLayout, with typed fields for
 * its toolbar view, a recycler and an error view. The inflate overloads create the tree and call
 * bind. bind looks up the three children in that order and throws naming the first one missing, or
 * passes all three to the private constructor.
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

/** Typed holder for the views of R.layout.fragment_theme_page, written the way the build would generate it. */
public final class FragmentThemePageBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;
  @NonNull
  public final noice.app.views.ToolbarView toolbarView;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerThemedPages;
  @NonNull
  public final noice.app.views.ErrorView errorView;

  /**
   * Only bind calls this, so every field of an instance refers to a view that was found.
   */
  private FragmentThemePageBinding(@NonNull android.widget.FrameLayout rootView, @NonNull noice.app.views.ToolbarView toolbarView, @NonNull androidx.recyclerview.widget.RecyclerView recyclerThemedPages, @NonNull noice.app.views.ErrorView errorView) {
    this.rootView = rootView;
    this.toolbarView = toolbarView;
    this.recyclerThemedPages = recyclerThemedPages;
    this.errorView = errorView;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThemePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThemePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only supplies layout parameters. The optional attach
    // below needs a non-null parent and happens before bind can throw.
    View root = inflater.inflate(R.layout.fragment_theme_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThemePageBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so any break leaves it naming the missing view and jumps past
    // the return to the shared throw.
    missingId: {
      id = R.id.toolbarView;
      noice.app.views.ToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }
      id = R.id.recyclerThemedPages;
      androidx.recyclerview.widget.RecyclerView recyclerThemedPages = ViewBindings.findChildViewById(rootView, id);
      if (recyclerThemedPages == null) {
        break missingId;
      }
      id = R.id.errorView;
      noice.app.views.ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the layout's top element is not a FrameLayout.
      return new FragmentThemePageBinding((android.widget.FrameLayout) rootView, toolbarView, recyclerThemedPages, errorView);
    }
    // Turns the failing numeric id into its resource name, which the NullPointerException message
    // appends to its fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
