/*
 * Holds typed references to the 36 child views of the fragment_profile layout, plus its
 * LinearLayout root. inflate builds the view tree and passes it to bind, which finds each child by
 * id in a fixed order. bind stops at the first missing view and throws with that id's resource
 * name, or otherwise passes every view to the private constructor. Because only bind calls the
 * constructor, each public field of a built instance refers to a view that was found, and the
 * instance keeps no other state.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import noice.app.views.ErrorView;
import noice.app.views.RootTitleRecycler;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import noice.app.R;

/**
 * View binding of layout/fragment_profile.xml.
 */
public final class FragmentProfileBinding implements ScreenBinding {
    /**
     * Kept private and returned by getRoot. bind casts the root to LinearLayout, so a layout whose
     * top element has another type fails with a ClassCastException instead of the missing-view
     * exception.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    /**
     * An appcompat Toolbar, held apart from the toolbarTitle text view declared further down. Each
     * is found under its own id.
     */
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ErrorView errorView;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ImageView verifiedBadge;

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final ImageView vipBadge;

    @NonNull
    public final ImageView profileImage;

    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView toolbarTitle;

    @NonNull
    public final TextView username;

    @NonNull
    public final TextView bio;

    @NonNull
    public final TextView listeningTime;

    @NonNull
    public final TextView listeningUnit;

    @NonNull
    public final TextView followersCount;

    @NonNull
    public final TextView followersCompact;

    @NonNull
    public final TextView followeesCount;

    @NonNull
    public final TextView followeesCompact;

    /**
     * Typed as a FrameLayout rather than a button, so the layout element with this id must be a
     * FrameLayout or a subclass of it. followLabel is found separately.
     */
    @NonNull
    public final FrameLayout followButton;

    @NonNull
    public final TextView followLabel;

    @NonNull
    public final TextView coinBalance;

    @NonNull
    public final TextView diamondBalance;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final ExtendedFloatingActionButton creatorStudioButton;

    /**
     * A view type from noice.app.views. Like every field here, it is set once by the constructor
     * and never reassigned.
     */
    @NonNull
    public final RootTitleRecycler upcomingRoomsView;

    @NonNull
    public final MaterialButton liveButton;

    @NonNull
    public final LinearLayout followersLayout;

    @NonNull
    public final LinearLayout followeesLayout;

    @NonNull
    public final MaterialButton profileMenuButton;

    @NonNull
    public final MaterialButton topUpButton;

    @NonNull
    public final MaterialButton editProfileButton;

    @NonNull
    public final ImageView liveRing;

    @NonNull
    public final TextView liveIndicator;

    @NonNull
    public final ImageView settingsButton;

    /**
     * Only bind calls this, passing its locals in this exact order. Ten TextView parameters sit
     * side by side from title to followeesCompact, so swapping two of them would still compile but
     * leave two fields pointing at each other's views.
     */
    private FragmentProfileBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull Toolbar toolbar, @NonNull ErrorView errorView, @NonNull ViewPager2 viewPager, @NonNull TabLayout tabLayout, @NonNull ImageView verifiedBadge, @NonNull ImageView badgeImage, @NonNull ImageView vipBadge, @NonNull ImageView profileImage, @NonNull ImageView backgroundImage, @NonNull TextView title, @NonNull TextView toolbarTitle, @NonNull TextView username, @NonNull TextView bio, @NonNull TextView listeningTime, @NonNull TextView listeningUnit, @NonNull TextView followersCount, @NonNull TextView followersCompact, @NonNull TextView followeesCount, @NonNull TextView followeesCompact, @NonNull FrameLayout followButton, @NonNull TextView followLabel, @NonNull TextView coinBalance, @NonNull TextView diamondBalance, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull ExtendedFloatingActionButton creatorStudioButton, @NonNull RootTitleRecycler upcomingRoomsView, @NonNull MaterialButton liveButton, @NonNull LinearLayout followersLayout, @NonNull LinearLayout followeesLayout, @NonNull MaterialButton profileMenuButton, @NonNull MaterialButton topUpButton, @NonNull MaterialButton editProfileButton, @NonNull ImageView liveRing, @NonNull TextView liveIndicator, @NonNull ImageView settingsButton) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.toolbar = toolbar;
        this.errorView = errorView;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        this.verifiedBadge = verifiedBadge;
        this.badgeImage = badgeImage;
        this.vipBadge = vipBadge;
        this.profileImage = profileImage;
        this.backgroundImage = backgroundImage;
        this.title = title;
        this.toolbarTitle = toolbarTitle;
        this.username = username;
        this.bio = bio;
        this.listeningTime = listeningTime;
        this.listeningUnit = listeningUnit;
        this.followersCount = followersCount;
        this.followersCompact = followersCompact;
        this.followeesCount = followeesCount;
        this.followeesCompact = followeesCompact;
        this.followButton = followButton;
        this.followLabel = followLabel;
        this.coinBalance = coinBalance;
        this.diamondBalance = diamondBalance;
        this.swipeRefresh = swipeRefresh;
        this.creatorStudioButton = creatorStudioButton;
        this.upcomingRoomsView = upcomingRoomsView;
        this.liveButton = liveButton;
        this.followersLayout = followersLayout;
        this.followeesLayout = followeesLayout;
        this.profileMenuButton = profileMenuButton;
        this.topUpButton = topUpButton;
        this.editProfileButton = editProfileButton;
        this.liveRing = liveRing;
        this.liveIndicator = liveIndicator;
        this.settingsButton = settingsButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the returned root gets no layout parameters from a
        // parent and is left for the caller to attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With false the inflater does not attach the view, but a given parent still supplies its
        // layout parameters. Attaching happens below only when attachToParent is true, and that
        // case needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so if a child is missing the exception comes after root has
        // already been added to parent.
        return bind(root);
    }

    @NonNull
    public static FragmentProfileBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress. After a break it still names the view that was
        // not found, which is what the message below reports.
        int id;
        // Any break skips the remaining lookups and the return, landing on the shared throw after
        // the block. Only the return at the block's end leaves the method normally.
        missingId:
        {
            // Lookups run in this order and stop at the first null. If both errorView and
            // tabLayout were absent, only errorView would be reported, because it is checked
            // first.
            id = R.id.appBarLayout;
            // findChildViewById searches the views below rootView, not rootView itself, and
            // returns null when nothing matches. It is generic, so the local's declared type
            // decides the cast: a view found under this id with an unrelated type throws
            // ClassCastException.
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.errorView;
            ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }
            id = R.id.viewPager;
            // The pager and the tab layout are bound as separate fields. Nothing in this class
            // links the tabs to the pager.
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }
            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }
            id = R.id.verifiedBadge;
            ImageView verifiedBadge = ViewBindings.findChildViewById(rootView, id);
            if (verifiedBadge == null) {
                break missingId;
            }
            id = R.id.badgeImage;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }
            id = R.id.vipBadge;
            ImageView vipBadge = ViewBindings.findChildViewById(rootView, id);
            if (vipBadge == null) {
                break missingId;
            }
            id = R.id.profileImage;
            ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
            if (profileImage == null) {
                break missingId;
            }
            id = R.id.backgroundImage;
            ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
            if (backgroundImage == null) {
                break missingId;
            }
            // title and toolbarTitle are distinct ids bound to distinct TextViews, so the layout
            // must contain both.
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.toolbarTitle;
            TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }
            id = R.id.username;
            TextView username = ViewBindings.findChildViewById(rootView, id);
            if (username == null) {
                break missingId;
            }
            id = R.id.bio;
            TextView bio = ViewBindings.findChildViewById(rootView, id);
            if (bio == null) {
                break missingId;
            }
            id = R.id.listeningTime;
            TextView listeningTime = ViewBindings.findChildViewById(rootView, id);
            if (listeningTime == null) {
                break missingId;
            }
            id = R.id.listeningUnit;
            TextView listeningUnit = ViewBindings.findChildViewById(rootView, id);
            if (listeningUnit == null) {
                break missingId;
            }
            // Each counter has a Count and a Compact text view under separate ids. Both must be
            // present, or bind throws at whichever is checked first.
            id = R.id.followersCount;
            TextView followersCount = ViewBindings.findChildViewById(rootView, id);
            if (followersCount == null) {
                break missingId;
            }
            id = R.id.followersCompact;
            TextView followersCompact = ViewBindings.findChildViewById(rootView, id);
            if (followersCompact == null) {
                break missingId;
            }
            id = R.id.followeesCount;
            TextView followeesCount = ViewBindings.findChildViewById(rootView, id);
            if (followeesCount == null) {
                break missingId;
            }
            id = R.id.followeesCompact;
            TextView followeesCompact = ViewBindings.findChildViewById(rootView, id);
            if (followeesCompact == null) {
                break missingId;
            }
            // The declared FrameLayout type means a plain Button under this id would fail the
            // cast, not return null.
            id = R.id.followButton;
            FrameLayout followButton = ViewBindings.findChildViewById(rootView, id);
            if (followButton == null) {
                break missingId;
            }
            id = R.id.followLabel;
            TextView followLabel = ViewBindings.findChildViewById(rootView, id);
            if (followLabel == null) {
                break missingId;
            }
            id = R.id.coinBalance;
            TextView coinBalance = ViewBindings.findChildViewById(rootView, id);
            if (coinBalance == null) {
                break missingId;
            }
            id = R.id.diamondBalance;
            TextView diamondBalance = ViewBindings.findChildViewById(rootView, id);
            if (diamondBalance == null) {
                break missingId;
            }
            // Found by id like the others, so this view can sit at any depth below the root.
            id = R.id.swipeRefresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }
            id = R.id.creatorStudioButton;
            ExtendedFloatingActionButton creatorStudioButton = ViewBindings.findChildViewById(rootView, id);
            if (creatorStudioButton == null) {
                break missingId;
            }
            // The custom view type is checked by the cast on assignment, in the same way as the
            // library types.
            id = R.id.upcomingRoomsView;
            RootTitleRecycler upcomingRoomsView = ViewBindings.findChildViewById(rootView, id);
            if (upcomingRoomsView == null) {
                break missingId;
            }
            id = R.id.liveButton;
            MaterialButton liveButton = ViewBindings.findChildViewById(rootView, id);
            if (liveButton == null) {
                break missingId;
            }
            id = R.id.followersLayout;
            LinearLayout followersLayout = ViewBindings.findChildViewById(rootView, id);
            if (followersLayout == null) {
                break missingId;
            }
            id = R.id.followeesLayout;
            LinearLayout followeesLayout = ViewBindings.findChildViewById(rootView, id);
            if (followeesLayout == null) {
                break missingId;
            }
            id = R.id.profileMenuButton;
            MaterialButton profileMenuButton = ViewBindings.findChildViewById(rootView, id);
            if (profileMenuButton == null) {
                break missingId;
            }
            id = R.id.topUpButton;
            MaterialButton topUpButton = ViewBindings.findChildViewById(rootView, id);
            if (topUpButton == null) {
                break missingId;
            }
            id = R.id.editProfileButton;
            MaterialButton editProfileButton = ViewBindings.findChildViewById(rootView, id);
            if (editProfileButton == null) {
                break missingId;
            }
            id = R.id.liveRing;
            ImageView liveRing = ViewBindings.findChildViewById(rootView, id);
            if (liveRing == null) {
                break missingId;
            }
            id = R.id.liveIndicator;
            TextView liveIndicator = ViewBindings.findChildViewById(rootView, id);
            if (liveIndicator == null) {
                break missingId;
            }
            // The last of the 36 checks, so reaching the return below means every lookup
            // succeeded.
            id = R.id.settingsButton;
            ImageView settingsButton = ViewBindings.findChildViewById(rootView, id);
            if (settingsButton == null) {
                break missingId;
            }
            // The arguments follow the constructor's parameter order, which here matches the
            // lookup order one for one.
            return new FragmentProfileBinding((LinearLayout) rootView, appBarLayout, toolbar, errorView, viewPager, tabLayout, verifiedBadge, badgeImage, vipBadge, profileImage, backgroundImage, title, toolbarTitle, username, bio, listeningTime, listeningUnit, followersCount, followersCompact, followeesCount, followeesCompact, followButton, followLabel, coinBalance, diamondBalance, swipeRefresh, creatorStudioButton, upcomingRoomsView, liveButton, followersLayout, followeesLayout, profileMenuButton, topUpButton, editProfileButton, liveRing, liveIndicator, settingsButton);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message. It
        // throws Resources.NotFoundException if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers that want to handle a missing view must catch NullPointerException. The message
        // is the fixed prefix followed by the resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
