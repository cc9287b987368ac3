/*
 * Abstract data-binding class for a list item. It holds the root ConstraintLayout, an image view
 * and two text views that the subclass supplies, plus a mutable GiftSelection view model.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

public abstract class ListItemBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout rootLayout;
  @NonNull
  public final AppCompatImageView imageView;
  @NonNull
  public final MaterialTextView titleView;
  @NonNull
  public final MaterialTextView subtitleView;

  /**
   * Not final and not set by the constructor, so it stays null until assigned.
   */
  public GiftSelection viewModel;

  public ListItemBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout constraintLayout, AppCompatImageView appCompatImageView, MaterialTextView materialTextView, MaterialTextView materialTextView2) {
    // Binding component, root and local field count go to ViewDataBinding unchanged, before the
    // views are stored.
    super(bindingComponent, root, localFieldCount);

    this.rootLayout = constraintLayout;
    this.imageView = appCompatImageView;
    this.titleView = materialTextView;
    this.subtitleView = materialTextView2;
  }

}
