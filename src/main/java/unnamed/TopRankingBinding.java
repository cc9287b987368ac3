/*
 * Holds the root and the five child views of the top_ranking layout: two toolbar views, an error
 * view, a view pager and a tab layout. inflate always passes the layout's root to bind, which
 * finds each child by id in a fixed order. Only when all five are found does bind construct the
 * holder. The first missing id ends in a NullPointerException naming that resource.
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

/** Typed holder for the views of R.layout.top_ranking, written the way the build would generate it. */
public final class TopRankingBinding implements ViewBinding {
  /**
   * Private, exposed by getRoot, and typed LinearLayout because bind casts the root to it.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;
  @NonNull
  public final noice.app.views.ToolbarView headerView;
  @NonNull
  public final noice.app.views.ToolbarView overlayView;
  @NonNull
  public final noice.app.views.ErrorView errorView;
  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 viewPager;
  @NonNull
  public final com.google.android.material.tabs.TabLayout tabLayout;

  /**
   * Private: bind is the only caller, after every lookup succeeded.
   */
  private TopRankingBinding(@NonNull android.widget.LinearLayout rootView, @NonNull noice.app.views.ToolbarView headerView, @NonNull noice.app.views.ToolbarView overlayView, @NonNull noice.app.views.ErrorView errorView, @NonNull androidx.viewpager2.widget.ViewPager2 viewPager, @NonNull com.google.android.material.tabs.TabLayout tabLayout) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.overlayView = overlayView;
    this.errorView = errorView;
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopRankingBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no parent layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopRankingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's root rather than parent; attaching, if
    // asked, is done by the addView below.
    View root = inflater.inflate(R.layout.top_ranking, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true cannot be attached here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopRankingBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so that, after a break, it identifies the missing view.
    int id;
    missingId: {
      id = R.id.headerView;
      // headerView and overlayView share the ToolbarView class but come from two distinct ids; a
      // view of another class under an id throws ClassCastException here.
      noice.app.views.ToolbarView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      id = R.id.overlayView;
      noice.app.views.ToolbarView overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }
      id = R.id.errorView;
      noice.app.views.ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      id = R.id.viewPager;
      androidx.viewpager2.widget.ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }
      id = R.id.tabLayout;
      com.google.android.material.tabs.TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }
      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new TopRankingBinding((android.widget.LinearLayout) rootView, headerView, overlayView, errorView, viewPager, tabLayout);
    }
    // Resolves the id to its resource name so the message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
