package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding base of R.layout.live_player_chat_compose_item (one chat row drawn by Compose),
 * written the way the data-binding compiler generates it: the layout has one view with an id and
 * no variables. [LivePlayerChatComposeItemBinding] is its implementation.
 */
public abstract class ComposeChatItemBinding extends ViewDataBinding {
    @NonNull
    public final ComposeView composeView;

    protected ComposeChatItemBinding(Object component, View root, int localFieldCount, ComposeView composeView) {
        super(component, root, localFieldCount);
        this.composeView = composeView;
    }
}
