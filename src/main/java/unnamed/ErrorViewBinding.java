/*
 * Holds typed references to the views of the error_view layout, so callers can reach the
 * no-internet, error and loading panels and their buttons without looking them up. inflate creates
 * the layout and passes its root to bind. bind finds each required child by id, in field order,
 * and calls the private constructor only once all of them are found. As a result, every public
 * field of an instance is non-null.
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

/** Typed holder for the views of R.layout.error_view, written the way the build would generate it. */
public final class ErrorViewBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the view passed to bind, while rootLayout is a child found inside
   * it by id.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;
  @NonNull
  public final android.widget.LinearLayout rootLayout;
  @NonNull
  public final android.widget.LinearLayout noInternetLayout;
  @NonNull
  public final android.widget.LinearLayout errorLayout;
  @NonNull
  public final com.google.android.material.button.MaterialButton backToHomeButton;
  @NonNull
  public final android.widget.LinearLayout loadingView;
  @NonNull
  public final android.widget.FrameLayout customViewContainer;
  @NonNull
  public final com.google.android.material.button.MaterialButton openDownloadsButton;
  @NonNull
  public final android.widget.TextView errorMessageText;
  @NonNull
  public final com.google.android.material.button.MaterialButton tryAgainButton;
  @NonNull
  public final com.google.android.material.button.MaterialButton returnButton;

  /**
   * Only bind calls this constructor, after every lookup has succeeded.
   */
  private ErrorViewBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.LinearLayout rootLayout, @NonNull android.widget.LinearLayout noInternetLayout, @NonNull android.widget.LinearLayout errorLayout, @NonNull com.google.android.material.button.MaterialButton backToHomeButton, @NonNull android.widget.LinearLayout loadingView, @NonNull android.widget.FrameLayout customViewContainer, @NonNull com.google.android.material.button.MaterialButton openDownloadsButton, @NonNull android.widget.TextView errorMessageText, @NonNull com.google.android.material.button.MaterialButton tryAgainButton, @NonNull com.google.android.material.button.MaterialButton returnButton) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.noInternetLayout = noInternetLayout;
    this.errorLayout = errorLayout;
    this.backToHomeButton = backToHomeButton;
    this.loadingView = loadingView;
    this.customViewContainer = customViewContainer;
    this.openDownloadsButton = openDownloadsButton;
    this.errorMessageText = errorMessageText;
    this.tryAgainButton = tryAgainButton;
    this.returnButton = returnButton;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The new view is inflated without a parent and is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which bind
    // needs; attaching is done separately below.
    View root = inflater.inflate(R.layout.error_view, parent, false);
    // The caller must supply a non-null parent when asking for attachment.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorViewBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // Any lookup that returns null breaks out of this block to the exception below, skipping the
    // constructor.
    missingId: {
      id = R.id.rootLayout;
      android.widget.LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }
      id = R.id.noInternetLayout;
      android.widget.LinearLayout noInternetLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLayout == null) {
        break missingId;
      }
      id = R.id.errorLayout;
      android.widget.LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }
      id = R.id.backToHomeButton;
      com.google.android.material.button.MaterialButton backToHomeButton = ViewBindings.findChildViewById(rootView, id);
      if (backToHomeButton == null) {
        break missingId;
      }
      id = R.id.loadingView;
      android.widget.LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      id = R.id.customViewContainer;
      android.widget.FrameLayout customViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (customViewContainer == null) {
        break missingId;
      }
      id = R.id.openDownloadsButton;
      com.google.android.material.button.MaterialButton openDownloadsButton = ViewBindings.findChildViewById(rootView, id);
      if (openDownloadsButton == null) {
        break missingId;
      }
      id = R.id.errorMessageText;
      android.widget.TextView errorMessageText = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageText == null) {
        break missingId;
      }
      id = R.id.tryAgainButton;
      com.google.android.material.button.MaterialButton tryAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainButton == null) {
        break missingId;
      }
      id = R.id.returnButton;
      com.google.android.material.button.MaterialButton returnButton = ViewBindings.findChildViewById(rootView, id);
      if (returnButton == null) {
        break missingId;
      }
      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ErrorViewBinding((android.widget.LinearLayout) rootView, rootLayout, noInternetLayout, errorLayout, backToHomeButton, loadingView, customViewContainer, openDownloadsButton, errorMessageText, tryAgainButton, returnButton);
    }
    // For example, if tryAgainButton is absent, id still holds its id, and the exception message
    // gives that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
