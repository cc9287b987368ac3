/*
 * Holds a ConstraintLayout root with a toolbar, an error view and a WebView, and takes part in the
 * data-binding runtime without binding any expressions. Two paths create it. The static inflate
 * and bind methods check each child by id and throw on the first one missing. The public
 * two-argument constructor looks the children up itself and passes the results straight on. Both
 * paths reach the private constructor, which registers the binding on its root. The overridden
 * runtime hooks do nothing, so no later call changes a view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import noice.app.R;

/** Typed holder for the views of R.layout.activity_in_app_browser, written the way the build would generate it; a data binding, since the layout is one (DataBinderMapperImpl builds it), with no expressions. */
public final class ActivityInAppBrowserBinding extends ViewDataBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;
  @NonNull
  public final noice.app.views.ToolbarView toolbar;
  @NonNull
  public final noice.app.views.ErrorView errorView;
  @NonNull
  public final android.webkit.WebView webView;

  private ActivityInAppBrowserBinding(@Nullable DataBindingComponent component, @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull noice.app.views.ToolbarView toolbar, @NonNull noice.app.views.ErrorView errorView, @NonNull android.webkit.WebView webView) {
    // Zero local fields, since there is nothing observable for the runtime to watch.
    super(component, rootView, 0);
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.errorView = errorView;
    this.webView = webView;
    // Clears any tag the inflated layout left on the root, then setRootTag stores this binding on
    // the root so the runtime can find it from the view.
    rootView.setTag(null);
    setRootTag(rootView);
  }

  /** The form DataBinderMapperImpl calls for the layout's tagged root. */
  public ActivityInAppBrowserBinding(@Nullable DataBindingComponent component, @NonNull View root) {
    // No presence check happens on this path. A child the layout lacks is passed on as null, and
    // the cast expects a ConstraintLayout root.
    this(component, (androidx.constraintlayout.widget.ConstraintLayout) root, ViewBindings.findChildViewById(root, R.id.toolbar),
        ViewBindings.findChildViewById(root, R.id.errorView), ViewBindings.findChildViewById(root, R.id.webView));
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout has no variables, so every id is refused, and false tells the caller nothing was
    // set.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Empty because there are no expressions, so running pending bindings leaves every view as
   * inflated.
   */
  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    // Always reports nothing pending, consistent with the empty executeBindings and invalidateAll.
    return false;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInAppBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInAppBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only. With attachToParent true, parent must be non-null
    // because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_in_app_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInAppBrowserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      noice.app.views.ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.errorView;
      noice.app.views.ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      id = R.id.webView;
      android.webkit.WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }
      // Uses a null component, unlike the public constructor, which receives whatever component
      // its caller supplies.
      return new ActivityInAppBrowserBinding(null, (androidx.constraintlayout.widget.ConstraintLayout) rootView, toolbar, errorView, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
