/*
 * Holds direct references to the root and the seven child views of the toolbar_view layout, so
 * callers reach them without their own lookups. Both inflate overloads build the view tree from
 * the layout and pass its root to bind. bind finds each child by id and builds the holder only
 * once all seven are found. A missing child stops the lookups and ends in an exception that names
 * its resource id, so a layout edit that drops or renames one of these ids fails at bind time.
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

/** Typed holder for the views of R.layout.toolbar_view, written the way the build would generate it. */
public final class ToolbarViewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; typed LinearLayout because bind casts the root
   * to that class.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;
  @NonNull
  public final android.widget.TextView title;
  @NonNull
  public final android.widget.FrameLayout toolbarLayout;
  @NonNull
  public final android.widget.ImageView searchIcon;
  @NonNull
  public final android.widget.ImageView rightIcon;
  @NonNull
  public final android.widget.TextView rightText;
  @NonNull
  public final com.google.android.material.button.MaterialButton secondaryButton;
  @NonNull
  public final android.widget.ImageView backIcon;

  private ToolbarViewBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView title, @NonNull android.widget.FrameLayout toolbarLayout, @NonNull android.widget.ImageView searchIcon, @NonNull android.widget.ImageView rightIcon, @NonNull android.widget.TextView rightText, @NonNull com.google.android.material.button.MaterialButton secondaryButton, @NonNull android.widget.ImageView backIcon) {
    this.rootView = rootView;
    this.title = title;
    this.toolbarLayout = toolbarLayout;
    this.searchIcon = searchIcon;
    this.rightIcon = rightIcon;
    this.rightText = rightText;
    this.secondaryButton = secondaryButton;
    this.backIcon = backIcon;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the inflated root gets no layout params from a parent and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false here, so the inflater returns the layout's own root
    // rather than parent, while parent can still supply layout params; the explicit addView below
    // does the attaching.
    View root = inflater.inflate(R.layout.toolbar_view, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; the one-argument overload passes
      // false, so its null parent is never touched.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarViewBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the id of the view that was not found.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw below; the block's last
    // statement returns, so the throw runs only after a break.
    missingId: {
      id = R.id.title;
      // The generic result is cast to the declared type at this call, so a view of another class
      // under this id fails with ClassCastException.
      android.widget.TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.toolbarLayout;
      android.widget.FrameLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      id = R.id.searchIcon;
      android.widget.ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }
      id = R.id.rightIcon;
      android.widget.ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }
      id = R.id.rightText;
      android.widget.TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }
      id = R.id.secondaryButton;
      com.google.android.material.button.MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }
      id = R.id.backIcon;
      android.widget.ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }
      // Requires the layout's root to be a LinearLayout; any other root class throws
      // ClassCastException here.
      return new ToolbarViewBinding((android.widget.LinearLayout) rootView, title, toolbarLayout, searchIcon, rightIcon, rightText, secondaryButton, backIcon);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
