/*
 * Holds the root and the seven child views of the tooltip layout: a card, its content layout,
 * title, description and counter texts, and OK and skip buttons. inflate builds the tree from
 * R.layout.tooltip and always hands its root to bind. bind looks each child up by id in a fixed
 * order and only constructs the holder when all seven are present. Otherwise it throws a
 * NullPointerException carrying the resource name of the first child it could not find.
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

/** Typed holder for the views of R.layout.tooltip, written the way the build would generate it. */
public final class TooltipBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; its LinearLayout type matches the cast in bind.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;
  @NonNull
  public final androidx.cardview.widget.CardView cardView;
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
  @NonNull
  public final android.widget.TextView tvTitle;
  @NonNull
  public final com.google.android.material.button.MaterialButton btnOk;
  @NonNull
  public final com.google.android.material.button.MaterialButton btnSkip;
  @NonNull
  public final android.widget.TextView tvCounter;
  @NonNull
  public final android.widget.TextView tvDescription;

  /**
   * Reached only from bind after all seven children were found, so no field can hold null.
   */
  private TooltipBinding(@NonNull android.widget.LinearLayout rootView, @NonNull androidx.cardview.widget.CardView cardView, @NonNull androidx.constraintlayout.widget.ConstraintLayout contentLayout, @NonNull android.widget.TextView tvTitle, @NonNull com.google.android.material.button.MaterialButton btnOk, @NonNull com.google.android.material.button.MaterialButton btnSkip, @NonNull android.widget.TextView tvCounter, @NonNull android.widget.TextView tvDescription) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.contentLayout = contentLayout;
    this.tvTitle = tvTitle;
    this.btnOk = btnOk;
    this.btnSkip = btnSkip;
    this.tvCounter = tvCounter;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: no layout params are taken from one and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TooltipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so the inflater returns the tooltip root itself, never parent. The
    // addView below attaches it when requested, and bind then gets the root.
    View root = inflater.inflate(R.layout.tooltip, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so once a lookup fails and breaks out, it names that view for
    // the error message.
    int id;
    // The labeled block ends in a return, so the code after it runs only after a break.
    missingId: {
      id = R.id.cardView;
      // The found view is cast to CardView at this call; a view of another class under this id
      // throws ClassCastException instead of returning null.
      androidx.cardview.widget.CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }
      id = R.id.contentLayout;
      androidx.constraintlayout.widget.ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      id = R.id.tvTitle;
      android.widget.TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.btnOk;
      com.google.android.material.button.MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }
      id = R.id.btnSkip;
      com.google.android.material.button.MaterialButton btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }
      id = R.id.tvCounter;
      android.widget.TextView tvCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvCounter == null) {
        break missingId;
      }
      id = R.id.tvDescription;
      android.widget.TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }
      // The root must be a LinearLayout or this cast throws.
      return new TooltipBinding((android.widget.LinearLayout) rootView, cardView, contentLayout, tvTitle, btnOk, btnSkip, tvCounter, tvDescription);
    }
    // Builds the message from the id's full resource name rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
