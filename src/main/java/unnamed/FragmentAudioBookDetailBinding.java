/*
 * Holds typed references to the twenty-six named views of the fragment_audio_book_detail layout
 * plus its LinearLayout root. Among them are an AppBarLayout with a CollapsingToolbarLayout, two
 * RecyclerViews, five MaterialButtons and app-specific views from noice.app.views. Callers get an
 * instance from either inflate overload, which inflates detached and then calls bind, or from bind
 * on a root they inflated themselves. bind resolves every id in a fixed order before calling the
 * private constructor, so each public field of a returned binding is non-null. The first id that
 * cannot be found stops the process with a NullPointerException naming it.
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

/** View binding of fragment_audio_book_detail.xml. */
public final class FragmentAudioBookDetailBinding implements ViewBinding {
    /**
     * Private and returned only by getRoot; it is the very view handed to bind, cast rather than
     * copied.
     */
    @NonNull
    private final android.widget.LinearLayout rootView;

    /**
     * Each public field is final and set once by the constructor, so a binding stays pointed at
     * the views it was built from, even if those views are later removed from their parent. It
     * does not own or manage them.
     */
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBar;

    @NonNull
    public final noice.app.views.ToolbarView toolbar;

    @NonNull
    public final noice.app.views.MediaButton btnPlay;

    /**
     * A plain RecyclerView reference; the binding sets no adapter or layout manager, so the caller
     * must attach them.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvEpisode;

    @NonNull
    public final android.widget.FrameLayout frameAdView;

    @NonNull
    public final com.google.android.material.button.MaterialButton btnWebsite;

    @NonNull
    public final android.widget.TextView txtViewAll;

    @NonNull
    public final android.widget.TextView txtChapterCount;

    @NonNull
    public final android.widget.TextView txtCategory;

    @NonNull
    public final android.widget.TextView txtTitle;

    @NonNull
    public final noice.app.views.ReadMoreTextView txtDescription;

    @NonNull
    public final android.widget.ImageView imgCover;

    @NonNull
    public final android.widget.ImageView imgBackground;

    @NonNull
    public final android.widget.TextView txtToolbarTitle;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvGenres;

    @NonNull
    public final android.widget.TextView txtSource;

    @NonNull
    public final android.widget.LinearLayout viewSource;

    @NonNull
    public final noice.app.views.ErrorView errorView;

    @NonNull
    public final com.google.android.material.button.MaterialButton btnFollow;

    @NonNull
    public final com.google.android.material.button.MaterialButton btnDownload;

    @NonNull
    public final android.widget.LinearLayout headerLayout;

    /**
     * The lookup result is assigned to RootTitleRecycler, so the view under R.id.rvCreators must
     * be that class or a subclass.
     */
    @NonNull
    public final noice.app.views.RootTitleRecycler rvCreators;

    @NonNull
    public final com.google.android.material.button.MaterialButton btnShare;

    @NonNull
    public final android.widget.LinearLayout searchBar;

    @NonNull
    public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final com.google.android.material.button.MaterialButton btnShuffle;

    /**
     * Private, so bind is the only way in. Parameters follow field order, and the single call in
     * bind must pass them in the same order. Because many parameters share a type, swapping two
     * TextView arguments would compile and silently bind the wrong views.
     */
    private FragmentAudioBookDetailBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.google.android.material.appbar.AppBarLayout appBar, @NonNull noice.app.views.ToolbarView toolbar, @NonNull noice.app.views.MediaButton btnPlay, @NonNull androidx.recyclerview.widget.RecyclerView rvEpisode, @NonNull android.widget.FrameLayout frameAdView, @NonNull com.google.android.material.button.MaterialButton btnWebsite, @NonNull android.widget.TextView txtViewAll, @NonNull android.widget.TextView txtChapterCount, @NonNull android.widget.TextView txtCategory, @NonNull android.widget.TextView txtTitle, @NonNull noice.app.views.ReadMoreTextView txtDescription, @NonNull android.widget.ImageView imgCover, @NonNull android.widget.ImageView imgBackground, @NonNull android.widget.TextView txtToolbarTitle, @NonNull androidx.recyclerview.widget.RecyclerView rvGenres, @NonNull android.widget.TextView txtSource, @NonNull android.widget.LinearLayout viewSource, @NonNull noice.app.views.ErrorView errorView, @NonNull com.google.android.material.button.MaterialButton btnFollow, @NonNull com.google.android.material.button.MaterialButton btnDownload, @NonNull android.widget.LinearLayout headerLayout, @NonNull noice.app.views.RootTitleRecycler rvCreators, @NonNull com.google.android.material.button.MaterialButton btnShare, @NonNull android.widget.LinearLayout searchBar, @NonNull com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar, @NonNull com.google.android.material.button.MaterialButton btnShuffle) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.toolbar = toolbar;
        this.btnPlay = btnPlay;
        this.rvEpisode = rvEpisode;
        this.frameAdView = frameAdView;
        this.btnWebsite = btnWebsite;
        this.txtViewAll = txtViewAll;
        this.txtChapterCount = txtChapterCount;
        this.txtCategory = txtCategory;
        this.txtTitle = txtTitle;
        this.txtDescription = txtDescription;
        this.imgCover = imgCover;
        this.imgBackground = imgBackground;
        this.txtToolbarTitle = txtToolbarTitle;
        this.rvGenres = rvGenres;
        this.txtSource = txtSource;
        this.viewSource = viewSource;
        this.errorView = errorView;
        this.btnFollow = btnFollow;
        this.btnDownload = btnDownload;
        this.headerLayout = headerLayout;
        this.rvCreators = rvCreators;
        this.btnShare = btnShare;
        this.searchBar = searchBar;
        this.collapsingToolbar = collapsingToolbar;
        this.btnShuffle = btnShuffle;
    }

    /**
     * Declared with the narrower return type LinearLayout, so callers get the root's concrete type
     * without casting.
     */
    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAudioBookDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent gives the inflater nothing to build LayoutParams from, so this overload
        // drops the root's layout_ attributes from the XML.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAudioBookDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false in every case. With true, the inflater returns parent
        // instead of the layout's root, and bind would then search and cast the parent. The
        // parent, when given, still supplies the LayoutParams.
        View root = inflater.inflate(R.layout.fragment_audio_book_detail, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this dereference throws.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each call performs twenty-six separate subtree searches, so holding the returned binding is
     * cheaper than calling bind again.
     */
    @NonNull
    public static FragmentAudioBookDetailBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block is the single exit for every failed lookup. break leaves id holding
        // the id being looked up, which the code after the block turns into the error message.
        missingId: {
            // Lookups run in field order starting at appBar. If both btnPlay and btnShuffle are
            // absent, the block exits at btnPlay after three lookups and never checks btnShuffle.
            id = R.id.appBar;
            com.google.android.material.appbar.AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }
            // R.id values are app-wide, so R.id.toolbar is the same int here as in any other
            // layout using that name. A root from another layout that happens to contain all
            // twenty-six ids would also bind.
            id = R.id.toolbar;
            noice.app.views.ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.btnPlay;
            noice.app.views.MediaButton btnPlay = ViewBindings.findChildViewById(rootView, id);
            if (btnPlay == null) {
                break missingId;
            }
            id = R.id.rvEpisode;
            androidx.recyclerview.widget.RecyclerView rvEpisode = ViewBindings.findChildViewById(rootView, id);
            if (rvEpisode == null) {
                break missingId;
            }
            id = R.id.frameAdView;
            android.widget.FrameLayout frameAdView = ViewBindings.findChildViewById(rootView, id);
            if (frameAdView == null) {
                break missingId;
            }
            id = R.id.btnWebsite;
            // findChildViewById is generic in its return, so the cast to MaterialButton happens at
            // this assignment. A view of another class with this id throws ClassCastException
            // instead of taking the null branch.
            com.google.android.material.button.MaterialButton btnWebsite = ViewBindings.findChildViewById(rootView, id);
            if (btnWebsite == null) {
                break missingId;
            }
            id = R.id.txtViewAll;
            android.widget.TextView txtViewAll = ViewBindings.findChildViewById(rootView, id);
            if (txtViewAll == null) {
                break missingId;
            }
            id = R.id.txtChapterCount;
            android.widget.TextView txtChapterCount = ViewBindings.findChildViewById(rootView, id);
            if (txtChapterCount == null) {
                break missingId;
            }
            id = R.id.txtCategory;
            android.widget.TextView txtCategory = ViewBindings.findChildViewById(rootView, id);
            if (txtCategory == null) {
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
            id = R.id.txtToolbarTitle;
            android.widget.TextView txtToolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtToolbarTitle == null) {
                break missingId;
            }
            id = R.id.rvGenres;
            androidx.recyclerview.widget.RecyclerView rvGenres = ViewBindings.findChildViewById(rootView, id);
            if (rvGenres == null) {
                break missingId;
            }
            id = R.id.txtSource;
            android.widget.TextView txtSource = ViewBindings.findChildViewById(rootView, id);
            if (txtSource == null) {
                break missingId;
            }
            id = R.id.viewSource;
            android.widget.LinearLayout viewSource = ViewBindings.findChildViewById(rootView, id);
            if (viewSource == null) {
                break missingId;
            }
            // R.id.errorView is also looked up by other bindings. Each bind only searches views
            // under its own root, so two screens using the same id do not collide.
            id = R.id.errorView;
            noice.app.views.ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }
            id = R.id.btnFollow;
            com.google.android.material.button.MaterialButton btnFollow = ViewBindings.findChildViewById(rootView, id);
            if (btnFollow == null) {
                break missingId;
            }
            id = R.id.btnDownload;
            com.google.android.material.button.MaterialButton btnDownload = ViewBindings.findChildViewById(rootView, id);
            if (btnDownload == null) {
                break missingId;
            }
            // If an id occurs more than once under the root, only one of the matching views is
            // bound; the rest cannot be reached through this binding.
            id = R.id.headerLayout;
            android.widget.LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }
            id = R.id.rvCreators;
            noice.app.views.RootTitleRecycler rvCreators = ViewBindings.findChildViewById(rootView, id);
            if (rvCreators == null) {
                break missingId;
            }
            id = R.id.btnShare;
            com.google.android.material.button.MaterialButton btnShare = ViewBindings.findChildViewById(rootView, id);
            if (btnShare == null) {
                break missingId;
            }
            id = R.id.searchBar;
            android.widget.LinearLayout searchBar = ViewBindings.findChildViewById(rootView, id);
            if (searchBar == null) {
                break missingId;
            }
            id = R.id.collapsingToolbar;
            com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }
            // Last of the twenty-six checks; passing it means every local is non-null when the
            // constructor is called.
            id = R.id.btnShuffle;
            com.google.android.material.button.MaterialButton btnShuffle = ViewBindings.findChildViewById(rootView, id);
            if (btnShuffle == null) {
                break missingId;
            }
            // The root is cast, not looked up, so a root that is not a LinearLayout passes every
            // id check above and then throws ClassCastException here. The argument order must
            // match the constructor's parameter order exactly.
            return new FragmentAudioBookDetailBinding((android.widget.LinearLayout) rootView, appBar, toolbar, btnPlay, rvEpisode, frameAdView, btnWebsite, txtViewAll, txtChapterCount, txtCategory, txtTitle, txtDescription, imgCover, imgBackground, txtToolbarTitle, rvGenres, txtSource, viewSource, errorView, btnFollow, btnDownload, headerLayout, rvCreators, btnShare, searchBar, collapsingToolbar, btnShuffle);
        }
        // Reached only through a break; getResourceName gives the full package:type/entry form of
        // the failed id, which the message appends.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
