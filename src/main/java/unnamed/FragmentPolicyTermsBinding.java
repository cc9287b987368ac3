/*
 * Binds the inflated fragment_policy_terms layout to typed references to its toolbar and web view.
 * Either inflate overload builds the view tree and hands its root to bind, which looks up each
 * required child by id and throws if one is absent. Otherwise bind builds the holder, and callers
 * then reach the views through the public fields and the root through getRoot.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import noice.app.views.ToolbarView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import noice.app.R;

/**
 * View binding of layout/fragment_policy_terms.xml.
 */
public final class FragmentPolicyTermsBinding implements ScreenBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ToolbarView toolbar;

    @NonNull
    public final WebView webView;

    /**
     * Private, so instances come only from bind, and a built instance never holds a null view.
     */
    private FragmentPolicyTermsBinding(@NonNull LinearLayout rootView, @NonNull ToolbarView toolbar, @NonNull WebView webView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPolicyTermsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPolicyTermsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false lets parent supply layout parameters without attaching the view. Attaching
        // is done below only when asked, and then parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_policy_terms, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPolicyTermsBinding bind(@NonNull View rootView) {
        int id;
        // The id is stored before each lookup, so a break leaves id naming the first view not
        // found. For example, with the toolbar present and the web view absent, the message names
        // webView.
        missingId:
        {
            id = R.id.toolbar;
            ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the layout's top element is not a
            // LinearLayout.
            return new FragmentPolicyTermsBinding((LinearLayout) rootView, toolbar, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
