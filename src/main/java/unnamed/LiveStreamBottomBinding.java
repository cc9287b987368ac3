/*
 * Gives typed access to the single id-bearing text view of the live stream bottom layout. inflate
 * creates the layout and passes its root to bind, which either finds the note view or throws a
 * NullPointerException naming the missing id.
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

/** Typed holder for the views of R.layout.live_stream_bottom, written the way the build would generate it. */
public final class LiveStreamBottomBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;
  @NonNull
  public final android.widget.TextView textviewBottomNote;

  private LiveStreamBottomBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView textviewBottomNote) {
    this.rootView = rootView;
    this.textviewBottomNote = textviewBottomNote;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveStreamBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveStreamBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true the view is added to parent afterwards, so
    // parent must not be null then.
    View root = inflater.inflate(R.layout.live_stream_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveStreamBottomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.textviewBottomNote;
      android.widget.TextView textviewBottomNote = ViewBindings.findChildViewById(rootView, id);
      if (textviewBottomNote == null) {
        break missingId;
      }
      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LiveStreamBottomBinding((android.widget.LinearLayout) rootView, textviewBottomNote);
    }
    // Reached only when the lookup fails; the resource name, not the raw number, goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
