/*
 * Data binding for one live chat message row. It fills the avatar, name, badges, role label,
 * message text and an action icon from a LiveMessage, the viewer's role and a mention click
 * listener. Setters record which inputs changed as bits in mDirtyFlags and request a rebind.
 * executeBindings later snapshots and clears those bits, computes view values for the changed
 * inputs, and updates only the views that depend on them. Extra bits set during that pass record
 * which branch was taken and gate later steps.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

import java.util.Map;

import noice.app.R;
import noice.app.modules.live.model.message.LiveMessage;
import noice.app.modules.podcast.model.MentionUser;

public class LiveMessageBinding extends LiveMessageBindingBase {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Lists views that have ids but no binding expression; innerLayout sits in slot 8 of the
     * mapped view array.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.innerLayout, 8);
    }

    // Dirty bits: 1 = message, 2 = role, 4 = speaker, 8 = initial binding.
    public long mDirtyFlags = -1L;

    public LiveMessageBinding(DataBindingComponent bindingComponent, @NonNull View rootView) {
        // Maps the layout's 9 views into an array whose indices match the casts in the next
        // constructor.
        this(bindingComponent, rootView, ViewDataBinding.mapBindings(bindingComponent, rootView, 9, sIncludes, sViewsWithIds));
    }

    public LiveMessageBinding(DataBindingComponent bindingComponent, View rootView, Object[] objects) {
        super(bindingComponent, rootView, 0
                , (AppCompatImageView) objects[7]
                , (AppCompatImageView) objects[1]
                , (LinearLayout) objects[8]
                , (ConstraintLayout) objects[0]
                , (ImageView) objects[3]
                , (TextView) objects[5]
                , (MaterialTextView) objects[6]
                , (TextView) objects[2]
                , (AppCompatImageView) objects[4]
        );
        actionIcon.setTag(null);
        profileImage.setTag(null);
        rootLayout.setTag(null);
        creatorBadge.setTag(null);
        roleText.setTag(null);
        messageText.setTag(null);
        userNameText.setTag(null);
        verifiedBadge.setTag(null);
        // Tags are cleared after mapping; invalidateAll then marks everything dirty so the first
        // pass fills every view.
        setRootTag(rootView);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable ids 33, 7 and 3 select message, role and speaker; any other id returns false so
        // callers know it was not handled.
        if (33 == variableId) {
            setMessage((LiveMessage) variable);
        } else if (7 == variableId) {
            setRole((String) variable);
        } else if (3 == variableId) {
            setSpeaker((MentionRenderer.MentionClickListener) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setSpeaker(MentionRenderer.MentionClickListener speaker) {
        this.speaker = speaker;
        // Each setter marks its own bit under the lock, notifies observers and requests a rebind;
        // the views change only in executeBindings.
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setRole(String role) {
        this.role = role;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setMessage(LiveMessage message) {
        this.message = message;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with the initial-binding bit 8, which each setter mask
            // tested in executeBindings includes.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so field changes never trigger a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Bits are taken and cleared under the lock, so a setter that races with this pass
            // leaves its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Inputs are read once here; a later setter changes the fields but not these locals.
        LiveMessage message = this.message;
        String role = this.role;
        MentionRenderer.MentionClickListener speaker = this.speaker;
        Boolean isActive = null;
        Object type = null;
        Object lastType = null;
        boolean hidden = false;
        String messageRole;
        boolean messageRoleIsHost;
        boolean creatorVisible;
        boolean verifiedVisible;
        String userImage;
        Map<String, MentionUser> mentions;
        String userName;
        String roleLabel;
        int textColor;
        String chatText;
        boolean active;
        boolean isPinned;
        // Mask 0xd means message, speaker or initial; mentions and chat text are needed for the
        // mention text in all three cases.
        if ((dirtyFlags & 0xdL) != 0L) {
            if (message != null) {
                mentions = message.getMentions();
                chatText = message.getChatText();
            } else {
                mentions = null;
                chatText = null;
            }
            long messageDirty = dirtyFlags & 9L;
            // Mask 9 means message or initial, and only then are the message's own fields read.
            // When only the speaker changed, these stay at their defaults, which does no harm
            // because the views that use them are updated only under the same mask.
            if (messageDirty != 0L) {
                Boolean isCreator;
                Boolean isVerified;
                String messageType;
                if (message != null) {
                    userName = message.getUserName();
                    messageRole = message.getRole();
                    isActive = message.isActive();
                    isCreator = message.isCreator();
                    messageType = message.getType();
                    userImage = message.getUserImage();
                    isVerified = message.isVerified();
                    lastType = isActive;
                } else {
                    messageRole = null;
                    isCreator = null;
                    isVerified = null;
                    messageType = null;
                    userName = null;
                    userImage = null;
                }
                if (messageRole != null) {
                    messageRoleIsHost = messageRole.equals("host");
                } else {
                    messageRoleIsHost = false;
                }
                // Bit 0x80 records a host-role author and 0x40 any other author role; 0x40 later
                // allows a speaker role label.
                if (messageDirty != 0L) {
                    long withRoleFlag;
                    long labelFlag;
                    if (messageRoleIsHost) {
                        withRoleFlag = dirtyFlags | 0x80L;
                        labelFlag = 512L;
                    } else {
                        withRoleFlag = dirtyFlags | 0x40L;
                        labelFlag = 256L;
                    }
                    dirtyFlags = withRoleFlag | labelFlag;
                }
                active = ViewDataBinding.safeUnbox(isActive);
                creatorVisible = ViewDataBinding.safeUnbox(isCreator);
                verifiedVisible = ViewDataBinding.safeUnbox(isVerified);
                // Bits 0x2000 and 0x1000 record whether the message is active.
                if ((dirtyFlags & 9L) != 0L) {
                    if (active) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                isPinned = messageType != null ? messageType.equals("pinned") : false;
                // The label reads host for host-role messages and speaker for all others; whether
                // it shows is decided below.
                roleLabel = roleText.getResources().getString(messageRoleIsHost ? R.string.host : R.string.speaker);
                if (active) {
                    // Active messages use white300 text, and inactive ones use text_grey2.
                    textColor = ViewDataBinding.getColorFromResource(messageText, R.color.white300);
                } else {
                    textColor = ViewDataBinding.getColorFromResource(messageText, R.color.text_grey2);
                }
                type = messageType;
                lastType = type;
            } else {
                userImage = null;
                messageRole = null;
                userName = null;
                roleLabel = null;
                isActive = null;
                textColor = 0;
                creatorVisible = false;
                messageRoleIsHost = false;
                verifiedVisible = false;
                isPinned = false;
                active = false;
            }
        } else {
            userImage = null;
            messageRole = null;
            userName = null;
            chatText = null;
            roleLabel = null;
            mentions = null;
            isActive = null;
            textColor = 0;
            creatorVisible = false;
            messageRoleIsHost = false;
            verifiedVisible = false;
            active = false;
            isPinned = false;
        }
        // Mask 0xb means message, role or initial, because the action icon depends on the viewer's
        // role as well as on the message. Bit 0x20 marks a host viewer, and 0x10 marks any other
        // role, null included.
        long roleDirty = dirtyFlags & 0xbL;
        boolean viewerIsHost;
        if (roleDirty != 0L) {
            if (role != null) {
                viewerIsHost = role.equals("host");
            } else {
                viewerIsHost = false;
            }
            if (roleDirty != 0L) {
                if (viewerIsHost) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
        } else {
            viewerIsHost = false;
        }
        boolean notGift;
        if ((dirtyFlags & 0x20L) != 0L) {
            // Reads the type from the message itself, because when only the role changed the
            // earlier block did not run.
            if (message != null) {
                lastType = message.getType();
            }
            // Only messages whose type is not gift can carry the action icon; a null type counts
            // as not gift.
            notGift = !(lastType != null ? ((String) lastType).equals("gift") : false);
            type = lastType;
            lastType = type;
        } else {
            notGift = false;
        }
        // With 0x40 set (author not host), the label shows when the author's role is speaker; a
        // role such as listener leaves it hidden.
        boolean roleLabelVisible = (dirtyFlags & 0x40L) != 0L && messageRole != null ? messageRole.equals("speaker") : false;
        long hostDirty = dirtyFlags & 0xbL;
        if (hostDirty != 0L) {
            // A viewer who is not host never gets the icon, so notGift is cleared; 0x8000 then
            // marks a host viewer with a non-gift message.
            if (!viewerIsHost) {
                notGift = false;
            }
            if (hostDirty != 0L) {
                if (notGift) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
        } else {
            notGift = false;
        }
        long labelDirty = dirtyFlags & 9L;
        if (labelDirty != 0L) {
            // Host-role authors always get the label, so it shows for host and speaker authors.
            // Without message or initial changes it stays false, which matches the guard where it
            // is applied.
            if (messageRoleIsHost) {
                roleLabelVisible = true;
            }
        } else {
            roleLabelVisible = false;
        }
        if ((dirtyFlags & 0x8000L) != 0L) {
            // Re-reads active from the message for the same reason as the type above; with no
            // message, a null value unboxes to false.
            active = ViewDataBinding.safeUnbox(message != null ? message.isActive() : isActive);
            if (labelDirty != 0L) {
                if (active) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
        }
        long actionDirty = dirtyFlags & 0xbL;
        if (actionDirty != 0L) {
            // From here active means host viewer, non-gift and active message; bit 0x800 carries
            // that into the pinned check.
            if (!notGift) {
                active = false;
            }
            if (actionDirty != 0L) {
                if (active) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
        } else {
            active = false;
        }
        boolean notPinned;
        if ((dirtyFlags & 0x800L) != 0L) {
            if (message != null) {
                // Pinned messages hide the icon: a host viewer with an active text message gives
                // visible, and the same message pinned gives hidden.
                type = message.getType();
                lastType = type;
            }
            if (type != null) {
                isPinned = ((String) type).equals("pinned");
            }
            notPinned = !isPinned;
        } else {
            notPinned = false;
        }
        long visibilityDirty = dirtyFlags & 0xbL;
        // The action icon is shown to a host for active messages that are neither gifts nor pinned.
        boolean actionVisible = visibilityDirty != 0L && active ? notPinned : hidden;
        if (visibilityDirty != 0L) {
            SetVisibleOrGoneKtKt.setVisibleOrGone(actionIcon, actionVisible);
        }
        // The avatar, badges, role label, name and text colour depend only on the message, so they
        // update only under mask 9.
        if ((dirtyFlags & 9L) != 0L) {
            ImageView imageView = profileImage;
            ViewExtensionsKt.loadImage(imageView, userImage, true, androidx.appcompat.content.res.AppCompatResources.getDrawable(imageView.getContext(), R.drawable.ic_user_profile));
            SetVisibleOrGoneKtKt.setVisibleOrGone(creatorBadge, creatorVisible);
            TextAdapter.setText(roleText, roleLabel);
            SetVisibleOrGoneKtKt.setVisibleOrGone(roleText, roleLabelVisible);
            // Passes isPinned as the link-enabling flag, so only pinned messages get links
            // enabled.
            ViewExtensionsKt.setLinksEnabled(messageText, isPinned);
            messageText.setTextColor(textColor);
            TextAdapter.setText(userNameText, userName);
            SetVisibleOrGoneKtKt.setVisibleOrGone(verifiedBadge, verifiedVisible);
        }
        if ((8L & dirtyFlags) != 0L) {
            // Scrolling is enabled once, on the initial binding.
            ViewExtensionsKt.setScrollable(messageText, true);
        }
        if ((dirtyFlags & 0xdL) != 0L) {
            // Mention text is rebuilt when the message or the click listener changes, so a new
            // listener reaches mentions already shown.
            ViewExtensionsKt.setMentionText(messageText, chatText, mentions, speaker);
        }
    }
}
