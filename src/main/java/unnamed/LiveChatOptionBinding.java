/*
 * Binds the live chat option sheet by hand. The constructor looks up the message block, four
 * option rows and the progress bar under the given root. The setters then push variable values
 * straight into those views. setPinned and setClientRole both rerun showRows, which reads both
 * stored fields, so they can be called in either order and the result is the same. The data
 * binding hooks do nothing, so no value flows through executeBindings.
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
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import noice.app.modules.live.model.message.LiveMessage;
import noice.app.R;

/**
 * Data binding of R.layout.live_chat_option: the message block, the four option rows and the
 * progress bar. message, isPinned, clientRole and listener are the layout's variables.
 */
public class LiveChatOptionBinding extends ViewDataBinding {
    /** The message block: its text and delete button. */
    public static final class MessageBlock {
        @NonNull public final View root;
        @NonNull public final ImageView ivDelete;
        @NonNull public final TextView tvMessage;

        /**
         * Both lookups run under the block's own root, so only that subtree is searched.
         */
        MessageBlock(@NonNull View root) {
            this.root = root;
            ivDelete = root.findViewById(R.id.ivDelete);
            tvMessage = root.findViewById(R.id.tvMessage);
        }
    }

    /** One tappable option row. */
    public static final class Row {
        @NonNull public final View container;

        Row(@NonNull View container) {
            this.container = container;
        }
    }

    @NonNull public final MessageBlock layoutMessage;
    @NonNull public final Row optionPin;
    @NonNull public final Row optionRemovePin;
    @NonNull public final Row optionReply;
    @NonNull public final Row optionReset;
    @NonNull public final LinearProgressIndicator progressIndicator;

    @Nullable private LiveMessage message;
    /**
     * Unboxed, so it is false until setPinned is first called.
     */
    private boolean pinned;
    @Nullable private String clientRole;
    @Nullable private MentionHelper.MentionClickListener listener;

    public LiveChatOptionBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        layoutMessage = new MessageBlock(root.findViewById(R.id.layoutMessage));
        optionPin = new Row(root.findViewById(R.id.optionPin));
        optionRemovePin = new Row(root.findViewById(R.id.optionRemovePin));
        optionReply = new Row(root.findViewById(R.id.optionReply));
        optionReset = new Row(root.findViewById(R.id.optionReset));
        progressIndicator = root.findViewById(R.id.progressIndicator);
        // Clears the layout's plain tag before setRootTag stores this binding on the root view.
        root.setTag(null);
        setRootTag(root);
    }

    @Nullable
    public LiveMessage getMessage() {
        return message;
    }

    /** Shows the message's text in the message block. */
    public void setMessage(@Nullable LiveMessage message) {
        this.message = message;
        // A null message clears the text rather than leaving the previous one shown.
        layoutMessage.tvMessage.setText(message == null ? null : message.getChatText());
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
        showRows();
    }

    @Nullable
    public String getClientRole() {
        return clientRole;
    }

    public void setClientRole(@Nullable String clientRole) {
        this.clientRole = clientRole;
        showRows();
    }

    /** Pinning is the host's (as the room settings offer it): she pins a line, and unpins the one pinned; every role replies and reports. */
    private void showRows() {
        // Only the exact string "host" counts; null or any other role hides both pin rows. For
        // example, role "host" with pinned false shows the pin row and hides remove-pin. Role
        // "speaker" with pinned true hides both. The reply and reset rows are never changed here.
        boolean host = "host".equals(clientRole);
        optionPin.container.setVisibility(host ? View.VISIBLE : View.GONE);
        optionRemovePin.container.setVisibility(host && pinned ? View.VISIBLE : View.GONE);
    }

    @Nullable
    public MentionHelper.MentionClickListener getListener() {
        return listener;
    }

    public void setListener(@Nullable MentionHelper.MentionClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    public static LiveChatOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so that parent, if given, still supplies layout params. The view is
        // added only when asked, and in that case parent must be non-null.
        View root = inflater.inflate(R.layout.live_chat_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new LiveChatOptionBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    @NonNull
    public static LiveChatOptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveChatOptionBinding bind(@NonNull View view) {
        return new LiveChatOptionBinding(DataBindingUtil.getDefaultComponent(), view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
