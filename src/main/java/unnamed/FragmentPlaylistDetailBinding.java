/*
 * Binds the fragment_playlist_detail layout, holding its LinearLayout root and twenty-four
 * required child views. These are a toolbar, a RecyclerView, an ErrorView, three LinearLayouts, a
 * FrameLayout, five MaterialButtons, a MediaButton, three ImageViews and eight TextViews. Both
 * inflate overloads pass the inflated root to bind, which looks up every view by id below the root
 * in a fixed order. Only when all twenty-four are found does it call the private constructor; the
 * first absent id ends the process with a NullPointerException naming that resource. Every field
 * is final, so a holder stays tied to one view tree.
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

/** View binding of fragment_playlist_detail.xml. */
public final class FragmentPlaylistDetailBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final noice.app.views.ToolbarView toolbar;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView contentRecycler;

    @NonNull
    public final noice.app.views.ErrorView errorView;

    /**
     * One of three LinearLayout children held apart from the root; the other two are followSection
     * and ownerActions.
     */
    @NonNull
    public final android.widget.LinearLayout emptyLayout;

    @NonNull
    public final com.google.android.material.button.MaterialButton downloadButton;

    @NonNull
    public final com.google.android.material.button.MaterialButton menuButton;

    @NonNull
    public final com.google.android.material.button.MaterialButton searchButton;

    @NonNull
    public final android.widget.TextView ownerLabel;

    @NonNull
    public final com.google.android.material.button.MaterialButton shareButton;

    @NonNull
    public final android.widget.ImageView followIcon;

    /**
     * followIcon, followContainer, followSection and followLabel are four separate lookups. Each
     * is found even if nested inside another, since findChildViewById searches the subtree under
     * each child of the root.
     */
    @NonNull
    public final android.widget.FrameLayout followContainer;

    /**
     * This is a MediaButton, unlike the five MaterialButton fields. If the view under this id has
     * another type, the assignment in bind throws ClassCastException rather than the missing-view
     * exception.
     */
    @NonNull
    public final noice.app.views.MediaButton playButton;

    @NonNull
    public final android.widget.ImageView downloadIcon;

    @NonNull
    public final android.widget.ImageView playlistImage;

    @NonNull
    public final android.widget.TextView playlistTitle;

    @NonNull
    public final android.widget.TextView contentDuration;

    @NonNull
    public final android.widget.TextView followersCount;

    @NonNull
    public final android.widget.TextView playlistBy;

    @NonNull
    public final com.google.android.material.button.MaterialButton browseButton;

    @NonNull
    public final android.widget.LinearLayout followSection;

    @NonNull
    public final android.widget.LinearLayout ownerActions;

    @NonNull
    public final android.widget.TextView emptyMessage;

    @NonNull
    public final android.widget.TextView privateLabel;

    @NonNull
    public final android.widget.TextView followLabel;

    /**
     * Private, so instances come only from bind after every view is resolved. The argument order
     * must match the call at the end of bind: with eight TextView and five MaterialButton
     * parameters, swapping two of the same type would still compile but would bind the wrong
     * views.
     */
    private FragmentPlaylistDetailBinding(@NonNull android.widget.LinearLayout rootView, @NonNull noice.app.views.ToolbarView toolbar, @NonNull androidx.recyclerview.widget.RecyclerView contentRecycler, @NonNull noice.app.views.ErrorView errorView, @NonNull android.widget.LinearLayout emptyLayout, @NonNull com.google.android.material.button.MaterialButton downloadButton, @NonNull com.google.android.material.button.MaterialButton menuButton, @NonNull com.google.android.material.button.MaterialButton searchButton, @NonNull android.widget.TextView ownerLabel, @NonNull com.google.android.material.button.MaterialButton shareButton, @NonNull android.widget.ImageView followIcon, @NonNull android.widget.FrameLayout followContainer, @NonNull noice.app.views.MediaButton playButton, @NonNull android.widget.ImageView downloadIcon, @NonNull android.widget.ImageView playlistImage, @NonNull android.widget.TextView playlistTitle, @NonNull android.widget.TextView contentDuration, @NonNull android.widget.TextView followersCount, @NonNull android.widget.TextView playlistBy, @NonNull com.google.android.material.button.MaterialButton browseButton, @NonNull android.widget.LinearLayout followSection, @NonNull android.widget.LinearLayout ownerActions, @NonNull android.widget.TextView emptyMessage, @NonNull android.widget.TextView privateLabel, @NonNull android.widget.TextView followLabel) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.contentRecycler = contentRecycler;
        this.errorView = errorView;
        this.emptyLayout = emptyLayout;
        this.downloadButton = downloadButton;
        this.menuButton = menuButton;
        this.searchButton = searchButton;
        this.ownerLabel = ownerLabel;
        this.shareButton = shareButton;
        this.followIcon = followIcon;
        this.followContainer = followContainer;
        this.playButton = playButton;
        this.downloadIcon = downloadIcon;
        this.playlistImage = playlistImage;
        this.playlistTitle = playlistTitle;
        this.contentDuration = contentDuration;
        this.followersCount = followersCount;
        this.playlistBy = playlistBy;
        this.browseButton = browseButton;
        this.followSection = followSection;
        this.ownerActions = ownerActions;
        this.emptyMessage = emptyMessage;
        this.privateLabel = privateLabel;
        this.followLabel = followLabel;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPlaylistDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload passes no parent, so the inflater has no parent to build the root's layout
        // params from and the root is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPlaylistDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params while false keeps the returned view as the layout's
        // own root, which bind needs. Attaching is done by hand afterwards, so attachToParent true
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_playlist_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPlaylistDetailBinding bind(@NonNull View rootView) {
        int id;
        // Every failed lookup breaks out of this block to the throw below, skipping the
        // constructor. id is reassigned before each lookup, so it always holds the id that was not
        // found. For example, if playlistTitle is the first absent view, the fifteen views before
        // it are found, the sixteenth lookup returns null, and the message names playlistTitle.
        missingId: {
            id = R.id.toolbar;
            // findChildViewById is generic, and its result is cast to the declared local type at
            // this assignment. A view with the right id but the wrong class therefore fails with
            // ClassCastException, not the NullPointerException below.
            noice.app.views.ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.contentRecycler;
            androidx.recyclerview.widget.RecyclerView contentRecycler = ViewBindings.findChildViewById(rootView, id);
            if (contentRecycler == null) {
                break missingId;
            }
            id = R.id.errorView;
            noice.app.views.ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }
            id = R.id.emptyLayout;
            android.widget.LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }
            id = R.id.downloadButton;
            com.google.android.material.button.MaterialButton downloadButton = ViewBindings.findChildViewById(rootView, id);
            if (downloadButton == null) {
                break missingId;
            }
            id = R.id.menuButton;
            com.google.android.material.button.MaterialButton menuButton = ViewBindings.findChildViewById(rootView, id);
            if (menuButton == null) {
                break missingId;
            }
            id = R.id.searchButton;
            com.google.android.material.button.MaterialButton searchButton = ViewBindings.findChildViewById(rootView, id);
            if (searchButton == null) {
                break missingId;
            }
            id = R.id.ownerLabel;
            android.widget.TextView ownerLabel = ViewBindings.findChildViewById(rootView, id);
            if (ownerLabel == null) {
                break missingId;
            }
            id = R.id.shareButton;
            com.google.android.material.button.MaterialButton shareButton = ViewBindings.findChildViewById(rootView, id);
            if (shareButton == null) {
                break missingId;
            }
            id = R.id.followIcon;
            android.widget.ImageView followIcon = ViewBindings.findChildViewById(rootView, id);
            if (followIcon == null) {
                break missingId;
            }
            id = R.id.followContainer;
            android.widget.FrameLayout followContainer = ViewBindings.findChildViewById(rootView, id);
            if (followContainer == null) {
                break missingId;
            }
            id = R.id.playButton;
            noice.app.views.MediaButton playButton = ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }
            id = R.id.downloadIcon;
            android.widget.ImageView downloadIcon = ViewBindings.findChildViewById(rootView, id);
            if (downloadIcon == null) {
                break missingId;
            }
            id = R.id.playlistImage;
            android.widget.ImageView playlistImage = ViewBindings.findChildViewById(rootView, id);
            if (playlistImage == null) {
                break missingId;
            }
            id = R.id.playlistTitle;
            android.widget.TextView playlistTitle = ViewBindings.findChildViewById(rootView, id);
            if (playlistTitle == null) {
                break missingId;
            }
            id = R.id.contentDuration;
            android.widget.TextView contentDuration = ViewBindings.findChildViewById(rootView, id);
            if (contentDuration == null) {
                break missingId;
            }
            id = R.id.followersCount;
            android.widget.TextView followersCount = ViewBindings.findChildViewById(rootView, id);
            if (followersCount == null) {
                break missingId;
            }
            id = R.id.playlistBy;
            android.widget.TextView playlistBy = ViewBindings.findChildViewById(rootView, id);
            if (playlistBy == null) {
                break missingId;
            }
            id = R.id.browseButton;
            com.google.android.material.button.MaterialButton browseButton = ViewBindings.findChildViewById(rootView, id);
            if (browseButton == null) {
                break missingId;
            }
            // Lookups follow constructor order, not layout order, so this sequence decides which
            // id is reported when several are absent. For example, a tree missing both
            // followSection and followLabel reports followSection.
            id = R.id.followSection;
            android.widget.LinearLayout followSection = ViewBindings.findChildViewById(rootView, id);
            if (followSection == null) {
                break missingId;
            }
            id = R.id.ownerActions;
            android.widget.LinearLayout ownerActions = ViewBindings.findChildViewById(rootView, id);
            if (ownerActions == null) {
                break missingId;
            }
            id = R.id.emptyMessage;
            android.widget.TextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
            if (emptyMessage == null) {
                break missingId;
            }
            id = R.id.privateLabel;
            android.widget.TextView privateLabel = ViewBindings.findChildViewById(rootView, id);
            if (privateLabel == null) {
                break missingId;
            }
            id = R.id.followLabel;
            android.widget.TextView followLabel = ViewBindings.findChildViewById(rootView, id);
            if (followLabel == null) {
                break missingId;
            }
            // Reached only when all twenty-four lookups returned non-null. The root is cast to
            // LinearLayout, so binding a tree whose root has another type throws
            // ClassCastException here.
            return new FragmentPlaylistDetailBinding((android.widget.LinearLayout) rootView, toolbar, contentRecycler, errorView, emptyLayout, downloadButton, menuButton, searchButton, ownerLabel, shareButton, followIcon, followContainer, playButton, downloadIcon, playlistImage, playlistTitle, contentDuration, followersCount, playlistBy, browseButton, followSection, ownerActions, emptyMessage, privateLabel, followLabel);
        }
        // getResourceName converts the int id into its package:type/entry name, so the exception
        // message shows a readable view id rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
