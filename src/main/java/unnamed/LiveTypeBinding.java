/*
 * Binds the three id-bearing views of R.layout.live_type to final fields over a LinearLayout root.
 * Both inflate overloads end in bind, the one place views are looked up. bind throws on the first
 * id it cannot find, so any binding that exists holds every view.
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

/** Typed holder for the views of R.layout.live_type, written the way the build would generate it. */
public final class LiveTypeBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;
  @NonNull
  public final noice.app.views.ToolbarView toolbar;
  @NonNull
  public final com.google.android.material.switchmaterial.SwitchMaterial privateSwitch;
  @NonNull
  public final com.google.android.material.switchmaterial.SwitchMaterial ticketedSwitch;

  /**
   * Private, so instances come only from bind after each view has been checked non-null.
   */
  private LiveTypeBinding(@NonNull android.widget.LinearLayout rootView, @NonNull noice.app.views.ToolbarView toolbar,
      @NonNull com.google.android.material.switchmaterial.SwitchMaterial privateSwitch,
      @NonNull com.google.android.material.switchmaterial.SwitchMaterial ticketedSwitch) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.privateSwitch = privateSwitch;
    this.ticketedSwitch = ticketedSwitch;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root take layout params from it, while false defers attaching;
    // attachToParent with a null parent then throws in addView.
    View root = inflater.inflate(R.layout.live_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveTypeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the missing view: with toolbar found
    // but privateSwitch absent, the message ends in the resource name of privateSwitch.
    missingId: {
      id = R.id.toolbar;
      noice.app.views.ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.privateSwitch;
      com.google.android.material.switchmaterial.SwitchMaterial privateSwitch = ViewBindings.findChildViewById(rootView, id);
      if (privateSwitch == null) {
        break missingId;
      }
      id = R.id.ticketedSwitch;
      com.google.android.material.switchmaterial.SwitchMaterial ticketedSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ticketedSwitch == null) {
        break missingId;
      }
      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new LiveTypeBinding((android.widget.LinearLayout) rootView, toolbar, privateSwitch, ticketedSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
