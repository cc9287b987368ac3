/*
 * Wraps the inflated fragment_search_page layout, whose root is a FrameLayout, with typed fields
 * for seven child views. bind looks them up by id in declaration order, from backButton to
 * errorView. It either returns a filled instance or throws naming the first view missing. Both
 * inflate overloads end in bind, and getRoot returns the root that was passed in.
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

/** Typed holder for the views of R.layout.fragment_search_page, written the way the build would generate it. */
public final class FragmentSearchPageBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;
  @NonNull
  public final android.widget.ImageView backButton;
  @NonNull
  public final android.widget.EditText searchInput;
  @NonNull
  public final android.widget.LinearLayout recentHeader;
  @NonNull
  public final android.widget.TextView recentTitle;
  /**
   * Typed as a TextView, not a Button, so the layout element with this id must be a TextView or a
   * subclass.
   */
  @NonNull
  public final android.widget.TextView clearAllButton;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView resultRecycler;
  @NonNull
  public final noice.app.views.ErrorView errorView;

  /**
   * Reached only from bind, so a constructed instance has no null fields.
   */
  private FragmentSearchPageBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.ImageView backButton, @NonNull android.widget.EditText searchInput, @NonNull android.widget.LinearLayout recentHeader, @NonNull android.widget.TextView recentTitle, @NonNull android.widget.TextView clearAllButton, @NonNull androidx.recyclerview.widget.RecyclerView resultRecycler, @NonNull noice.app.views.ErrorView errorView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.searchInput = searchInput;
    this.recentHeader = recentHeader;
    this.recentTitle = recentTitle;
    this.clearAllButton = clearAllButton;
    this.resultRecycler = resultRecycler;
    this.errorView = errorView;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only lends layout parameters. The optional attach
    // below needs a non-null parent, and it happens before bind can throw.
    View root = inflater.inflate(R.layout.fragment_search_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchPageBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the view not found,
    // skipping the remaining lookups and the return.
    missingId: {
      id = R.id.backButton;
      android.widget.ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      id = R.id.searchInput;
      android.widget.EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }
      id = R.id.recentHeader;
      android.widget.LinearLayout recentHeader = ViewBindings.findChildViewById(rootView, id);
      if (recentHeader == null) {
        break missingId;
      }
      id = R.id.recentTitle;
      android.widget.TextView recentTitle = ViewBindings.findChildViewById(rootView, id);
      if (recentTitle == null) {
        break missingId;
      }
      id = R.id.clearAllButton;
      android.widget.TextView clearAllButton = ViewBindings.findChildViewById(rootView, id);
      if (clearAllButton == null) {
        break missingId;
      }
      // The result list and the error view are both required, so a layout holding only one of them
      // fails here or at the next check.
      id = R.id.resultRecycler;
      androidx.recyclerview.widget.RecyclerView resultRecycler = ViewBindings.findChildViewById(rootView, id);
      if (resultRecycler == null) {
        break missingId;
      }
      id = R.id.errorView;
      noice.app.views.ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the layout's top element is not a FrameLayout.
      return new FragmentSearchPageBinding((android.widget.FrameLayout) rootView, backButton, searchInput, recentHeader, recentTitle, clearAllButton, resultRecycler, errorView);
    }
    // Looks up the full resource name of the failing id so the exception below can name it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
