/*
 * Holds the eleven views of the spotlight segment layout, rooted in a LinearLayout. Both inflate
 * methods inflate the layout and hand its root to bind. bind looks up each child id in a fixed
 * order, and the first id it cannot find ends the lookup with a NullPointerException naming that
 * id. An instance therefore exists only when every view was found, and its fields never change
 * afterwards.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import noice.app.R;

/** Typed holder for the views of R.layout.spotlight_segment, written the way the build would generate it. */
public final class SpotlightSegmentBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  @NonNull
  public final me.relex.circleindicator.CircleIndicator2 indicator;
  @NonNull
  public final android.widget.TextView playText;
  @NonNull
  public final android.widget.ImageView playIcon;
  @NonNull
  public final android.widget.ProgressBar loader;
  @NonNull
  public final android.widget.TextView saveText;
  @NonNull
  public final android.widget.ImageView saveIcon;
  @NonNull
  public final android.widget.LinearLayout saveButton;
  @NonNull
  public final android.widget.LinearLayout playButton;
  @NonNull
  public final android.widget.LinearLayout infoButton;

  /**
   * Private, so bind is the only way in, and it calls this only after every lookup returned a
   * view.
   */
  private SpotlightSegmentBinding(@NonNull android.widget.LinearLayout rootView, @NonNull androidx.recyclerview.widget.RecyclerView recyclerView, @NonNull me.relex.circleindicator.CircleIndicator2 indicator, @NonNull android.widget.TextView playText, @NonNull android.widget.ImageView playIcon, @NonNull android.widget.ProgressBar loader, @NonNull android.widget.TextView saveText, @NonNull android.widget.ImageView saveIcon, @NonNull android.widget.LinearLayout saveButton, @NonNull android.widget.LinearLayout playButton, @NonNull android.widget.LinearLayout infoButton) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.indicator = indicator;
    this.playText = playText;
    this.playIcon = playIcon;
    this.loader = loader;
    this.saveText = saveText;
    this.saveIcon = saveIcon;
    this.saveButton = saveButton;
    this.playButton = playButton;
    this.infoButton = infoButton;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpotlightSegmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater creates no layout params for the root, so the XML's layout_ size
    // attributes take effect only once a parent adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpotlightSegmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view by hand keeps root as the layout's own
    // root. Passing true would make inflate return the parent, and bind would then search and cast
    // the wrong view.
    View root = inflater.inflate(R.layout.spotlight_segment, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent, because this call dereferences it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpotlightSegmentBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still holds the id that was not found.
    int id;
    // Any null lookup breaks out of this labelled block to the throw below; only a run through all
    // ten lookups reaches the return.
    missingId: {
      id = R.id.recyclerView;
      androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.indicator;
      me.relex.circleindicator.CircleIndicator2 indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }
      id = R.id.playText;
      android.widget.TextView playText = ViewBindings.findChildViewById(rootView, id);
      if (playText == null) {
        break missingId;
      }
      id = R.id.playIcon;
      android.widget.ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }
      id = R.id.loader;
      android.widget.ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      id = R.id.saveText;
      android.widget.TextView saveText = ViewBindings.findChildViewById(rootView, id);
      if (saveText == null) {
        break missingId;
      }
      id = R.id.saveIcon;
      android.widget.ImageView saveIcon = ViewBindings.findChildViewById(rootView, id);
      if (saveIcon == null) {
        break missingId;
      }
      id = R.id.saveButton;
      android.widget.LinearLayout saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }
      id = R.id.playButton;
      android.widget.LinearLayout playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }
      id = R.id.infoButton;
      android.widget.LinearLayout infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }
      // rootView must be a LinearLayout, or this cast throws ClassCastException after all the
      // lookups have succeeded.
      return new SpotlightSegmentBinding((android.widget.LinearLayout) rootView, recyclerView, indicator, playText, playIcon, loader, saveText, saveIcon, saveButton, playButton, infoButton);
    }
    // Turns the numeric id into its resource name. For example, if the loader view is absent, id
    // still equals R.id.loader, and the message names that entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
