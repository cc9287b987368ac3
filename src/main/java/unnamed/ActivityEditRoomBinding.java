/*
 * Binds the edit-room screen layout: it resolves 36 view slots from the inflated root and holds
 * three variables, a private flag, a loading flag and an upload view model. Each setter ORs a bit
 * into mDirtyFlags under the object lock and requests a rebind. executeBindings later snapshots
 * and clears those bits, recomputes only the outputs they affect and pushes them to views. The
 * view model's state flow is observed and its value forwarded to the included upload-image layout,
 * and the two private-option views are shown only when the private and loading flags are both
 * true.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import kotlinx.coroutines.flow.MutableStateFlow;

import noice.app.BR;
import noice.app.modules.live.viewmodel.UploadViewModel;
import noice.app.views.ErrorView;
import noice.app.views.ToolbarView;

public class ActivityEditRoomBinding extends ActivityEditRoomBindingBase {
   /**
    * Sized to the same 36 binding slots that mapBindings fills.
    */
   public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(36);
   public static final SparseIntArray SPARSE_VIEW_IDS;
   /**
    * All bits are set at first, but the constructor's invalidateAll replaces them with 32. Bit 1
    * is the state flow, 2 the included layout, 4 the private flag, 8 the view model, 16 the
    * loading flag and 32 a full rebind. Bits 64 and 128 record the private-flag branch during
    * executeBindings.
    */
   public long mDirtyFlags = -1L;
   @NonNull
   public final ConstraintLayout rootLayout;
   @NonNull
   public final ConstraintLayout secondaryLayout;

   static {
      // The view in slot 1 contains the included layout_upload_image, whose binding is stored in
      // slot 4.
      INCLUDES.setIncludes(1, new String[]{"layout_upload_image"}, new int[]{4}, new int[]{noice.app.R.layout.layout_upload_image});
      SparseIntArray viewIds = new SparseIntArray();
      // Gives views with no binding expressions the fixed slots 5 through 35. The array
      // constructor reads them back by these indexes.
      SPARSE_VIEW_IDS = viewIds;
      viewIds.put(noice.app.R.id.toolBar, 5);
      SPARSE_VIEW_IDS.put(noice.app.R.id.nestedScrollView, 6);
      SPARSE_VIEW_IDS.put(noice.app.R.id.textRoomNameLayout, 7);
      SPARSE_VIEW_IDS.put(noice.app.R.id.textRoomName, 8);
      SPARSE_VIEW_IDS.put(noice.app.R.id.textErrorRoomName, 9);
      SPARSE_VIEW_IDS.put(noice.app.R.id.textRoomDescriptionLayout, 10);
      SPARSE_VIEW_IDS.put(noice.app.R.id.textRoomDescription, 11);
      SPARSE_VIEW_IDS.put(noice.app.R.id.edtLayoutPin, 12);
      SPARSE_VIEW_IDS.put(noice.app.R.id.edtPin, 13);
      SPARSE_VIEW_IDS.put(noice.app.R.id.textJadwal, 14);
      SPARSE_VIEW_IDS.put(noice.app.R.id.switchSekarang, 15);
      SPARSE_VIEW_IDS.put(noice.app.R.id.textRoomTanggal, 16);
      SPARSE_VIEW_IDS.put(noice.app.R.id.textErrorRoomTanggal, 17);
      SPARSE_VIEW_IDS.put(noice.app.R.id.textRoomJamMulai, 18);
      SPARSE_VIEW_IDS.put(noice.app.R.id.textErrorRoomJamMulai, 19);
      SPARSE_VIEW_IDS.put(noice.app.R.id.textHostAndTamu, 20);
      SPARSE_VIEW_IDS.put(noice.app.R.id.textCariHostAtauTamuLayout, 21);
      SPARSE_VIEW_IDS.put(noice.app.R.id.recyclerHosts, 22);
      SPARSE_VIEW_IDS.put(noice.app.R.id.text_anti_spam, 23);
      SPARSE_VIEW_IDS.put(noice.app.R.id.switch_allow_speakers, 24);
      SPARSE_VIEW_IDS.put(noice.app.R.id.switch_comment_time_limit, 25);
      SPARSE_VIEW_IDS.put(noice.app.R.id.text_dropdown_comment_time_limit, 26);
      SPARSE_VIEW_IDS.put(noice.app.R.id.text_live_settings, 27);
      SPARSE_VIEW_IDS.put(noice.app.R.id.switchRecording, 28);
      SPARSE_VIEW_IDS.put(noice.app.R.id.textRecording, 29);
      SPARSE_VIEW_IDS.put(noice.app.R.id.viewVip, 30);
      SPARSE_VIEW_IDS.put(noice.app.R.id.imgVip, 31);
      SPARSE_VIEW_IDS.put(noice.app.R.id.txtType, 32);
      SPARSE_VIEW_IDS.put(noice.app.R.id.text_private, 33);
      SPARSE_VIEW_IDS.put(noice.app.R.id.submitButton, 34);
      SPARSE_VIEW_IDS.put(noice.app.R.id.errorView, 35);
   }

   public ActivityEditRoomBinding(DataBindingComponent bindingComponent, @NonNull View root) {
      // Fills all 36 slots from the view tree before handing the array to the other constructor.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 36, INCLUDES, SPARSE_VIEW_IDS));
   }

   @Override
   public void setLifecycleOwner(LifecycleOwner owner) {
      super.setLifecycleOwner(owner);
      // Passes the same owner on to the included layout binding.
      this.uploadImageLayout.setLifecycleOwner(owner);
   }

   @Override
   public boolean setVariable(int variableId, Object value) {
      boolean handled = true;
      // 4 is the private flag, 56 the view model and 1 the loading flag, matching the ids each
      // setter passes to notifyPropertyChanged. Any other id returns false.
      if (4 == variableId) {
         this.setIsPrivate((Boolean)value);
      } else if (56 == variableId) {
         this.setViewModel((UploadViewModel)value);
      } else {
         if (1 != variableId) {
            handled = false;
            return handled;
         }

         this.setIsLoading((Boolean)value);
      }

      return handled;
   }

   @Override
   public void setIsLoading(Boolean isLoading) {
      this.mIsLoading = isLoading;
      // The bit is set under the lock because executeBindings reads and clears the same field
      // under it.
      synchronized(this) {
         this.mDirtyFlags |= 16L;
      }

      this.notifyPropertyChanged(1);
      super.requestRebind();
   }

   @Override
   public void setIsPrivate(Boolean isPrivate) {
      this.mIsPrivate = isPrivate;
      synchronized(this) {
         this.mDirtyFlags |= 4L;
      }

      this.notifyPropertyChanged(4);
      super.requestRebind();
   }

   @Override
   public void setViewModel(UploadViewModel viewModel) {
      this.mViewModel = viewModel;
      synchronized(this) {
         this.mDirtyFlags |= 8L;
      }

      this.notifyPropertyChanged(56);
      super.requestRebind();
   }

   public final boolean onChangeIncludedLayout(LayoutUploadImageBinding binding, int fieldId) {
      // Only an all-fields change marks the included layout dirty. Any narrower field id is
      // reported as unchanged.
      if (fieldId == BR._all) {
         synchronized(this) {
            this.mDirtyFlags |= 2L;
            return true;
         }
      }

      return false;
   }

   public final boolean onChangeUiState(MutableStateFlow<UploadViewModel.State> uiState, int fieldId) {
      if (fieldId == BR._all) {
         synchronized(this) {
            // Bit 1 makes the next executeBindings read the flow's current value and forward it.
            this.mDirtyFlags |= 1L;
            return true;
         }
      }

      return false;
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if (this.mDirtyFlags != 0L) {
            return true;
         }
      }

      // Pending work in the included layout counts too, even when this binding has no dirty bits.
      if (this.uploadImageLayout.hasPendingBindings()) {
         return true;
      }

      return false;
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Assigns rather than ORs bit 32. Both masks in executeBindings contain it, so every
         // output recomputes.
         this.mDirtyFlags = 32L;
      }

      this.uploadImageLayout.invalidateAll();
      this.requestRebind();
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      boolean changed = false;
      // Slot 0 is the state flow registered in executeBindings, and slot 1 is the included layout
      // binding.
      switch(localFieldId) {
      case 0:
         changed = this.onChangeUiState((MutableStateFlow)object, fieldId);
         break;
      case 1:
         changed = this.onChangeIncludedLayout((LayoutUploadImageBinding)object, fieldId);
      }

      return changed;
   }

   @Override
   public void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         // Snapshotting and clearing under the lock lets a change made during this pass set fresh
         // bits for the next pass.
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      Boolean isPrivate = this.mIsPrivate;
      UploadViewModel viewModel = this.mViewModel;
      Boolean isLoading = this.mIsLoading;
      // 0x34 covers the private flag (4), the loading flag (16) and a full rebind (32), the inputs
      // to the private-options visibility.
      long visibilityFlags = dirtyFlags & 0x34L;
      boolean showPrivateOptions = false;
      boolean privateValue;
      if (visibilityFlags != 0L) {
         privateValue = ViewDataBinding.safeUnbox(isPrivate);
         if (visibilityFlags != 0L) {
            // 0x80 marks that the loading flag is needed for the visibility result
            if (privateValue) {
               dirtyFlags |= 0x80L;
            } else {
               dirtyFlags |= 0x40L;
            }
         }
      } else {
         privateValue = false;
      }

      // 0x29 covers the state flow (1), the view model (8) and a full rebind (32). After
      // setViewModel alone the flags are 8, and 8 & 0x29 is nonzero, so the flow is registered
      // again.
      long stateFlags = 0x29L & dirtyFlags;
      UploadViewModel.State state = null;
      if (stateFlags != 0L) {
         MutableStateFlow<UploadViewModel.State> uiState;
         if (viewModel != null) {
            uiState = viewModel.getState();
         } else {
            uiState = null;
         }

         // Points slot 0 at the current view model's flow, or null when there is no view model, so
         // its emissions reach onChangeUiState.
         ViewDataBindingKtx.updateStateFlowRegistration(this, 0, uiState);
         if (uiState != null) {
            state = uiState.getValue();
         }
      }

      // The loading flag is read only on the private branch. For example, private true with
      // loading true sets 0x80 and gives true, so the options show. Private false gives false
      // whatever loading holds.
      boolean loadingValue = (0x80L & dirtyFlags) != 0L ? ViewDataBinding.safeUnbox(isLoading) : false;
      long updateFlags = dirtyFlags & 0x34L;
      if (updateFlags != 0L && privateValue) {
         showPrivateOptions = loadingValue;
      }

      if (stateFlags != 0L) {
         // A null state is passed on when the view model or its flow is missing.
         this.uploadImageLayout.setState(state);
      }

      if (updateFlags != 0L) {
         VisibilityAdapter.setShown(this.privateOptionView, showPrivateOptions);
         VisibilityAdapter.setShown(this.privateOptionLabel, showPrivateOptions);
      }

      // Runs the included layout's pending bindings in the same pass, after its state has been set
      // above.
      ViewDataBinding.executeBindingsOn(this.uploadImageLayout);
   }

   public ActivityEditRoomBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Casts each slot to its view type in the order the base constructor takes them. The 2 is
      // the number of observed local fields, the state flow and the included layout.
      super(bindingComponent, root, 2, (TextInputLayout) bindings[12], (TextInputEditText) bindings[13], (ErrorView) bindings[35],
            (AppCompatImageView) bindings[31], (LayoutUploadImageBinding) bindings[4], (NestedScrollView) bindings[6], (RecyclerView) bindings[22],
            (TextView) bindings[34], (SwitchMaterial) bindings[24], (SwitchMaterial) bindings[25], (SwitchMaterial) bindings[28],
            (SwitchMaterial) bindings[15], (SwitchMaterial) bindings[3], (TextView) bindings[23], (TextView) bindings[21],
            (TextView) bindings[26], (TextView) bindings[19], (TextView) bindings[9], (TextView) bindings[17], (TextView) bindings[20],
            (TextView) bindings[14], (TextView) bindings[27], (TextView) bindings[33], (TextView) bindings[29], (TextInputEditText) bindings[11],
            (TextInputLayout) bindings[10], (TextView) bindings[18], (TextInputEditText) bindings[8], (TextInputLayout) bindings[7],
            (TextView) bindings[16], (TextView) bindings[2], (ToolbarView) bindings[5], (TextView) bindings[32], (View) bindings[30]);
      // Registers the included binding as a child of this one.
      this.setContainedBinding(this.uploadImageLayout);
      this.rootLayout = (ConstraintLayout)bindings[0];
      // Clears the tags that mapBindings used to locate these views.
      this.rootLayout.setTag(null);
      secondaryLayout = (ConstraintLayout)bindings[1];
      secondaryLayout.setTag(null);
      this.privateOptionView.setTag(null);
      this.privateOptionLabel.setTag(null);
      this.setRootTag(root);
      // Schedules the first full bind, so views show bound values only after it runs.
      this.invalidateAll();
   }
}
