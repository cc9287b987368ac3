/*
 * View binding for the notification fragment layout. inflate builds the view tree, and bind looks
 * up six required child views by ID and wraps them with the root in an immutable holder. If any
 * child is missing, bind throws a NullPointerException naming the first missing ID's resource
 * name, so no partial binding is returned.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import noice.app.R;
import noice.app.views.ErrorView;
import noice.app.views.ToolbarView;

public final class NotificationFragmentBinding implements ScreenBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final ErrorView errorView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final RecyclerView notificationRecycler;

  @NonNull
  public final ToolbarView toolbar;

  @NonNull
  public final TextView textView;

  public NotificationFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout emptyLayout, @NonNull ErrorView errorView,
      @NonNull ImageView iconView, @NonNull RecyclerView notificationRecycler,
      @NonNull ToolbarView toolbar, @NonNull TextView textView) {
    this.root = rootView;
    this.emptyLayout = emptyLayout;
    this.errorView = errorView;
    this.iconView = iconView;
    this.notificationRecycler = notificationRecycler;
    this.toolbar = toolbar;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static NotificationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own root and not the
    // parent, and bind needs that root.
    View root = inflater.inflate(R.layout.notification_fragment, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the view that was missing.
    // The lookups run in order: emptyView, errorView, iv, notificationRecycler, toolbar, tv. For
    // example, if the recycler is absent, id still holds R.id.notificationRecycler at the break.
    missingId: {
      // The emptyLayout field is bound to the emptyView ID.
      id = R.id.emptyView;
      ConstraintLayout emptyLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.emptyView);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.errorView;
      ErrorView errorView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.errorView);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iconView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.iv);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.notificationRecycler;
      RecyclerView notificationRecycler = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.notificationRecycler);
      if (notificationRecycler == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView textView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.tv);
      if (textView == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new NotificationFragmentBinding((ConstraintLayout) rootView, emptyLayout, errorView,
          iconView, notificationRecycler, toolbar, textView);
    }
    // getResourceName turns the numeric ID into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
