/*
 * Data-binding class for the live_segment layout, holding the views it exposes, two nested
 * LayoutLinearInfoBinding includes and a uiState LiveData variable. Subclasses implement
 * setUiState, and getUiState returns the field. bind casts the result of ViewDataBinding.bind for
 * R.layout.live_segment, using the default component from DataBindingUtils unless one is passed.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import noice.app.R;
import noice.app.views.LiveSegment;

public abstract class LiveSegmentBinding extends ViewDataBinding {
  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView imgCreator;

  @NonNull
  public final LayoutLinearInfoBinding infoBinding;

  @NonNull
  public final AppCompatImageView imgNplus;

  @NonNull
  public final AppCompatImageView imgVerified;

  @NonNull
  public final AppCompatImageView imgVip;

  @NonNull
  public final ShapeableImageView thumbnail;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final LayoutLinearInfoBinding titleBinding;

  @NonNull
  public final MaterialTextView subtitleText;

  @NonNull
  public final AppCompatImageView viewerIcon;

  /**
   * Starts null; getUiState returns it as it stands.
   */
  public MutableLiveData<LiveSegment.UIState> uiState;

  /**
   * The argument order differs from the field order, so callers must follow this parameter list,
   * not the field declarations.
   */
  public LiveSegmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView avatar, AppCompatImageView imgCreator, AppCompatImageView imgNplus,
      ShapeableImageView thumbnail, AppCompatImageView imgVerified, AppCompatImageView imgVip,
      AppCompatImageView viewerIcon, LayoutLinearInfoBinding infoBinding, LayoutLinearInfoBinding titleBinding,
      ConstraintLayout container, MaterialTextView titleText, MaterialTextView subtitleText) {
    // ViewDataBinding sizes its tracking of observed local fields from _localFieldCount.
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.imgCreator = imgCreator;
    this.container = container;
    this.infoBinding = infoBinding;
    this.imgNplus = imgNplus;
    this.imgVerified = imgVerified;
    this.imgVip = imgVip;
    this.thumbnail = thumbnail;
    this.titleBinding = titleBinding;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.viewerIcon = viewerIcon;
  }

  public abstract void setUiState(MutableLiveData<LiveSegment.UIState> uiState);

  public MutableLiveData<LiveSegment.UIState> getUiState() {
    return uiState;
  }

  public static LiveSegmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtils.getDefaultComponent());
  }

  @Deprecated
  public static LiveSegmentBinding bind(@NonNull View view, Object component) {
    // The cast throws ClassCastException if the binding created for the view is not a
    // LiveSegmentBinding.
    return (LiveSegmentBinding)ViewDataBinding.bind(component, view, R.layout.live_segment);
  }
}
