package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import noice.app.R;
import noice.app.views.LiveSegment;

/**
 * Data-binding holder for the live segment layout; the fields point at views from that layout.
 */
public abstract class LiveSegmentBinding extends ViewDataBinding {
  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView closeIcon;

  /**
   * Two included layouts share LiveInfoBinding, one for info and one for the title.
   */
  @NonNull
  public final LiveInfoBinding infoBinding;

  @NonNull
  public final AppCompatImageView liveIcon;

  @NonNull
  public final AppCompatImageView muteIcon;

  @NonNull
  public final AppCompatImageView shareIcon;

  @NonNull
  public final ShapeableImageView thumbnail;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final LiveInfoBinding titleBinding;

  @NonNull
  public final MaterialTextView subtitleText;

  @NonNull
  public final AppCompatImageView viewerIcon;

  /**
   * Observable state last given to setUiState, read by the generated binding.
   */
  public ObservableValue<LiveSegment.UIState> mUiState;

  /**
   * Argument order differs from field order; generated subclasses must pass views in this exact
   * order.
   */
  public LiveSegmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView avatar, AppCompatImageView closeIcon, AppCompatImageView liveIcon,
      ShapeableImageView thumbnail, AppCompatImageView muteIcon, AppCompatImageView shareIcon,
      AppCompatImageView viewerIcon, LiveInfoBinding infoBinding, LiveInfoBinding titleBinding,
      ConstraintLayout container, MaterialTextView titleText, MaterialTextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.closeIcon = closeIcon;
    this.container = container;
    this.infoBinding = infoBinding;
    this.liveIcon = liveIcon;
    this.muteIcon = muteIcon;
    this.shareIcon = shareIcon;
    this.thumbnail = thumbnail;
    this.titleBinding = titleBinding;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.viewerIcon = viewerIcon;
  }

  /**
   * Setting a new state makes the binding observe it and rebind when it changes.
   */
  public abstract void setUiState(ObservableValue<LiveSegment.UIState> uiState);

  public static LiveSegmentBinding bind(@NonNull View view) {
    // Uses the default binding component.
    return bind(view, DataBindingUtils.getDefaultComponent());
  }

  @Deprecated
  public static LiveSegmentBinding bind(@NonNull View view, Object component) {
    // The cast fails if the view was not inflated from live_segment.
    return (LiveSegmentBinding)ViewDataBinding.bind(component, view, R.layout.live_segment);
  }
}
