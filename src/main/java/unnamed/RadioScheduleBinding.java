/*
 * Wraps the radio_schedule layout in typed fields: a toolbar, a view pager, an error view and a
 * tab layout under a LinearLayout root. Both inflate overloads funnel into bind, which finds the
 * four children by ID in a fixed order and throws on the first absent one. The public fields are
 * only set through the private constructor, which bind reaches after every lookup succeeded.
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

/** View binding of radio_schedule.xml. */
public final class RadioScheduleBinding implements ViewBinding {
    /**
     * Only reached through getRoot; it is the view bind was given, cast to LinearLayout.
     */
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final noice.app.views.ToolbarView toolbar;

    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    @NonNull
    public final noice.app.views.ErrorView errorView;

    @NonNull
    public final com.google.android.material.tabs.TabLayout tabLayout;

    private RadioScheduleBinding(@NonNull android.widget.LinearLayout rootView, @NonNull noice.app.views.ToolbarView toolbar, @NonNull androidx.viewpager.widget.ViewPager viewPager, @NonNull noice.app.views.ErrorView errorView, @NonNull com.google.android.material.tabs.TabLayout tabLayout) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
        this.errorView = errorView;
        this.tabLayout = tabLayout;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RadioScheduleBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and no attachment, so the root
        // carries no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RadioScheduleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; attachment happens below so the parent still supplies
        // layout params. With attachToParent true, parent must not be null.
        View root = inflater.inflate(R.layout.radio_schedule, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RadioScheduleBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets any failed lookup jump straight to the error path with id still
        // set to the view that was missing; if both viewPager and tabLayout are absent, the
        // message names viewPager, because it is checked first.
        missingId: {
            id = R.id.toolbar;
            noice.app.views.ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.viewPager;
            androidx.viewpager.widget.ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }
            id = R.id.errorView;
            noice.app.views.ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }
            id = R.id.tabLayout;
            com.google.android.material.tabs.TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }
            // Only reached when all four lookups returned views, which keeps every public field
            // non-null.
            return new RadioScheduleBinding((android.widget.LinearLayout) rootView, toolbar, viewPager, errorView, tabLayout);
        }
        // The exception is a NullPointerException whose message carries the missing view's
        // resource name rather than its number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
