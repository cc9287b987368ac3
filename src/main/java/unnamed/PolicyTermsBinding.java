/*
 * Holds the views of the activity_policy_terms layout, whose root FrameLayout also serves as the
 * container. Both inflate overloads inflate the layout without attaching it, add it to the parent
 * only when asked, and then pass the root to bind, which casts it and builds the holder.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import noice.app.R;

public final class PolicyTermsBinding implements ScreenBinding {
  @NonNull public final FrameLayout root;

  @NonNull public final FrameLayout container;

  public PolicyTermsBinding(@NonNull FrameLayout root, @NonNull FrameLayout container) {
    this.root = root;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static PolicyTermsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params declared on the layout's root are not applied to the
    // inflated view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PolicyTermsBinding inflate(
      @NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so the inflater always receives false.
    View root = inflater.inflate(R.layout.activity_policy_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PolicyTermsBinding bind(@NonNull View rootView) {
    // A null root fails early with the message rootView; a root that is not a FrameLayout fails at
    // the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout container = (FrameLayout) rootView;

    // The root and the container are the same view object.
    return new PolicyTermsBinding((FrameLayout) rootView, container);
  }
}
