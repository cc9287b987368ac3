/*
 * Holds typed references to thirty named views of the fragment_channel_podcast layout and its
 * LinearLayout root. Among them are three RecyclerViews, four ImageViews, three MaterialButtons, a
 * RootTitleRecycler and app views such as ToolbarView, MediaButton, ErrorView and
 * ReadMoreTextView. Both inflate overloads inflate detached, optionally add the root to a parent,
 * and pass it to bind, which also works on a root inflated elsewhere. bind checks every id in one
 * fixed sequence and builds the binding only after all thirty resolve. Otherwise it throws a
 * NullPointerException naming the first id it could not find, and no binding is created.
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

/** View binding of fragment_channel_podcast.xml. */
public final class FragmentChannelPodcastBinding implements ViewBinding {
    /**
     * Returned by getRoot and never looked up by id; bind takes it as given and only casts it.
     */
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;

    @NonNull
    public final noice.app.views.ToolbarView toolbar;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvEpisode;

    @NonNull
    public final android.widget.LinearLayout layoutFollow;

    /**
     * bind assigns the found view to RootTitleRecycler, so the layout must declare that class or a
     * subclass under R.id.creatorsView.
     */
    @NonNull
    public final noice.app.views.RootTitleRecycler creatorsView;

    @NonNull
    public final noice.app.views.MediaButton playButton;

    @NonNull
    public final android.widget.LinearLayout searchBar;

    /**
     * Every field is public final and assigned once, so callers may read but never reassign them.
     * The referenced views keep whatever state the hierarchy gives them.
     */
    @NonNull
    public final android.widget.LinearLayout layoutSort;

    @NonNull
    public final noice.app.views.ErrorView errorView;

    @NonNull
    public final android.widget.TextView txtToolbarTitle;

    @NonNull
    public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final android.widget.TextView txtSeeAllEpisodes;

    @NonNull
    public final com.google.android.material.button.MaterialButton btnShare;

    @NonNull
    public final android.widget.TextView txtSelectedFilter;

    @NonNull
    public final com.google.android.material.button.MaterialButton btnWebsite;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvAuthors;

    @NonNull
    public final android.widget.TextView authorsHeader;

    @NonNull
    public final android.widget.TextView txtTitle;

    @NonNull
    public final noice.app.views.ReadMoreTextView txtDescription;

    @NonNull
    public final android.widget.ImageView imgThumbnail;

    @NonNull
    public final android.widget.ImageView imgBackground;

    /**
     * rvGenres, like rvEpisode and rvAuthors, comes back as a bare RecyclerView; bind sets no
     * adapter or layout manager on any of them.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvGenres;

    @NonNull
    public final android.widget.TextView txtSourceBadge;

    /**
     * viewSourceBadge is an ImageView here even though its name begins with view. The field type,
     * not the name, decides what class the lookup must find.
     */
    @NonNull
    public final android.widget.ImageView viewSourceBadge;

    @NonNull
    public final com.google.android.material.button.MaterialButton btnMenu;

    @NonNull
    public final android.widget.TextView txtFollow;

    @NonNull
    public final android.widget.ImageView imgFollow;

    /**
     * Typed as FrameLayout; bind makes no checks on its children.
     */
    @NonNull
    public final android.widget.FrameLayout frameAdView;

    @NonNull
    public final android.widget.LinearLayout headerLayout;

    @NonNull
    public final android.widget.TextView txtSubtitle;

    /**
     * Private, so bind is the only way in. The call passes thirty-one arguments, eight of them
     * TextViews, so reordering the call in bind would still compile and quietly put views in the
     * wrong fields. Parameter order and call order must change together.
     */
    private FragmentChannelPodcastBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.google.android.material.appbar.AppBarLayout appBarLayout, @NonNull noice.app.views.ToolbarView toolbar, @NonNull androidx.recyclerview.widget.RecyclerView rvEpisode, @NonNull android.widget.LinearLayout layoutFollow, @NonNull noice.app.views.RootTitleRecycler creatorsView, @NonNull noice.app.views.MediaButton playButton, @NonNull android.widget.LinearLayout searchBar, @NonNull android.widget.LinearLayout layoutSort, @NonNull noice.app.views.ErrorView errorView, @NonNull android.widget.TextView txtToolbarTitle, @NonNull com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar, @NonNull android.widget.TextView txtSeeAllEpisodes, @NonNull com.google.android.material.button.MaterialButton btnShare, @NonNull android.widget.TextView txtSelectedFilter, @NonNull com.google.android.material.button.MaterialButton btnWebsite, @NonNull androidx.recyclerview.widget.RecyclerView rvAuthors, @NonNull android.widget.TextView authorsHeader, @NonNull android.widget.TextView txtTitle, @NonNull noice.app.views.ReadMoreTextView txtDescription, @NonNull android.widget.ImageView imgThumbnail, @NonNull android.widget.ImageView imgBackground, @NonNull androidx.recyclerview.widget.RecyclerView rvGenres, @NonNull android.widget.TextView txtSourceBadge, @NonNull android.widget.ImageView viewSourceBadge, @NonNull com.google.android.material.button.MaterialButton btnMenu, @NonNull android.widget.TextView txtFollow, @NonNull android.widget.ImageView imgFollow, @NonNull android.widget.FrameLayout frameAdView, @NonNull android.widget.LinearLayout headerLayout, @NonNull android.widget.TextView txtSubtitle) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.toolbar = toolbar;
        this.rvEpisode = rvEpisode;
        this.layoutFollow = layoutFollow;
        this.creatorsView = creatorsView;
        this.playButton = playButton;
        this.searchBar = searchBar;
        this.layoutSort = layoutSort;
        this.errorView = errorView;
        this.txtToolbarTitle = txtToolbarTitle;
        this.collapsingToolbar = collapsingToolbar;
        this.txtSeeAllEpisodes = txtSeeAllEpisodes;
        this.btnShare = btnShare;
        this.txtSelectedFilter = txtSelectedFilter;
        this.btnWebsite = btnWebsite;
        this.rvAuthors = rvAuthors;
        this.authorsHeader = authorsHeader;
        this.txtTitle = txtTitle;
        this.txtDescription = txtDescription;
        this.imgThumbnail = imgThumbnail;
        this.imgBackground = imgBackground;
        this.rvGenres = rvGenres;
        this.txtSourceBadge = txtSourceBadge;
        this.viewSourceBadge = viewSourceBadge;
        this.btnMenu = btnMenu;
        this.txtFollow = txtFollow;
        this.imgFollow = imgFollow;
        this.frameAdView = frameAdView;
        this.headerLayout = headerLayout;
        this.txtSubtitle = txtSubtitle;
    }

    /**
     * Overrides the interface method with the narrower LinearLayout type, matching the cast in
     * bind.
     */
    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChannelPodcastBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload passes a null parent, so no LayoutParams are generated for the root. Its
        // layout_ attributes go unused until some parent's addView supplies params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChannelPodcastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed even when attaching, because attachToRoot true would make inflate return
        // parent, and bind would then work on the parent. The parent still supplies the
        // LayoutParams.
        View root = inflater.inflate(R.layout.fragment_channel_podcast, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws here, after inflation has already
            // happened.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Every call repeats all thirty subtree searches, so building the binding once and keeping it
     * avoids redoing that work.
     */
    @NonNull
    public static FragmentChannelPodcastBinding bind(@NonNull View rootView) {
        int id;
        // id is set just before each lookup, so at any break it holds exactly the id that failed.
        // The code after the block relies on that.
        missingId: {
            // The sequence starts at appBarLayout and follows field order. If layoutSort and
            // txtSubtitle are both absent, bind stops at layoutSort, the eighth lookup, and never
            // reaches txtSubtitle.
            id = R.id.appBarLayout;
            com.google.android.material.appbar.AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }
            // Names shared with other layouts, such as R.id.toolbar and R.id.errorView, resolve to
            // the same ints app-wide, so an id check alone cannot tell which layout a root came
            // from.
            id = R.id.toolbar;
            noice.app.views.ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Only views under rootView are searched, so a view with this id elsewhere in the
            // window is ignored.
            id = R.id.rvEpisode;
            androidx.recyclerview.widget.RecyclerView rvEpisode = ViewBindings.findChildViewById(rootView, id);
            if (rvEpisode == null) {
                break missingId;
            }
            id = R.id.layoutFollow;
            android.widget.LinearLayout layoutFollow = ViewBindings.findChildViewById(rootView, id);
            if (layoutFollow == null) {
                break missingId;
            }
            id = R.id.creatorsView;
            noice.app.views.RootTitleRecycler creatorsView = ViewBindings.findChildViewById(rootView, id);
            if (creatorsView == null) {
                break missingId;
            }
            id = R.id.playButton;
            noice.app.views.MediaButton playButton = ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }
            id = R.id.searchBar;
            android.widget.LinearLayout searchBar = ViewBindings.findChildViewById(rootView, id);
            if (searchBar == null) {
                break missingId;
            }
            id = R.id.layoutSort;
            android.widget.LinearLayout layoutSort = ViewBindings.findChildViewById(rootView, id);
            if (layoutSort == null) {
                break missingId;
            }
            id = R.id.errorView;
            noice.app.views.ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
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
            id = R.id.txtSeeAllEpisodes;
            android.widget.TextView txtSeeAllEpisodes = ViewBindings.findChildViewById(rootView, id);
            if (txtSeeAllEpisodes == null) {
                break missingId;
            }
            id = R.id.btnShare;
            com.google.android.material.button.MaterialButton btnShare = ViewBindings.findChildViewById(rootView, id);
            if (btnShare == null) {
                break missingId;
            }
            id = R.id.txtSelectedFilter;
            // The null check only covers absence. A view of another class under this id throws
            // ClassCastException at the assignment, outside the labeled exit.
            android.widget.TextView txtSelectedFilter = ViewBindings.findChildViewById(rootView, id);
            if (txtSelectedFilter == null) {
                break missingId;
            }
            id = R.id.btnWebsite;
            com.google.android.material.button.MaterialButton btnWebsite = ViewBindings.findChildViewById(rootView, id);
            if (btnWebsite == null) {
                break missingId;
            }
            id = R.id.rvAuthors;
            androidx.recyclerview.widget.RecyclerView rvAuthors = ViewBindings.findChildViewById(rootView, id);
            if (rvAuthors == null) {
                break missingId;
            }
            id = R.id.authorsHeader;
            android.widget.TextView authorsHeader = ViewBindings.findChildViewById(rootView, id);
            if (authorsHeader == null) {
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
            id = R.id.imgThumbnail;
            android.widget.ImageView imgThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (imgThumbnail == null) {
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
            id = R.id.viewSourceBadge;
            android.widget.ImageView viewSourceBadge = ViewBindings.findChildViewById(rootView, id);
            if (viewSourceBadge == null) {
                break missingId;
            }
            id = R.id.btnMenu;
            com.google.android.material.button.MaterialButton btnMenu = ViewBindings.findChildViewById(rootView, id);
            if (btnMenu == null) {
                break missingId;
            }
            id = R.id.txtFollow;
            android.widget.TextView txtFollow = ViewBindings.findChildViewById(rootView, id);
            if (txtFollow == null) {
                break missingId;
            }
            // If the same id appears twice under the root, one match is bound and the other cannot
            // be reached through this binding.
            id = R.id.imgFollow;
            android.widget.ImageView imgFollow = ViewBindings.findChildViewById(rootView, id);
            if (imgFollow == null) {
                break missingId;
            }
            id = R.id.frameAdView;
            android.widget.FrameLayout frameAdView = ViewBindings.findChildViewById(rootView, id);
            if (frameAdView == null) {
                break missingId;
            }
            id = R.id.headerLayout;
            android.widget.LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }
            // Last of the thirty checks; past it, every local passed to the constructor is
            // non-null.
            id = R.id.txtSubtitle;
            android.widget.TextView txtSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (txtSubtitle == null) {
                break missingId;
            }
            // The LinearLayout cast of the root comes after all id checks, so a root of another
            // class fails only here, with ClassCastException rather than the missing-view
            // exception.
            return new FragmentChannelPodcastBinding((android.widget.LinearLayout) rootView, appBarLayout, toolbar, rvEpisode, layoutFollow, creatorsView, playButton, searchBar, layoutSort, errorView, txtToolbarTitle, collapsingToolbar, txtSeeAllEpisodes, btnShare, txtSelectedFilter, btnWebsite, rvAuthors, authorsHeader, txtTitle, txtDescription, imgThumbnail, imgBackground, rvGenres, txtSourceBadge, viewSourceBadge, btnMenu, txtFollow, imgFollow, frameAdView, headerLayout, txtSubtitle);
        }
        // Reached only through a break; getResourceName returns the package:type/entry form of the
        // failed id, which becomes the end of the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception type is NullPointerException, so callers who need to tell this case apart
        // from other null errors can only go by the message text.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
