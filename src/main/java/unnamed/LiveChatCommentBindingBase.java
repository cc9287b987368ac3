/*
 * Declares the typed views and bindable variables of the live chat comment sheet, for a data
 * binding subclass to fill in. The constructor hands the component and root to ViewDataBinding and
 * stores the seven views. The four variables live in protected fields that the subclass's abstract
 * setters keep: message, pinned, role and uiState. Pin, unpin, reply and report are each an
 * included option-row binding. commentOption is an included message-row binding.
 */
package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import noice.app.modules.live.model.message.LiveMessage;

/** Views and variables of the live chat comment option sheet's layout (data binding base of LiveChatCommentBinding). */
public abstract class LiveChatCommentBindingBase extends ViewDataBinding {
    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final LiveMessageBinding commentOption;
    @NonNull public final ItemLiveChatActionOptionBinding pinOption;
    @NonNull public final ItemLiveChatActionOptionBinding unpinOption;
    @NonNull public final ItemLiveChatActionOptionBinding replyOption;
    @NonNull public final ItemLiveChatActionOptionBinding reportOption;
    @NonNull public final LinearProgressIndicator progressIndicator;

    /**
     * Variable fields start null and change only through the subclass setters below. Because
     * pinned is a boxed Boolean, null is a third state beside true and false.
     */
    @Nullable protected LiveMessage message;
    @Nullable protected Boolean pinned;
    @Nullable protected String role;
    @Nullable protected MentionRenderer.MentionClickListener uiState;

    /**
     * localFieldCount goes unchanged to ViewDataBinding, which sizes its observed-field tracking
     * by it.
     */
    protected LiveChatCommentBindingBase(Object component, View root, int localFieldCount, ConstraintLayout rootLayout,
            LiveMessageBinding commentOption, ItemLiveChatActionOptionBinding pinOption,
            ItemLiveChatActionOptionBinding unpinOption, ItemLiveChatActionOptionBinding replyOption,
            ItemLiveChatActionOptionBinding reportOption, LinearProgressIndicator progressIndicator) {
        super(component, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.commentOption = commentOption;
        this.pinOption = pinOption;
        this.unpinOption = unpinOption;
        this.replyOption = replyOption;
        this.reportOption = reportOption;
        this.progressIndicator = progressIndicator;
    }

    public abstract void setMessage(@Nullable LiveMessage message);

    public abstract void setPinned(@Nullable Boolean pinned);

    public abstract void setRole(@Nullable String role);

    public abstract void setUiState(@Nullable MentionRenderer.MentionClickListener uiState);
}
