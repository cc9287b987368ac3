/*
 * Data-binding class for a leaderboard dialog. It turns three variables (an observable UI model, a
 * loading flag and a view model) into view visibility, list contents and values for two view-stub
 * layouts. Setters and observable change callbacks only OR bits into dirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits under the lock and updates only the
 * views whose inputs changed. The UI model is observed as local field 0 and its itemSelf entry as
 * local field 1; onFieldChange routes their property changes to the matching bits.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

import noice.app.BR;
import noice.app.modules.live.stream.feature.leaderboard.LeaderboardViewModel;
import noice.app.views.ErrorView;

public class DialogLeaderboardBinding extends DialogLeaderboardBindingBase {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps view ids to slots in the bindings array that mapBindings fills; the static block
     * populates it.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Pending-work bits: 1 UI model, 2 itemSelf, 4 loading variable, 8 view model, 16 UI model
     * loading property, 32 UI model items, 64 everything. Higher bits are set only on the local
     * copy inside executeBindings, to record derived branches. The field starts at -1 so that all
     * bits are dirty before the constructor's invalidateAll.
     */
    public long dirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final LinearProgressIndicator progressIndicator;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only ids 61 and 27 and BR.viewModel are accepted; any other id returns false to report
        // it as unknown.
        if (61 == variableId) {
            setUiModel((LeaderBoardObservable) variable);
        } else if (27 == variableId) {
            setLoading((Boolean) variable);
        } else {
            if (BR.viewModel != variableId) {
                return false;
            }
            setViewModel((LeaderboardViewModel) variable);
        }
        return true;
    }

    @Override
    public void setLoading(Boolean loading) {
        // The field is written before the dirty bit is set, so the rebind that follows reads the
        // new value.
        this.loading = loading;
        synchronized (this) {
            dirtyFlags |= 4;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public void setViewModel(LeaderboardViewModel leaderboardViewModel) {
        this.viewModel = leaderboardViewModel;
        synchronized (this) {
            dirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setUiModel(LeaderBoardObservable leaderBoardObservable) {
        // Moves observation of local field 0 to the new model, so its property changes reach
        // onChangeUiModel.
        updateRegistration(0, leaderBoardObservable);
        this.uiModel = leaderBoardObservable;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    /**
     * Maps a UI model property to its bit: the whole object to 1, loading to 16, items to 32 and
     * itemSelf to 2. Any other property is ignored and returns false.
     */
    public final boolean onChangeUiModel(LeaderBoardObservable leaderBoardObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == BR.loading) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;

        } else if (fieldId == BR.items) {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;

        } else if (fieldId != BR.itemSelf) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
    }

    /**
     * Only a whole-object change of the observed entry marks bit 2; changes to single properties
     * are ignored.
     */
    public final boolean onChangeItemSelf(LeaderboardEntry leaderBoardItemViewState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;

        }
        return false;
    }

    public DialogLeaderboardBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        // Locates 12 views under the root, using the id table for the views that have ids.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 12, includes, sViewsWithIds));
    }

    public DialogLeaderboardBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 2 is the count of observable local fields, matching the ids used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, view, 2, (ConstraintLayout) bindings[9], (ErrorView) bindings[11], (LinearLayoutCompat) bindings[4], new androidx.databinding.ViewStubProxy((ViewStub) bindings[5]), (View) bindings[7], (ProgressBar) bindings[1], (RecyclerView) bindings[2], (TabLayout) bindings[10], (MaterialTextView) bindings[8], new androidx.databinding.ViewStubProxy((ViewStub) bindings[3]));
        // Tagged views have their binding tags cleared. Both view stubs are linked to this
        // binding, so the layouts they inflate get bindings attached to this one.
        this.contentLayout.setTag(null);
        this.layoutRankSelfViewStub.setContainingBinding(this);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressIndicator = (LinearProgressIndicator) bindings[6];
        this.progressIndicator.setTag(null);
        this.progressBar.setTag(null);
        this.leaderboardList.setTag(null);
        this.viewStubEmpty.setContainingBinding(this);
        setRootTag(view);
        // Marks everything dirty so that the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 64 is part of every mask tested in executeBindings, so it forces a full pass.
            this.dirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the UI model and 1 is its itemSelf entry; any other id is not handled.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            return onChangeItemSelf((LeaderboardEntry) object, fieldId);
        }
        return onChangeUiModel((LeaderBoardObservable) object, fieldId);
    }

    @Override
    public void executeBindings() {
        long flags;
        // Copies and clears the flags under the lock, so changes that arrive during this pass set
        // fresh bits for the next pass instead of being lost.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        LeaderBoardObservable uiModel = this.uiModel;
        Boolean loading = this.loading;
        LeaderboardViewModel viewModel = this.viewModel;
        // Holds the empty view visibility first, then the flag passed to the empty layout.
        int emptyValue = 0;
        int loadingFlag;
        boolean isEmpty;
        LeaderboardEntry itemSelf;
        ArrayList<LeaderboardEntry> items;
        // 0x73 covers bits 1, 2, 16, 32 and 64: any change that needs values read from the UI
        // model.
        if ((0x73L & flags) != 0L) {
            // 0x71 leaves out bit 2, so an itemSelf change alone does not re-read loading or
            // items.
            long listFlags = flags & 0x71L;
            if (listFlags != 0L) {
                if (uiModel != null) {
                    loadingFlag = uiModel.getLoading() ? 1 : 0;
                    items = uiModel.getItems();
                } else {
                    loadingFlag = 0;
                    items = null;
                }
                if (listFlags != 0L) {
                    if (loadingFlag != 0) {
                        // Local-only bits record the loading branch: 0x100 and 0x4000 when
                        // loading, 0x80 and 0x2000 otherwise. Of these, only 0x4000 is read later.
                        flags = flags | 0x100L | 0x4000L;
                    } else {
                        flags = flags | 0x80L | 0x2000L;
                    }
                }
                // A null items list counts as not empty, so it shows neither the empty state nor
                // the full-screen progress bar.
                if (items != null) {
                    isEmpty = items.isEmpty();
                } else {
                    isEmpty = false;
                }
                if ((flags & 0x71L) != 0L) {
                    if (isEmpty) {
                        // 0x1000 marks an empty list and is read later to decide on the empty
                        // view.
                        flags |= 0x1000L;
                    } else {
                        flags |= 0x800L;
                    }
                }
            } else {
                isEmpty = false;
                loadingFlag = 0;
                items = null;
            }
            // 0x43 covers bits 1, 2 and 64. The itemSelf entry is re-read and registered again as
            // local field 1, so its own changes reach onChangeItemSelf; a null entry drops the old
            // registration.
            if ((flags & 0x43L) != 0L) {
                if (uiModel != null) {
                    itemSelf = uiModel.getItemSelf();
                } else {
                    itemSelf = null;
                }
                updateRegistration(1, itemSelf);
            } else {
                itemSelf = null;
            }
        } else {
            isEmpty = false;
            loadingFlag = 0;
            items = null;
            itemSelf = null;
        }
        // The rank-self content is shown unless loading is true; safeUnbox turns a null loading
        // into false, so a null value also shows it.
        boolean rankSelfShown = (flags & 0x44L) != 0L ? ViewDataBinding.safeUnbox(Boolean.valueOf(!ViewDataBinding.safeUnbox(loading))) : false;
        long listFlags = flags & 0x71L;
        // Full-screen progress bar: shown only while loading with an empty list.
        boolean progressShown = listFlags != 0L ? loadingFlag != 0 ? isEmpty : false : false;
        int emptyShown;
        // Combined with the reset below, emptyShown ends up 1 only for an empty list that is not
        // loading.
        if ((0x1000L & flags) != 0L) {
            emptyShown = loadingFlag ^ 1;
        } else {
            emptyShown = 0;
        }
        // Linear indicator: shown only while loading with a non-empty list. Example: loading with
        // three items shows the indicator, while loading with no items shows the progress bar
        // instead.
        boolean indicatorShown = (0x4000L & flags) != 0L ? !isEmpty : false;
        int emptyVisibility;
        if (listFlags != 0L) {
            if (!isEmpty) {
                emptyShown = 0;
            }
            if (loadingFlag == 0) {
                indicatorShown = false;
            }
            if (listFlags != 0L) {
                flags |= emptyShown != 0 ? 1024L : 512L;
            }
            // Otherwise emptyValue keeps its initial 0, View.VISIBLE.
            if (emptyShown == 0) {
                emptyValue = View.GONE;
            }
            // Example: not loading with an empty list gives emptyVisibility VISIBLE and emptyValue
            // 1; a non-empty list gives GONE and 0.
            emptyVisibility = emptyValue;
            emptyValue = emptyShown;
        } else {
            emptyVisibility = 0;
            indicatorShown = false;
        }
        // 0x44 covers the loading variable and full invalidation.
        if ((flags & 0x44L) != 0L) {
            ViewExtensionsKt.setShown(this.contentLayout, rankSelfShown);
        }
        // Stub bindings exist only after inflation, so itemSelf and the view model reach the
        // rank-self layout only once it has been inflated.
        if ((flags & 0x43L) != 0L && this.layoutRankSelfViewStub.isInflated()) {
            this.layoutRankSelfViewStub.getBinding().setVariable(BR.item, itemSelf);
        }
        if ((0x48L & flags) != 0L && this.layoutRankSelfViewStub.isInflated()) {
            this.layoutRankSelfViewStub.getBinding().setVariable(BR.viewModel, viewModel);
        }
        if ((flags & 0x71L) != 0L) {
            ViewExtensionsKt.setShown(this.progressIndicator, indicatorShown);
            ViewExtensionsKt.setShown(this.progressBar, progressShown);
            // Once inflated, the empty layout receives variable 24 as true when the empty state is
            // shown.
            if (this.viewStubEmpty.isInflated()) {
                this.viewStubEmpty.getBinding().setVariable(24, emptyValue != 0);
            }
            // Before inflation only the stub's visibility is set; setting a ViewStub to VISIBLE
            // inflates it.
            if (!this.viewStubEmpty.isInflated()) {
                this.viewStubEmpty.getViewStub().setVisibility(emptyVisibility);
            }
        }
        // 0x61 covers the UI model, its items property and full invalidation, so a change to the
        // loading variable alone does not resubmit the list.
        if ((flags & 0x61L) != 0L) {
            ListBindingAdapters.submitItems(this.leaderboardList, items);
        }
        // The inflated stubs' child bindings are flushed last, after they have received their new
        // variables.
        if (this.layoutRankSelfViewStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.layoutRankSelfViewStub.getBinding());
        }
        if (this.viewStubEmpty.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.viewStubEmpty.getBinding());
        }
    }

    static {
        // Slots 3, 5 and 7 to 11 hold views found by id; slots 0, 1, 2, 4 and 6 are the tagged
        // views whose tags the constructor clears.
        sViewsWithIds.put(noice.app.R.id.viewStubEmpty, 3);
        sViewsWithIds.put(noice.app.R.id.layoutRankSelfViewStub, 5);
        sViewsWithIds.put(noice.app.R.id.line, 7);
        sViewsWithIds.put(noice.app.R.id.txtTitle, 8);
        sViewsWithIds.put(noice.app.R.id.constraintLayout, 9);
        sViewsWithIds.put(noice.app.R.id.tabLayout, 10);
        sViewsWithIds.put(noice.app.R.id.errorView, 11);
    }
}
