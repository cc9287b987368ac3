/*
 * Holds typed references to the five id-bearing views of the live room summary layout, plus two
 * screen variables: a public view model and a private state. bind finds the views in order and
 * throws on the first missing id, and inflate feeds a freshly inflated root to bind. Setting a
 * state hooks its end-summary object, so that each property change refills the recycler's
 * SummaryAdapter with the current stats on the UI thread.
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
import noice.app.modules.live.model.LiveViewState;
import noice.app.modules.live.viewmodel.LiveViewModel;

/**
 * Typed holder for the views of R.layout.live_room_summary (the live room end summary), written
 * the way the build would generate it; viewModel and state hold the screen's variables.
 */
public final class LiveRoomSummaryBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;
  @NonNull
  public final com.google.android.material.button.MaterialButton backButton;
  @NonNull
  public final com.google.android.material.button.MaterialButton captureButton;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  @NonNull
  public final noice.app.views.ErrorView errorView;
  @NonNull
  public final android.widget.LinearLayout consCaptureLayout;

  /**
   * Public, and nothing in this class reads it, so assigning it changes no view.
   */
  @Nullable
  public LiveViewModel viewModel;
  /**
   * Written only through setState; getState returns whatever was last set, null included.
   */
  @Nullable
  private LiveViewState mState;

  @Nullable
  public LiveViewState getState() {
    return mState;
  }

  /** As the generated binding of the list's items="@{state.viewStateLiveRoomEndSummary.stats}": the list shows the summary's stats as they change. */
  public void setState(@Nullable LiveViewState state) {
    mState = state;
    // A null state is stored but nothing is registered, so the list keeps its current items.
    if (state == null) return;
    state.getViewStateLiveRoomEndSummary().addOnPropertyChangedCallback(new androidx.databinding.Observable.OnPropertyChangedCallback() {
      @Override
      public void onPropertyChanged(androidx.databinding.Observable sender, int propertyId) {
        // Posting defers the refill to the RecyclerView's UI-thread queue, whichever thread
        // reported the change.
        recyclerView.post(() -> {
          // Skipped when no adapter is set yet or the adapter is another type; that change is then
          // not replayed later.
          if (recyclerView.getAdapter() instanceof SummaryAdapter) {
            SummaryAdapter adapter = (SummaryAdapter) recyclerView.getAdapter();
            // sender is cast to LiveSummaryViewState, so only that object's callbacks may reach
            // here; the stats are copied into a new list, so the adapter does not hold the state's
            // own list.
            adapter.setItems(new java.util.ArrayList<>(((noice.app.modules.live.model.summary.LiveSummaryViewState) sender).getStats()));
            // A full refresh: every row is rebound, with no item diffing.
            adapter.notifyDataSetChanged();
          }
        });
      }
    });
  }

  private LiveRoomSummaryBinding(@NonNull android.widget.LinearLayout rootView,
      @NonNull com.google.android.material.button.MaterialButton backButton,
      @NonNull com.google.android.material.button.MaterialButton captureButton,
      @NonNull androidx.recyclerview.widget.RecyclerView recyclerView,
      @NonNull noice.app.views.ErrorView errorView,
      @NonNull android.widget.LinearLayout consCaptureLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.captureButton = captureButton;
    this.recyclerView = recyclerView;
    this.errorView = errorView;
    this.consCaptureLayout = consCaptureLayout;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRoomSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveRoomSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_room_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveRoomSummaryBinding bind(@NonNull View rootView) {
    // id outlives the labelled block, so the failure message names the first view, in lookup
    // order, that was not found.
    int id;
    missingId: {
      id = R.id.backButton;
      com.google.android.material.button.MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      id = R.id.captureButton;
      com.google.android.material.button.MaterialButton captureButton = ViewBindings.findChildViewById(rootView, id);
      if (captureButton == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.errorView;
      noice.app.views.ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      id = R.id.consCaptureLayout;
      android.widget.LinearLayout consCaptureLayout = ViewBindings.findChildViewById(rootView, id);
      if (consCaptureLayout == null) {
        break missingId;
      }
      // Requires the layout's root to be a LinearLayout; the cast throws otherwise.
      return new LiveRoomSummaryBinding((android.widget.LinearLayout) rootView, backButton, captureButton, recyclerView, errorView, consCaptureLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
