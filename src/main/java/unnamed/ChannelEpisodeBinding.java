/*
 * Binds channel_episode.xml to six typed child views plus its LinearLayout root. The inflate
 * overloads inflate R.layout.channel_episode and pass the root to bind. bind looks up toolbar,
 * errorView, titleText, filterLayout, viewPager and tabLayout in that order and builds the binding
 * only when all six exist; otherwise it throws, naming the first absent id.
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

/** View binding of channel_episode.xml. */
public final class ChannelEpisodeBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final noice.app.views.ToolbarView toolbar;

    @NonNull
    public final noice.app.views.ErrorView errorView;

    @NonNull
    public final android.widget.TextView titleText;

    @NonNull
    public final android.widget.LinearLayout filterLayout;

    /**
     * viewPager and tabLayout are stored independently; this class does not link the tabs to the
     * pager.
     */
    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    @NonNull
    public final com.google.android.material.tabs.TabLayout tabLayout;

    private ChannelEpisodeBinding(@NonNull android.widget.LinearLayout rootView, @NonNull noice.app.views.ToolbarView toolbar, @NonNull noice.app.views.ErrorView errorView, @NonNull android.widget.TextView titleText, @NonNull android.widget.LinearLayout filterLayout, @NonNull androidx.viewpager.widget.ViewPager viewPager, @NonNull com.google.android.material.tabs.TabLayout tabLayout) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.errorView = errorView;
        this.titleText = titleText;
        this.filterLayout = filterLayout;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChannelEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, because the attach below calls
     * parent.addView; the inflater itself always gets false.
     */
    @NonNull
    public static ChannelEpisodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.channel_episode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChannelEpisodeBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding the failing
        // id. For example, a layout without tabLayout passes the first five checks and ends with
        // the message for tabLayout.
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
            id = R.id.titleText;
            android.widget.TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.filterLayout;
            android.widget.LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
            if (filterLayout == null) {
                break missingId;
            }
            id = R.id.viewPager;
            androidx.viewpager.widget.ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }
            id = R.id.tabLayout;
            com.google.android.material.tabs.TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }
            // Reached only after all six lookups returned non-null views. The root cast requires
            // channel_episode.xml's root element to be a LinearLayout.
            return new ChannelEpisodeBinding((android.widget.LinearLayout) rootView, toolbar, errorView, titleText, filterLayout, viewPager, tabLayout);
        }
        // getResourceName gives the readable name of the id that failed, which the message below
        // appends after its fixed prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
