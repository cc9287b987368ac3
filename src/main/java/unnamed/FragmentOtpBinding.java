/*
 * Binds the fragment_otp layout, holding its LinearLayout root and eight required child views: an
 * ErrorView, a NoiceOtpView, a nested LinearLayout, three MaterialButtons and two TextViews. bind
 * looks up each id beneath the root in declaration order and builds the holder only after all
 * eight are found. Otherwise a NullPointerException names the first id it could not find. Both
 * inflate overloads inflate the layout and hand its root to bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;
import noice.app.views.ErrorView;
import noice.app.views.otp.NoiceOtpView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import noice.app.R;

/**
 * View binding of layout/fragment_otp.xml.
 */
public final class FragmentOtpBinding implements ScreenBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ErrorView errorView;

    @NonNull
    public final NoiceOtpView otpInput;

    @NonNull
    public final LinearLayout retryLayout;

    @NonNull
    public final MaterialButton resendButton;

    @NonNull
    public final TextView timerText;

    @NonNull
    public final TextView phoneText;

    @NonNull
    public final MaterialButton verifyButton;

    @NonNull
    public final MaterialButton changeNumberButton;

    private FragmentOtpBinding(@NonNull LinearLayout rootView, @NonNull ErrorView errorView, @NonNull NoiceOtpView otpInput, @NonNull LinearLayout retryLayout, @NonNull MaterialButton resendButton, @NonNull TextView timerText, @NonNull TextView phoneText, @NonNull MaterialButton verifyButton, @NonNull MaterialButton changeNumberButton) {
        this.rootView = rootView;
        this.errorView = errorView;
        this.otpInput = otpInput;
        this.retryLayout = retryLayout;
        this.resendButton = resendButton;
        this.timerText = timerText;
        this.phoneText = phoneText;
        this.verifyButton = verifyButton;
        this.changeNumberButton = changeNumberButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the root stored by bind, overriding the ScreenBinding method with the concrete
        // LinearLayout type.
        return rootView;
    }

    @NonNull
    public static FragmentOtpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOtpBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent for layout params, but with false it returns the layout's root,
        // which bind needs. Attaching is then done by hand, so passing attachToParent true with a
        // null parent is not allowed.
        View root = inflater.inflate(R.layout.fragment_otp, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOtpBinding bind(@NonNull View rootView) {
        int id;
        // Each missing view breaks out of this block to the throw. Since id is set before every
        // lookup, it names the view that failed. For example, if otpInput is absent, checking
        // stops right after errorView and otpInput is reported; the six later views are never
        // looked up.
        missingId:
        {
            id = R.id.errorView;
            ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }
            id = R.id.otpInput;
            NoiceOtpView otpInput = ViewBindings.findChildViewById(rootView, id);
            if (otpInput == null) {
                break missingId;
            }
            id = R.id.retryLayout;
            LinearLayout retryLayout = ViewBindings.findChildViewById(rootView, id);
            if (retryLayout == null) {
                break missingId;
            }
            id = R.id.resendButton;
            MaterialButton resendButton = ViewBindings.findChildViewById(rootView, id);
            if (resendButton == null) {
                break missingId;
            }
            id = R.id.timerText;
            TextView timerText = ViewBindings.findChildViewById(rootView, id);
            if (timerText == null) {
                break missingId;
            }
            id = R.id.phoneText;
            TextView phoneText = ViewBindings.findChildViewById(rootView, id);
            if (phoneText == null) {
                break missingId;
            }
            id = R.id.verifyButton;
            MaterialButton verifyButton = ViewBindings.findChildViewById(rootView, id);
            if (verifyButton == null) {
                break missingId;
            }
            id = R.id.changeNumberButton;
            MaterialButton changeNumberButton = ViewBindings.findChildViewById(rootView, id);
            if (changeNumberButton == null) {
                break missingId;
            }
            // All eight lookups have succeeded by this point. The cast then requires the bound
            // root to be a LinearLayout, or it throws ClassCastException.
            return new FragmentOtpBinding((LinearLayout) rootView, errorView, otpInput, retryLayout, resendButton, timerText, phoneText, verifyButton, changeNumberButton);
        }
        // getResourceName turns the int id back into its package:type/entry form for the message,
        // so the exception shows a readable name rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
