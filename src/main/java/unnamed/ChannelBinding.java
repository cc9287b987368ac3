/*
 * Binds channel.xml's view tree to 29 typed fields plus its LinearLayout root, so callers reach
 * each view without findViewById. Either inflate overload inflates R.layout.channel, attaches it
 * if asked, and passes the root to bind. bind looks up every id in a fixed order and only then
 * calls the private constructor, so an instance exists only when all 29 views were found. A
 * missing view ends the lookup at once with a NullPointerException naming that id's resource.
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

/** View binding of channel.xml. */
public final class ChannelBinding implements ViewBinding {
    /**
     * Kept private and handed out through getRoot. It is the very view passed to bind, so anything
     * that adds it to a hierarchy shares it with this binding.
     */
    @NonNull
    private final android.widget.LinearLayout rootView;

    /**
     * Every public view field below is final and set only by the constructor, from a lookup that
     * bind has already checked for null, so reading one never yields null.
     */
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;

    /**
     * Declared with app view types such as ToolbarView. If the XML puts another class under
     * R.id.toolbar, the assignment in bind fails with ClassCastException, not with the
     * missing-view message.
     */
    @NonNull
    public final noice.app.views.ToolbarView toolbar;

    /**
     * rvEpisode, rvCredits and rvGenres are each found by their own id. Swapping those ids in the
     * XML swaps which RecyclerView each field points to, with no error.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvEpisode;

    @NonNull
    public final noice.app.views.MediaButton playButton;

    @NonNull
    public final android.widget.FrameLayout frameAdView;

    @NonNull
    public final noice.app.views.ErrorView errorView;

    @NonNull
    public final noice.app.views.RootTitleRecycler creatorsView;

    @NonNull
    public final android.widget.LinearLayout searchBar;

    @NonNull
    public final android.widget.LinearLayout filterLayout;

    @NonNull
    public final android.widget.TextView txtToolbarTitle;

    /**
     * Looked up right after txtToolbarTitle in bind, so when both are absent the error names
     * txtToolbarTitle.
     */
    @NonNull
    public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final android.widget.TextView txtViewAll;

    @NonNull
    public final android.widget.LinearLayout subscribeLayout;

    @NonNull
    public final android.widget.ImageView imgShare;

    @NonNull
    public final android.widget.TextView txtSubscribe;

    @NonNull
    public final android.widget.ImageView imgSubscribe;

    @NonNull
    public final android.widget.TextView txtFilter;

    @NonNull
    public final com.google.android.material.button.MaterialButton btnWebsite;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvCredits;

    @NonNull
    public final android.widget.TextView txtCredits;

    @NonNull
    public final android.widget.TextView txtTitle;

    /**
     * txtDescription is typed ReadMoreTextView, so the XML element under R.id.txtDescription must
     * be that class or a subclass of it.
     */
    @NonNull
    public final noice.app.views.ReadMoreTextView txtDescription;

    @NonNull
    public final android.widget.ImageView imgCover;

    @NonNull
    public final android.widget.ImageView imgBackground;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvGenres;

    @NonNull
    public final android.widget.TextView txtSourceBadge;

    @NonNull
    public final android.widget.LinearLayout sourceBadgeLayout;

    @NonNull
    public final android.widget.TextView txtInfo;

    /**
     * headerLayout is the last lookup in bind; reaching its null check means all 28 earlier views
     * were found.
     */
    @NonNull
    public final android.widget.LinearLayout headerLayout;

    /**
     * Private, so bind is the only way to build one. Its 30 parameters follow the field order,
     * root first, and it stores them without further checks because bind already rejected nulls.
     */
    private ChannelBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.google.android.material.appbar.AppBarLayout appBarLayout, @NonNull noice.app.views.ToolbarView toolbar, @NonNull androidx.recyclerview.widget.RecyclerView rvEpisode, @NonNull noice.app.views.MediaButton playButton, @NonNull android.widget.FrameLayout frameAdView, @NonNull noice.app.views.ErrorView errorView, @NonNull noice.app.views.RootTitleRecycler creatorsView, @NonNull android.widget.LinearLayout searchBar, @NonNull android.widget.LinearLayout filterLayout, @NonNull android.widget.TextView txtToolbarTitle, @NonNull com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar, @NonNull android.widget.TextView txtViewAll, @NonNull android.widget.LinearLayout subscribeLayout, @NonNull android.widget.ImageView imgShare, @NonNull android.widget.TextView txtSubscribe, @NonNull android.widget.ImageView imgSubscribe, @NonNull android.widget.TextView txtFilter, @NonNull com.google.android.material.button.MaterialButton btnWebsite, @NonNull androidx.recyclerview.widget.RecyclerView rvCredits, @NonNull android.widget.TextView txtCredits, @NonNull android.widget.TextView txtTitle, @NonNull noice.app.views.ReadMoreTextView txtDescription, @NonNull android.widget.ImageView imgCover, @NonNull android.widget.ImageView imgBackground, @NonNull androidx.recyclerview.widget.RecyclerView rvGenres, @NonNull android.widget.TextView txtSourceBadge, @NonNull android.widget.LinearLayout sourceBadgeLayout, @NonNull android.widget.TextView txtInfo, @NonNull android.widget.LinearLayout headerLayout) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.toolbar = toolbar;
        this.rvEpisode = rvEpisode;
        this.playButton = playButton;
        this.frameAdView = frameAdView;
        this.errorView = errorView;
        this.creatorsView = creatorsView;
        this.searchBar = searchBar;
        this.filterLayout = filterLayout;
        this.txtToolbarTitle = txtToolbarTitle;
        this.collapsingToolbar = collapsingToolbar;
        this.txtViewAll = txtViewAll;
        this.subscribeLayout = subscribeLayout;
        this.imgShare = imgShare;
        this.txtSubscribe = txtSubscribe;
        this.imgSubscribe = imgSubscribe;
        this.txtFilter = txtFilter;
        this.btnWebsite = btnWebsite;
        this.rvCredits = rvCredits;
        this.txtCredits = txtCredits;
        this.txtTitle = txtTitle;
        this.txtDescription = txtDescription;
        this.imgCover = imgCover;
        this.imgBackground = imgBackground;
        this.rvGenres = rvGenres;
        this.txtSourceBadge = txtSourceBadge;
        this.sourceBadgeLayout = sourceBadgeLayout;
        this.txtInfo = txtInfo;
        this.headerLayout = headerLayout;
    }

    /**
     * Returns the same root object on every call; the LinearLayout return type spares callers a
     * cast.
     */
    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater has no ViewGroup to build layout params from, so the root's
     * layout_ attributes in channel.xml are not applied here.
     */
    @NonNull
    public static ChannelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; otherwise parent.addView below throws
     * NullPointerException.
     */
    @NonNull
    public static ChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false, so the inflater never attaches. parent still serves to generate
        // matching layout params for the root.
        View root = inflater.inflate(R.layout.channel, parent, false);
        // The root is attached before bind runs. bind searches only under the root, so this order
        // does not change which views it finds.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view tree that already holds channel.xml. findChildViewById searches the
     * descendants of rootView, so rootView's own id plays no part.
     */
    @NonNull
    public static ChannelBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress; it is the only state carried from the block to
        // the error path after it.
        int id;
        // A labeled block instead of nested ifs. Each null result does break missingId, which
        // skips the return and falls through to the throw; success returns from inside the block.
        missingId: {
            // Lookups run in declaration order, so the first missing id decides the message. For
            // example, if appBarLayout is present but toolbar and rvEpisode are both absent, the
            // error names toolbar and rvEpisode is never searched.
            id = R.id.appBarLayout;
            com.google.android.material.appbar.AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }
            id = R.id.toolbar;
            noice.app.views.ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.rvEpisode;
            androidx.recyclerview.widget.RecyclerView rvEpisode = ViewBindings.findChildViewById(rootView, id);
            if (rvEpisode == null) {
                break missingId;
            }
            id = R.id.playButton;
            noice.app.views.MediaButton playButton = ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }
            id = R.id.frameAdView;
            android.widget.FrameLayout frameAdView = ViewBindings.findChildViewById(rootView, id);
            if (frameAdView == null) {
                break missingId;
            }
            id = R.id.errorView;
            noice.app.views.ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }
            id = R.id.creatorsView;
            noice.app.views.RootTitleRecycler creatorsView = ViewBindings.findChildViewById(rootView, id);
            if (creatorsView == null) {
                break missingId;
            }
            id = R.id.searchBar;
            android.widget.LinearLayout searchBar = ViewBindings.findChildViewById(rootView, id);
            if (searchBar == null) {
                break missingId;
            }
            id = R.id.filterLayout;
            android.widget.LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
            if (filterLayout == null) {
                break missingId;
            }
            id = R.id.txtToolbarTitle;
            android.widget.TextView txtToolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtToolbarTitle == null) {
                break missingId;
            }
            id = R.id.collapsingToolbar;
            com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }
            id = R.id.txtViewAll;
            android.widget.TextView txtViewAll = ViewBindings.findChildViewById(rootView, id);
            if (txtViewAll == null) {
                break missingId;
            }
            id = R.id.subscribeLayout;
            android.widget.LinearLayout subscribeLayout = ViewBindings.findChildViewById(rootView, id);
            if (subscribeLayout == null) {
                break missingId;
            }
            id = R.id.imgShare;
            android.widget.ImageView imgShare = ViewBindings.findChildViewById(rootView, id);
            if (imgShare == null) {
                break missingId;
            }
            id = R.id.txtSubscribe;
            android.widget.TextView txtSubscribe = ViewBindings.findChildViewById(rootView, id);
            if (txtSubscribe == null) {
                break missingId;
            }
            id = R.id.imgSubscribe;
            android.widget.ImageView imgSubscribe = ViewBindings.findChildViewById(rootView, id);
            if (imgSubscribe == null) {
                break missingId;
            }
            id = R.id.txtFilter;
            android.widget.TextView txtFilter = ViewBindings.findChildViewById(rootView, id);
            if (txtFilter == null) {
                break missingId;
            }
            id = R.id.btnWebsite;
            com.google.android.material.button.MaterialButton btnWebsite = ViewBindings.findChildViewById(rootView, id);
            if (btnWebsite == null) {
                break missingId;
            }
            id = R.id.rvCredits;
            androidx.recyclerview.widget.RecyclerView rvCredits = ViewBindings.findChildViewById(rootView, id);
            if (rvCredits == null) {
                break missingId;
            }
            id = R.id.txtCredits;
            android.widget.TextView txtCredits = ViewBindings.findChildViewById(rootView, id);
            if (txtCredits == null) {
                break missingId;
            }
            id = R.id.txtTitle;
            android.widget.TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }
            id = R.id.txtDescription;
            noice.app.views.ReadMoreTextView txtDescription = ViewBindings.findChildViewById(rootView, id);
            if (txtDescription == null) {
                break missingId;
            }
            id = R.id.imgCover;
            android.widget.ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
            if (imgCover == null) {
                break missingId;
            }
            id = R.id.imgBackground;
            android.widget.ImageView imgBackground = ViewBindings.findChildViewById(rootView, id);
            if (imgBackground == null) {
                break missingId;
            }
            id = R.id.rvGenres;
            androidx.recyclerview.widget.RecyclerView rvGenres = ViewBindings.findChildViewById(rootView, id);
            if (rvGenres == null) {
                break missingId;
            }
            id = R.id.txtSourceBadge;
            android.widget.TextView txtSourceBadge = ViewBindings.findChildViewById(rootView, id);
            if (txtSourceBadge == null) {
                break missingId;
            }
            id = R.id.sourceBadgeLayout;
            android.widget.LinearLayout sourceBadgeLayout = ViewBindings.findChildViewById(rootView, id);
            if (sourceBadgeLayout == null) {
                break missingId;
            }
            id = R.id.txtInfo;
            android.widget.TextView txtInfo = ViewBindings.findChildViewById(rootView, id);
            if (txtInfo == null) {
                break missingId;
            }
            id = R.id.headerLayout;
            android.widget.LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }
            // rootView is cast to LinearLayout only here, after all 29 lookups succeeded. A root
            // of another type passes every lookup and then fails with ClassCastException.
            return new ChannelBinding((android.widget.LinearLayout) rootView, appBarLayout, toolbar, rvEpisode, playButton, frameAdView, errorView, creatorsView, searchBar, filterLayout, txtToolbarTitle, collapsingToolbar, txtViewAll, subscribeLayout, imgShare, txtSubscribe, imgSubscribe, txtFilter, btnWebsite, rvCredits, txtCredits, txtTitle, txtDescription, imgCover, imgBackground, rvGenres, txtSourceBadge, sourceBadgeLayout, txtInfo, headerLayout);
        }
        // Turns the failing int id back into its full resource name, of the form package:id/entry.
        // For example, it ends in id/headerLayout when that view was the missing one.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is unchecked, so callers need no throws clause. The message is the
        // fixed prefix followed by that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
