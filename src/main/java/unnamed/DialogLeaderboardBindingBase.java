/*
 * An abstract data-binding base that keeps the leaderboard dialog's views as final fields and its
 * variables as protected state. Subclasses pass in the views and implement setLoading,
 * setViewModel and setUiModel. The getters here only return the protected fields, which those
 * setters are left to fill. expanded is the exception: its setter is concrete here and only
 * records the flag.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;
import noice.app.modules.live.stream.feature.leaderboard.LeaderboardViewModel;
import noice.app.views.ErrorView;

/** Views and variables of the leaderboard dialog's layout (data binding base of DialogLeaderboardBinding). */
public abstract class DialogLeaderboardBindingBase extends ViewDataBinding {
    @NonNull public final ConstraintLayout constraintLayout;
    @NonNull public final ErrorView errorView;
    @NonNull public final LinearLayoutCompat contentLayout;
    /**
     * A ViewStubProxy wraps a ViewStub, so the stubbed layout's views exist only after the stub is
     * inflated and are reached through the proxy.
     */
    @NonNull public final ViewStubProxy layoutRankSelfViewStub;
    @NonNull public final View line;
    @NonNull public final ProgressBar progressBar;
    @NonNull public final RecyclerView leaderboardList;
    @NonNull public final TabLayout tabLayout;
    @NonNull public final MaterialTextView txtTitle;
    @NonNull public final ViewStubProxy viewStubEmpty;

    /**
     * A boxed Boolean so it can stay null before a value is given. Code that unboxes getLoading
     * has to allow for null.
     */
    @Nullable protected Boolean loading;
    /**
     * Null until a subclass setViewModel stores one, so anything read through getViewModel needs a
     * null check.
     */
    @Nullable protected LeaderboardViewModel viewModel;
    @Nullable protected LeaderBoardObservable uiModel;
    /** Whether the sheet opens fully expanded; the layout binds nothing to it. */
    protected boolean expanded;

    /**
     * localFieldCount goes to ViewDataBinding and sets how many observable local fields the
     * subclass can track.
     */
    protected DialogLeaderboardBindingBase(Object component, View root, int localFieldCount,
            ConstraintLayout constraintLayout, ErrorView errorView, LinearLayoutCompat contentLayout,
            ViewStubProxy layoutRankSelfViewStub, View line, ProgressBar progressBar, RecyclerView leaderboardList,
            TabLayout tabLayout, MaterialTextView txtTitle, ViewStubProxy viewStubEmpty) {
        super(component, root, localFieldCount);
        this.constraintLayout = constraintLayout;
        this.errorView = errorView;
        this.contentLayout = contentLayout;
        this.layoutRankSelfViewStub = layoutRankSelfViewStub;
        this.line = line;
        this.progressBar = progressBar;
        this.leaderboardList = leaderboardList;
        this.tabLayout = tabLayout;
        this.txtTitle = txtTitle;
        this.viewStubEmpty = viewStubEmpty;
    }

    public abstract void setLoading(@Nullable Boolean loading);

    @Nullable
    public Boolean getLoading() {
        return loading;
    }

    public abstract void setViewModel(@Nullable LeaderboardViewModel viewModel);

    @Nullable
    public LeaderboardViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setUiModel(@Nullable LeaderBoardObservable uiModel);

    @Nullable
    public LeaderBoardObservable getUiModel() {
        return uiModel;
    }

    /**
     * Store-only, with no rebind requested, so nothing on screen reacts when the value changes.
     * Callers read the value back through getExpanded.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean getExpanded() {
        return expanded;
    }
}
