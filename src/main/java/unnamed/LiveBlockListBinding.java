/*
 * Keeps the blocked-users screen in step with a BlockListState. Changes to the state's all,
 * loading and items properties, and to the included empty layout, set bits in dirtyFlags under the
 * object lock, and setState and invalidateAll then request a rebind. executeBindings takes and
 * clears those bits in one step, reads loading and the list, and sets the visibility of the empty
 * layout and both progress views. The empty layout's fixed texts and icon are set only on a full
 * invalidation.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.ArrayList;

import noice.app.BR;
import noice.app.modules.live.viewmodel.LiveBlockListViewModel;
import noice.app.views.ErrorView;
import noice.app.views.ToolbarView;

/**
 * Data binding for the live block list screen.
 */
public class LiveBlockListBinding extends LiveBlockListBindingBase {
    public static final ViewDataBinding.IncludedLayouts includes;
    public static final SparseIntArray idToIndex;

    static {
        // Twelve binding slots; layout_empty_trio is included in slot 4, inside the view in slot
        // 1.
        includes = new ViewDataBinding.IncludedLayouts(12);
        includes.setIncludes(1, new String[]{"layout_empty_trio"}, new int[]{4}, new int[]{noice.app.R.layout.layout_empty_trio});
        // Maps view ids to slots in the bindings array; slots 0 to 3 are not listed here.
        idToIndex = new SparseIntArray();
        idToIndex.put(noice.app.R.id.toolbar, 5);
        idToIndex.put(noice.app.R.id.search_layout, 6);
        idToIndex.put(noice.app.R.id.searchEditText, 7);
        idToIndex.put(noice.app.R.id.crossButton, 8);
        idToIndex.put(noice.app.R.id.imgSearch, 9);
        idToIndex.put(noice.app.R.id.rvBlock, 10);
        idToIndex.put(noice.app.R.id.errorView, 11);
    }


    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final LinearProgressIndicator progressIndicator;

    // bit mask used to track if any data has changed (-1 means everything changed)
    public long dirtyFlags = -1;

    public LiveBlockListBinding(DataBindingComponent component, @NonNull View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 12, includes, idToIndex));
    }

    public LiveBlockListBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The 2 is the count of observed local fields: the state is field 0 and the empty layout
        // is field 1, which matches onFieldChange.
        super(component, root, 2
                , (ConstraintLayout) bindings[1]
                , (ImageView) bindings[8]
                , (ErrorView) bindings[11]
                , (ImageView) bindings[9]
                , (LayoutEmptyTrioBinding) bindings[4]
                , (ProgressBar) bindings[2]
                , (RecyclerView) bindings[10]
                , (EditText) bindings[7]
                , (LinearLayout) bindings[6]
                , (ToolbarView) bindings[5]
        );
        emptyContainer.setTag(null);
        // Ties the included binding to this one as its container.
        this.setContainedBinding(this.emptyLayout);
        rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressIndicator = (LinearProgressIndicator) bindings[3];
        this.progressIndicator.setTag(null);
        this.progressBar.setTag(null);

        this.setRootTag(root);
        // Forces a full first bind.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the lock because every write to dirtyFlags holds it.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (this.emptyLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x20 covers both the state-driven views (it is part of 0x39) and the fixed texts
            // of the empty layout.
            dirtyFlags = 0x20L;
        }
        this.emptyLayout.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int id, Object object) {
        // 61 is the id used for the state, the same one notified in setState.
        if (61 == id) {
            setState((BlockListState) object);
        } else if (BR.viewModel == id) {
            setViewModel((LiveBlockListViewModel) object);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(LiveBlockListViewModel ViewModel) {
        // Only stored; no dirty bit is set, so this alone causes no rebind.
        this.viewModel = ViewModel;
    }

    @Override
    public void setState(BlockListState State) {
        // Observes the new state as local field 0 and stops observing the old one.
        this.updateRegistration(0, State);
        this.state = State;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(61);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeState((BlockListState) object, fieldId);
            case 1:
                return onChangeEmptyLayout((LayoutEmptyTrioBinding) object, fieldId);
        }
        return false;
    }

    public final boolean onChangeEmptyLayout(LayoutEmptyTrioBinding localState, int fieldId) {
        // Bit 0x2 is in no mask that executeBindings tests; the included layout is refreshed by
        // executeBindingsOn.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeState(BlockListState localFeature, int fieldId) {
        // Returning true marks the change as handled; other field ids return false and set no bit.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BR.loading) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == BR.items) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies the current state to the views: the empty layout shows for an empty list that is not loading,
     * the progress bar while loading an empty list and the progress indicator while loading a non-empty one.
     */
    @Override
    public void executeBindings() {
        long localFlags;
        synchronized (this) {
            // Copying and clearing together means changes that arrive during binding set bits for
            // the next pass instead of being lost.
            localFlags = dirtyFlags;
            dirtyFlags = 0;
        }


        BlockListState localState = this.state;

        int progressBarVisibility = 0;
        int progressIndicatorVisibility = 0;
        boolean loading = false;
        boolean empty = false;
        boolean notLoading = false;
        boolean notEmpty = false;
        boolean showEmpty = false;
        ArrayList<BlockedUser> blockedUsers = null;

        // 0x39 is state replaced (0x1), loading (0x8), items (0x10) or full invalidation (0x20).
        if ((localFlags & 0x39L) != 0) {
            // A null state leaves loading false and the list null, so all three views end up
            // hidden.
            if (localState != null) {
                loading = localState.isLoading();
                blockedUsers = localState.getBlockedUsers();
            }
            if ((localFlags & 0x39L) != 0) {
                if (loading) {
                    // The higher bits record which derived value is needed: 0x800 gates notLoading
                    // and 0x2000 gates notEmpty.
                    localFlags |= 0x200L;
                    localFlags |= 0x2000L;
                } else {
                    localFlags |= 0x100L;
                    localFlags |= 0x1000L;
                }
            }
            // A null list counts as not empty.
            if (blockedUsers != null) {
                empty = blockedUsers.isEmpty();
            }
            if ((localFlags & 0x39L) != 0) {
                if (empty) {
                    localFlags |= 0x800L;
                } else {
                    localFlags |= 0x400L;
                }
            }
        }
        if ((localFlags & 0x39L) != 0) {
            // Loading with an empty list shows the full progress bar; in every other case it is
            // GONE.
            boolean loadingAndEmpty = (loading ? empty : false);
            if ((localFlags & 0x39L) != 0) {
                if (loadingAndEmpty) {
                    localFlags |= 0x8000L;
                } else {
                    localFlags |= 0x4000L;
                }
            }
            progressBarVisibility = (loadingAndEmpty ? View.VISIBLE : View.GONE);
        }
        // notLoading is needed only when the list is empty, and notEmpty only while loading;
        // elsewhere they stay false, which gives the same result.
        if ((localFlags & 0x800L) != 0) {
            notLoading = !loading;
        }
        if ((localFlags & 0x2000L) != 0) {
            notEmpty = !empty;
        }
        if ((localFlags & 0x39L) != 0) {
            // The empty view shows only when the list is empty and not loading. Loading with items
            // shows the thin indicator, and not loading with items hides all three.
            showEmpty = (empty ? notLoading : false);
            boolean loadingWithItems = (loading ? notEmpty : false);
            if ((localFlags & 0x39L) != 0) {
                if (loadingWithItems) {
                    localFlags |= 0x80L;
                } else {
                    localFlags |= 0x40L;
                }
            }
            progressIndicatorVisibility = (loadingWithItems ? View.VISIBLE : View.GONE);
        }


        // Fixed texts and icon, set only when invalidateAll has run.
        if ((localFlags & 0x20L) != 0) {
            this.emptyLayout.setDescription(getRoot().getResources().getString(noice.app.R.string.empty_blocked_users_description));
            this.emptyLayout.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), noice.app.R.drawable.ic_blocked_empty));
            this.emptyLayout.setTitle(getRoot().getResources().getString(noice.app.R.string.empty_blocked_users_title));
        }

        if ((localFlags & 0x39L) != 0) {
            ViewExtensionsKt.setShown(this.emptyLayout.getRoot(), showEmpty);
            this.progressIndicator.setVisibility(progressIndicatorVisibility);
            this.progressBar.setVisibility(progressBarVisibility);
        }
        // Runs the included binding's pending work after its values have been set.
        ViewDataBinding.executeBindingsOn(this.emptyLayout);
    }
}
