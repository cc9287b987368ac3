/*
 * Binds one leaderboard row. The constructor finds the rank, name and coin views and puts a click
 * listener on the root; the binding then holds a LeaderboardEntry and a LeaderboardViewModel.
 * setVariable stores BR.viewModel in a plain field and sends BR.item through setItem, which raises
 * a dirty bit and requests a rebind. executeBindings writes the rank with a leading "#", sets a
 * rank badge, shows the display name or the user name, and formats the coins through a string
 * resource.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.content.Context;
import android.widget.TextView;
import com.google.android.material.textview.MaterialTextView;
import noice.app.BR;
import noice.app.R;
import noice.app.modules.live.stream.feature.leaderboard.LeaderboardViewModel;

/**
 * Data binding of R.layout.item_leaderboard_default, written the way the data-binding compiler generates it: the item
 * variable gives the row the leader's rank, name and coins.
 */
public class ItemLeaderboardDefaultBinding extends ViewDataBinding {
    @NonNull public final MaterialTextView leaderRank;
    @NonNull public final TextView leaderName;
    @NonNull public final TextView leaderCoins;

    @Nullable private LeaderboardEntry item;
    @Nullable private LeaderboardViewModel viewModel;
    /**
     * Starts with all bits set so the first frame binds; setItem adds bit 1, invalidateAll stores
     * 2, and executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public ItemLeaderboardDefaultBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        leaderRank = root.findViewById(R.id.leaderRank);
        leaderName = root.findViewById(R.id.leaderName);
        leaderCoins = root.findViewById(R.id.leaderCoins);
        root.setTag(null);
        // Reads item and viewModel when the tap happens, so the row keeps working after it is
        // rebound to another entry, and a tap before both are set does nothing; the source passed
        // is always "Leaderboard".
        root.setOnClickListener(v -> {
            if (viewModel != null && item != null) viewModel.navigateToProfile(item.getId(), "Leaderboard");
        });
        setRootTag(root);
    }

    @NonNull
    public static ItemLeaderboardDefaultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_leaderboard_default, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemLeaderboardDefaultBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    @NonNull
    public static ItemLeaderboardDefaultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLeaderboardDefaultBinding bind(@NonNull View view) {
        return new ItemLeaderboardDefaultBinding(DataBindingUtil.getDefaultComponent(), view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The row takes its item, and the view model that opens the leader's profile on a tap.
        if (variableId == BR.viewModel) {
            // Setting the view model raises no dirty bit and requests no rebind, because no bound
            // text depends on it; only the click listener uses it.
            viewModel = (LeaderboardViewModel) variable;
            return true;
        }
        if (variableId != BR.item) {
            return false;
        }
        setItem((LeaderboardEntry) variable);
        return true;
    }

    public void setItem(@Nullable LeaderboardEntry item) {
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
        Context context = getRoot().getContext();
        // Example: rank 4 shows "#4"; a null rank or no item gives null text.
        leaderRank.setText(item == null || item.getRank() == null ? null : "#" + item.getRank());
        // The badge gets the same rank value as the text, or null when there is no item.
        ViewExtensionsKt.setRankBadge(leaderRank, item == null ? null : item.getRank());
        // Falls back to the user name only when the display name is null, so an empty display name
        // is still shown as it is.
        leaderName.setText(item == null ? null : (item.getDisplayName() != null ? item.getDisplayName() : item.getUserName()));
        // The coin count becomes a string and fills R.string.xx_coin, which is why the root's
        // context is fetched above; for example, 1500 coins pass "1500" into the resource.
        leaderCoins.setText(item == null ? null : context.getString(R.string.xx_coin, String.valueOf(item.getCoins())));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }
}
