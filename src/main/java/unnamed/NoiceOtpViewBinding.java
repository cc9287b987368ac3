/*
 * Binds the OTP layout's four digit fields and error text. inflate loads the layout without
 * attaching it, adds it to the parent only on request, and then calls bind. bind looks up every
 * view by id and fails with the resource name of the first view it cannot find. The root must be a
 * LinearLayout because bind casts it.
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

/** Typed holder for the views of R.layout.noice_otp_view, written the way the build would generate it. */
public final class NoiceOtpViewBinding implements ViewBinding {
  /**
   * This is the layout's root view, returned by getRoot.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;
  @NonNull
  public final noice.app.views.otp.OTPEditText editText1;
  @NonNull
  public final noice.app.views.otp.OTPEditText editText2;
  @NonNull
  public final noice.app.views.otp.OTPEditText editText3;
  @NonNull
  public final noice.app.views.otp.OTPEditText editText4;
  @NonNull
  public final android.widget.TextView errorText;

  /**
   * The constructor is private, so instances come only from bind, after every view has been found.
   */
  private NoiceOtpViewBinding(@NonNull android.widget.LinearLayout rootView, @NonNull noice.app.views.otp.OTPEditText editText1, @NonNull noice.app.views.otp.OTPEditText editText2, @NonNull noice.app.views.otp.OTPEditText editText3, @NonNull noice.app.views.otp.OTPEditText editText4, @NonNull android.widget.TextView errorText) {
    this.rootView = rootView;
    this.editText1 = editText1;
    this.editText2 = editText2;
    this.editText3 = editText3;
    this.editText4 = editText4;
    this.errorText = errorText;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoiceOtpViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoiceOtpViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the root take its layout params from
    // parent and still returns the root itself. attachToParent set to true with a null parent
    // throws.
    View root = inflater.inflate(R.layout.noice_otp_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoiceOtpViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so when the search breaks out of the block, id names
    // the view that was missing.
    missingId: {
      id = R.id.editText1;
      noice.app.views.otp.OTPEditText editText1 = ViewBindings.findChildViewById(rootView, id);
      if (editText1 == null) {
        break missingId;
      }
      id = R.id.editText2;
      noice.app.views.otp.OTPEditText editText2 = ViewBindings.findChildViewById(rootView, id);
      if (editText2 == null) {
        break missingId;
      }
      id = R.id.editText3;
      noice.app.views.otp.OTPEditText editText3 = ViewBindings.findChildViewById(rootView, id);
      if (editText3 == null) {
        break missingId;
      }
      id = R.id.editText4;
      noice.app.views.otp.OTPEditText editText4 = ViewBindings.findChildViewById(rootView, id);
      if (editText4 == null) {
        break missingId;
      }
      id = R.id.errorText;
      android.widget.TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }
      // This cast throws ClassCastException if the root is not a LinearLayout.
      return new NoiceOtpViewBinding((android.widget.LinearLayout) rootView, editText1, editText2, editText3, editText4, errorText);
    }
    // getResourceName gives "package:id/name". For example, a missing editText3 yields "Missing
    // required view with ID: <package>:id/editText3".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
