/*
 * Declares the typed views and bindable variables of a live chat message row, for a data binding
 * subclass. The constructor passes component, root and localFieldCount to ViewDataBinding and
 * stores the nine views it is given. The three variables sit in protected fields that only the
 * subclass's abstract setters keep. Nothing here reads those fields, so how each variable reaches
 * the views is left to the subclass.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textview.MaterialTextView;
import noice.app.modules.live.model.message.LiveMessage;

/** Views and variables of a live chat message row's layout (data binding base of LiveMessageBinding). */
public abstract class LiveMessageBindingBase extends ViewDataBinding {
    @NonNull public final AppCompatImageView actionIcon;
    @NonNull public final AppCompatImageView profileImage;
    @NonNull public final LinearLayout innerLayout;
    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final ImageView creatorBadge;
    @NonNull public final TextView roleText;
    @NonNull public final MaterialTextView messageText;
    @NonNull public final TextView userNameText;
    @NonNull public final AppCompatImageView verifiedBadge;

    /**
     * All three start null and change only through the setters below.
     */
    @Nullable protected LiveMessage message;
    @Nullable protected String role;
    @Nullable protected MentionRenderer.MentionClickListener speaker;

    /**
     * The views arrive already looked up; the constructor only stores them and does no lookup of
     * its own.
     */
    protected LiveMessageBindingBase(Object component, View root, int localFieldCount, AppCompatImageView actionIcon,
            AppCompatImageView profileImage, LinearLayout innerLayout, ConstraintLayout rootLayout, ImageView creatorBadge,
            TextView roleText, MaterialTextView messageText, TextView userNameText, AppCompatImageView verifiedBadge) {
        super(component, root, localFieldCount);
        this.actionIcon = actionIcon;
        this.profileImage = profileImage;
        this.innerLayout = innerLayout;
        this.rootLayout = rootLayout;
        this.creatorBadge = creatorBadge;
        this.roleText = roleText;
        this.messageText = messageText;
        this.userNameText = userNameText;
        this.verifiedBadge = verifiedBadge;
    }

    public abstract void setMessage(@Nullable LiveMessage message);

    public abstract void setRole(@Nullable String role);

    public abstract void setSpeaker(@Nullable MentionRenderer.MentionClickListener speaker);
}
