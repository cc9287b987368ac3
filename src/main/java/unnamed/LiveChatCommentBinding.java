/*
 * Binds the option sheet of a live-chat comment: a comment preview plus pin, unpin, reply and
 * report action rows, each an included child binding. Setters for message, pinned, role and the
 * mention listener store the value, set a dirty bit and request a rebind. executeBindings then
 * snapshots and clears the bits, derives titles and visibilities only from inputs whose bits are
 * set, pushes them into the children and runs the children's bindings. Reply and report show only
 * for messages from other users; pin shows for a host on an active, non-gift message; unpin shows
 * for a host when the comment is pinned.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import noice.app.BR;
import noice.app.R;
import noice.app.model.user.User;
import noice.app.modules.live.model.message.LiveMessage;
import noice.app.utils.PrefUtils;

public class LiveChatCommentBinding extends LiveChatCommentBindingBase {
   /**
    * Eight view slots: the includes declared for slot 1 fill slots 2 to 6 with the comment-option
    * layout and four action-option layouts.
    */
   public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(8);
   public static final SparseIntArray SPARSE_VIEW_IDS;
   /**
    * Bits 1, 2, 4, 8 and 16 are set by the child-change handlers; higher bits track this binding's
    * own inputs and the values derived from them.
    */
   public long dirtyFlags;
   @NonNull
   public final LinearLayoutCompat optionsContainer;

   static {
      INCLUDES.setIncludes(1, new String[]{"item_live_chat_comment_option", "item_live_chat_action_option", "item_live_chat_action_option", "item_live_chat_action_option", "item_live_chat_action_option"}, new int[]{2, 3, 4, 5, 6}, new int[]{R.layout.item_live_chat_comment_option, R.layout.item_live_chat_action_option, R.layout.item_live_chat_action_option, R.layout.item_live_chat_action_option, R.layout.item_live_chat_action_option});
      SPARSE_VIEW_IDS = new SparseIntArray();
      // The progress indicator is not an include; it is found by id and placed in slot 7.
      SPARSE_VIEW_IDS.put(R.id.progressIndicator, 7);
   }

   public LiveChatCommentBinding(DataBindingComponent component, @NonNull View view) {
      this(component, view, ViewDataBinding.mapBindings(component, view, 8, INCLUDES, SPARSE_VIEW_IDS));
   }

   public LiveChatCommentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The 5 is the number of observed local fields, matching ids 0 to 4 in onFieldChange; each
      // child is cast from its slot index.
      super(bindingComponent, root, 5, (ConstraintLayout)bindings[0], (LiveMessageBinding)bindings[2], (ItemLiveChatActionOptionBinding)bindings[3], (ItemLiveChatActionOptionBinding)bindings[4], (ItemLiveChatActionOptionBinding)bindings[5], (ItemLiveChatActionOptionBinding)bindings[6], (LinearProgressIndicator)bindings[7]);
      // Starts with every bit set; invalidateAll at the end of the constructor replaces this with
      // the full-rebind bit alone.
      this.dirtyFlags = -1L;
      this.rootLayout.setTag(null);
      // Registers each included child with this binding as its container.
      this.setContainedBinding(this.commentOption);
      this.setContainedBinding(this.pinOption);
      this.setContainedBinding(this.unpinOption);
      this.setContainedBinding(this.replyOption);
      this.setContainedBinding(this.reportOption);
      this.optionsContainer = (LinearLayoutCompat)bindings[1];
      this.optionsContainer.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   /**
    * Reacts only to a whole-object change (BR._all) by marking bit 8; a change to a single field
    * returns false and marks nothing.
    */
   public final boolean onCommentOptionChanged(LiveMessageBinding binding, int fieldId) {
      if (fieldId == BR._all) {
         synchronized(this) {
            this.dirtyFlags |= 8;
            return true;
         }
      } else {
         return false;
      }
   }

   public final boolean onPinnedStateChanged(ItemLiveChatActionOptionBinding binding, int fieldId) {
      if (fieldId == BR._all) {
         synchronized(this) {
            this.dirtyFlags |= 4;
            return true;
         }
      } else {
         return false;
      }
   }

   public final boolean onUserChanged(ItemLiveChatActionOptionBinding binding, int fieldId) {
      if (fieldId == BR._all) {
         synchronized(this) {
            this.dirtyFlags |= 2;
            return true;
         }
      } else {
         return false;
      }
   }

   public final boolean onHostChanged(ItemLiveChatActionOptionBinding binding, int fieldId) {
      if (fieldId == BR._all) {
         synchronized(this) {
            this.dirtyFlags |= 16;
            return true;
         }
      } else {
         return false;
      }
   }

   public final boolean onMessageChanged(ItemLiveChatActionOptionBinding binding, int fieldId) {
      if (fieldId == BR._all) {
         synchronized(this) {
            this.dirtyFlags |= 1;
            return true;
         }
      } else {
         return false;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if (this.dirtyFlags != 0L) {
            return true;
         }
      }

      if (!this.commentOption.hasPendingBindings()) {
         if (!this.pinOption.hasPendingBindings()) {
            if (!this.unpinOption.hasPendingBindings()) {
               if (!this.replyOption.hasPendingBindings()) {
                  return this.reportOption.hasPendingBindings();
               }
            }
         }
      }

      return true;
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.dirtyFlags = 512;
      }

      this.commentOption.invalidateAll();
      this.pinOption.invalidateAll();
      this.unpinOption.invalidateAll();
      this.replyOption.invalidateAll();
      this.reportOption.invalidateAll();
      this.requestRebind();
   }

   /**
    * Maps local field ids 0 to 4 to handlers that set bits 1, 2, 4, 8 and 16 respectively; any
    * other id returns false.
    */
   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      switch(localFieldId) {
      case 0:
         return this.onMessageChanged((ItemLiveChatActionOptionBinding)object, fieldId);
      case 1:
         return this.onUserChanged((ItemLiveChatActionOptionBinding)object, fieldId);
      case 2:
         return this.onPinnedStateChanged((ItemLiveChatActionOptionBinding)object, fieldId);
      case 3:
         return this.onCommentOptionChanged((LiveMessageBinding)object, fieldId);
      case 4:
         return this.onHostChanged((ItemLiveChatActionOptionBinding)object, fieldId);
      default:
         return false;
      }
   }

   @Override
   public boolean setVariable(int variableId, Object value) {
      if (33 == variableId) {
         this.setMessage((LiveMessage)value);
      } else if (26 == variableId) {
         this.setPinned((Boolean)value);
      } else if (7 == variableId) {
         this.setRole((String)value);
      } else {
         if (3 != variableId) {
            return false;
         }

         this.setUiState((MentionRenderer.MentionClickListener)value);
      }

      return true;
   }

   @Override
   public void setUiState(MentionRenderer.MentionClickListener uiState) {
      this.uiState = uiState;
      synchronized(this) {
         this.dirtyFlags |= 256;
      }

      this.notifyPropertyChanged(3);
      super.requestRebind();
   }

   @Override
   public void setRole(String role) {
      this.role = role;
      synchronized(this) {
         this.dirtyFlags |= 128;
      }

      this.notifyPropertyChanged(7);
      super.requestRebind();
   }

   @Override
   public void setPinned(Boolean pinned) {
      this.pinned = pinned;
      synchronized(this) {
         this.dirtyFlags |= 64;
      }

      this.notifyPropertyChanged(26);
      super.requestRebind();
   }

   @Override
   public void setMessage(LiveMessage message) {
      this.message = message;
      synchronized(this) {
         this.dirtyFlags |= 32;
      }

      this.notifyPropertyChanged(33);
      super.requestRebind();
   }

   // Dirty bits: 0x20 message, 0x40 pinned, 0x80 role, 0x100 listener, 0x200 full rebind.
   @Override
   public void executeBindings() {
      long dirty;
      synchronized(this) {
         dirty = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      // Each input is read once into a local, so every derived value in this pass comes from the
      // same reads.
      LiveMessage message = this.message;
      Boolean pinned = this.pinned;
      String role = this.role;
      MentionRenderer.MentionClickListener uiState = this.uiState;
      String replyText;
      boolean notOwnMessage;
      // Example: if the sender id and the stored user id are both the same string, notOwnMessage
      // is false and reply and report are hidden. A null message gives a null sender id, so
      // notOwnMessage is true.
      if ((dirty & 0x220L) != 0L) {
         User user = PrefUtils.Companion.getUser();
         String senderId;
         String senderName;
         if (message != null) {
            senderId = message.getUserId();
            senderName = message.getUserName();
         } else {
            senderId = null;
            senderName = null;
         }

         // With no stored user, userId is null, so any non-null sender id fails to match and the
         // message counts as another user's.
         String userId = user != null ? user.getId() : null;
         replyText = this.getRoot().getResources().getString(R.string.reply_comment_to, senderName);
         notOwnMessage = !(senderId != null ? senderId.equals(userId) : false);
      } else {
         notOwnMessage = false;
         replyText = null;
      }

      // 0x2c0 covers the pinned, role and full-rebind bits; a null pinned value unboxes to false.
      long pinnedDirty = dirty & 0x2c0L;
      boolean isPinned;
      String pinText;
      if (pinnedDirty != 0L) {
         isPinned = ViewDataBinding.safeUnbox(pinned);
         if (pinnedDirty != 0L) {
            if (isPinned) {
               // 0x2000 records that the comment is pinned, which forces the host check further
               // down even when role and message are clean.
               dirty |= 0x2000L;
            } else {
               dirty |= 0x1000L;
            }
         }

         if ((dirty & 0x240L) != 0L) {
            dirty |= isPinned ? 32768L : 16384L;
         }

         if ((dirty & 0x240L) != 0L) {
            // The update-pin title is used when the comment is already pinned, otherwise the plain
            // pin title.
            pinText = this.getRoot().getResources().getString(isPinned ? R.string.update_pin_chat : R.string.pin);
         } else {
            pinText = null;
         }
      } else {
         isPinned = false;
         pinText = null;
      }

      long hostDirty = dirty & 0x2a0L;
      boolean isHost;
      if (hostDirty != 0L) {
         if (role != null) {
            // Only the exact string "host" counts as host; a null role does not. Bit 0x800 then
            // requests the gift check.
            isHost = role.equals("host");
         } else {
            isHost = false;
         }

         if (hostDirty != 0L) {
            if (isHost) {
               dirty |= 0x800L;
            } else {
               dirty |= 0x400L;
            }
         }
      } else {
         isHost = false;
      }

      // When only pinned changed, the branch above left isHost false; recomputing it here from the
      // current role lets showUnpin reflect that role.
      if ((dirty & 0x2000L) != 0L) {
         if (role != null) {
            isHost = role.equals("host");
         }

         if ((dirty & 0x2a0L) != 0L) {
            if (isHost) {
               dirty |= 0x800L;
            } else {
               dirty |= 0x400L;
            }
         }
      }

      // Example: pinned true and role "host" give showUnpin true, while pinned null or false gives
      // false whatever the role.
      boolean showUnpin = (dirty & 0x2c0L) != 0L && isPinned ? isHost : false;
      boolean notGift;
      // Evaluated only for hosts; a null type or any type other than "gift" counts as not a gift.
      if ((dirty & 0x800L) != 0L) {
         String type;
         if (message != null) {
            type = message.getType();
         } else {
            type = null;
         }

         notGift = !(type != null ? type.equals("gift") : false);
      } else {
         notGift = false;
      }

      long showPinDirty = dirty & 0x2a0L;
      if (showPinDirty != 0L) {
         // From here on, notGift also requires a host; bit 0x20000 marks a host with a non-gift
         // message, so the active state is read only in that case.
         if (!isHost) {
            notGift = false;
         }

         if (showPinDirty != 0L) {
            if (notGift) {
               dirty |= 0x20000L;
            } else {
               dirty |= 0x10000L;
            }
         }
      } else {
         notGift = false;
      }

      // Example: a host viewing an active "text" message gets showPin true; a "gift" message, or
      // an isActive of null or false, gives false.
      boolean isActive = (dirty & 0x20000L) != 0L ? ViewDataBinding.safeUnbox(message != null ? message.isActive() : null) : false;
      long pinVisibilityDirty = dirty & 0x2a0L;
      boolean showPin = pinVisibilityDirty != 0L ? notGift ? isActive : false : false;
      // Each child setter runs only when its input bit or the full-rebind bit is set: 0x300 for
      // the listener, 0x280 for role and 0x220 for message.
      if ((0x300L & dirty) != 0L) {
         this.commentOption.setSpeaker(uiState);
      }

      if ((0x280L & dirty) != 0L) {
         this.commentOption.setRole(role);
      }

      if ((0x220L & dirty) != 0L) {
         this.commentOption.setMessage(message);
         this.replyOption.setTitle(replyText);
         SetVisibleOrGoneKtKt.setVisibleOrGone(this.replyOption.getRoot(), notOwnMessage);
         SetVisibleOrGoneKtKt.setVisibleOrGone(this.reportOption.getRoot(), notOwnMessage);
      }

      // The icons and fixed titles depend on no input, so they are set only on a full rebind.
      if ((0x200L & dirty) != 0L) {
         this.pinOption.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.getRoot().getContext(), R.drawable.ic_pinned));
         this.unpinOption.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.getRoot().getContext(), R.drawable.ic_close_live));
         this.unpinOption.setTitle(this.getRoot().getResources().getString(R.string.unpin));
         this.replyOption.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.getRoot().getContext(), R.drawable.ic_user_profile_white));
         this.reportOption.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.getRoot().getContext(), R.drawable.ic_report_comment_outline));
         this.reportOption.setTitle(this.getRoot().getResources().getString(R.string.report_comment));
      }

      if ((dirty & 0x240L) != 0L) {
         this.pinOption.setTitle(pinText);
      }

      // Pin visibility is pushed under the same 0x2a0 mask used to compute showPin, so a stale
      // false is never applied.
      if (pinVisibilityDirty != 0L) {
         SetVisibleOrGoneKtKt.setVisibleOrGone(this.pinOption.getRoot(), showPin);
      }

      if ((dirty & 0x2c0L) != 0L) {
         SetVisibleOrGoneKtKt.setVisibleOrGone(this.unpinOption.getRoot(), showUnpin);
      }

      // Children run their bindings after their inputs are set, so they render the values from
      // this pass.
      ViewDataBinding.executeBindingsOn(this.commentOption);
      ViewDataBinding.executeBindingsOn(this.pinOption);
      ViewDataBinding.executeBindingsOn(this.unpinOption);
      ViewDataBinding.executeBindingsOn(this.replyOption);
      ViewDataBinding.executeBindingsOn(this.reportOption);
   }
}
