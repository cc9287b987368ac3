/*
 * Binds the PIN chat screen's layout to typed view fields. inflate inflates
 * R.layout.activity_pin_chat and passes the root to bind, which looks up eight child views by ID
 * in a fixed order and builds the binding from them. The first missing ID stops the lookup, and a
 * NullPointerException names its resource name, so a binding returned by bind never holds a null
 * view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import noice.app.R;
import noice.app.views.ErrorView;

public final class ActivityPinChatBinding implements ScreenBinding {
  /**
   * The layout root, returned by getRoot and cast from the view given to bind.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextInputLayout edtLayoutPin;

  @NonNull
  public final TextInputEditText edtPin;

  @NonNull
  public final ErrorView errorView;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final TextView textErrorPin;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final MaterialTextView txtToolbarTitle;

  public ActivityPinChatBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull TextInputLayout edtLayoutPin, @NonNull TextInputEditText edtPin,
      @NonNull ErrorView errorView, @NonNull MaterialButton submitButton,
      @NonNull TextView textErrorPin, @NonNull Toolbar toolBar,
      @NonNull MaterialTextView txtToolbarTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.edtLayoutPin = edtLayoutPin;
    this.edtPin = edtPin;
    this.errorView = errorView;
    this.submitButton = submitButton;
    this.textErrorPin = textErrorPin;
    this.toolBar = toolBar;
    this.txtToolbarTitle = txtToolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPinChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout params declared on the root in XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPinChatBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passes false and adds the root by hand, so parent still supplies layout params when the root
    // is not attached; attachToParent true with a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_pin_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPinChatBinding bind(@NonNull View rootView) {
    // Holds the ID tried last, so after a break it names the view that was not found.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping construction and reaching the
    // throw.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.edtLayoutPin;
      TextInputLayout edtLayoutPin = ViewBindings.findChildViewById(rootView, id);
      if (edtLayoutPin == null) {
        break missingId;
      }

      id = R.id.edtPin;
      TextInputEditText edtPin = ViewBindings.findChildViewById(rootView, id);
      if (edtPin == null) {
        break missingId;
      }

      id = R.id.errorView;
      ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.submitButton;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.textErrorPin;
      TextView textErrorPin = ViewBindings.findChildViewById(rootView, id);
      if (textErrorPin == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.txtToolbarTitle;
      MaterialTextView txtToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtToolbarTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityPinChatBinding((ConstraintLayout) rootView, divider, edtLayoutPin,
          edtPin, errorView, submitButton, textErrorPin, toolBar, txtToolbarTitle);
    }
    // Example: if edtPin is absent, id is still R.id.edtPin and the message ends with its full
    // resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
