/*
 * Binds the dialog_leaderboard layout to this class: it keeps final references to the layout's
 * views, handed in once through the constructor, and inflates the layout through
 * ViewDataBinding.inflateInternal. Subclasses supply the three abstract setters for the view
 * model, the UI model and the loading flag. Callers normally use the three-argument inflate, which
 * routes into the four-argument overload.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;

import noice.app.R;
import noice.app.modules.live.stream.feature.leaderboard.LeaderboardViewModel;
import noice.app.views.ErrorView;

/**
 * Binding for the leaderboard dialog layout.
 */
public abstract class DialogLeaderboardBinding2 extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final View dividerView;

  @NonNull
  public final LinearLayoutCompat contentLayout;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * emptyState and errorState share the StateViewBinding type but refer to two different included
   * views, so swapping them mixes up the empty and error displays.
   */
  @NonNull
  public final StateViewBinding emptyState;

  @NonNull
  public final RecyclerView leaderboardList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final StateViewBinding errorState;

  @NonNull
  public final ErrorView errorView;

  /**
   * These fields hold the layout variables named by the three setters below.
   */
  public LeaderboardViewModel mViewModel;
  public LeaderBoardObservable mUiModel;
  /**
   * A boxed Boolean, so it can be null as well as true or false.
   */
  public Boolean mLoading;

  public DialogLeaderboardBinding2(Object _bindingComponent, View _root, int _localFieldCount,
    ConstraintLayout rootLayout, ErrorView errorView, LinearLayoutCompat contentLayout,
    StateViewBinding emptyState, View dividerView, ProgressBar progressBar,
    RecyclerView leaderboardList, TabLayout tabLayout, MaterialTextView titleText,
    StateViewBinding errorState) {
    // The superclass gets the binding component, the root view and the number of locally observed
    // fields before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.errorView = errorView;
    this.contentLayout = contentLayout;
    this.emptyState = emptyState;
    this.dividerView = dividerView;
    this.progressBar = progressBar;
    this.leaderboardList = leaderboardList;
    this.tabLayout = tabLayout;
    this.titleText = titleText;
    this.errorState = errorState;
  }

  /**
   * Inflate.
   *
   * @param inflater      the inflater
   * @param parent        the parent
   * @param attachToParent the attach to parent
   * @return the dialog leaderboard binding
   */
  @NonNull
  public static DialogLeaderboardBinding2 inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Supplies BindingDefaults.defaultComponent() as the binding component, so callers need not
    // pass one.
    return inflate(inflater, parent, attachToParent, BindingDefaults.defaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogLeaderboardBinding2 inflate(
          @NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent,
          Object component) {
    // inflateInternal inflates R.layout.dialog_leaderboard into parent, attaching it only when
    // attachToParent is true. The cast throws ClassCastException unless that layout's binding is a
    // subclass of this type.
    return (DialogLeaderboardBinding2)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_leaderboard, parent, attachToParent, component);
  }

  /**
   * Sets the view model.
   *
   * @param viewModel the new view model
   */
  public abstract void setViewModel(LeaderboardViewModel viewModel);

  /**
   * Sets the ui model.
   *
   * @param uiModel the new ui model
   */
  public abstract void setUiModel(LeaderBoardObservable uiModel);

  /**
   * Sets the loading.
   *
   * @param loading the new loading
   */
  public abstract void setLoading(Boolean loading);

}
