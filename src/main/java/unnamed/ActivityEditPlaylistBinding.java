/*
 * View binding for the edit-playlist layout. inflate inflates R.layout.activity_edit_playlist and
 * hands the result to bind, which looks up each required child by id and builds an immutable
 * holder of typed view references. bind treats the given view as the layout's ConstraintLayout
 * root and throws an exception naming the first child id it cannot find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import noice.app.R;
import noice.app.views.ErrorView;
import noice.app.views.ToolbarView;

/**
 * Implements ScreenBinding so callers can reach the root through getRoot without knowing this
 * concrete type.
 */
public final class ActivityEditPlaylistBinding implements ScreenBinding {
   @NonNull
   public final ConstraintLayout rootView;
   @NonNull
   public final ErrorView errorView;
   @NonNull
   public final CardView imageLayout;
   @NonNull
   public final TextInputLayout inputLayout;
   @NonNull
   public final TextInputEditText playListName;
   @NonNull
   public final RecyclerView playListRv;
   @NonNull
   public final ImageView playlistImage;
   @NonNull
   public final SwitchMaterial privacy;
   @NonNull
   public final TextView submitButton;
   @NonNull
   public final ToolbarView toolbar;
   @NonNull
   public final TextView uploadPicBtn;

   /**
    * Takes views already resolved by bind and does no lookups or checks of its own, so direct
    * callers must supply matching views.
    */
   public ActivityEditPlaylistBinding(@NonNull ConstraintLayout rootView, @NonNull ErrorView errorView, @NonNull CardView imageLayout, @NonNull TextInputLayout inputLayout, @NonNull TextInputEditText playListName, @NonNull RecyclerView playListRv, @NonNull ImageView playlistImage, @NonNull SwitchMaterial privacy, @NonNull TextView submitButton, @NonNull ToolbarView toolbar, @NonNull TextView uploadPicBtn) {
      this.rootView = rootView;
      this.errorView = errorView;
      this.imageLayout = imageLayout;
      this.inputLayout = inputLayout;
      this.playListName = playListName;
      this.playListRv = playListRv;
      this.playlistImage = playlistImage;
      this.privacy = privacy;
      this.submitButton = submitButton;
      this.toolbar = toolbar;
      this.uploadPicBtn = uploadPicBtn;
   }

   @NonNull
   public static ActivityEditPlaylistBinding bind(@NonNull View view) {
      // id always holds the id currently being looked up, so when a lookup returns null the code
      // after the nested checks reports exactly that id. For example, if playListRv is absent, id
      // equals R.id.playListRv when the exception is built, even though errorView through
      // playListName were found.
      int id = R.id.errorView;
      // Lookups run in a fixed order and the first null ends the chain, so later views are never
      // searched.
      ErrorView errorView = (ErrorView) ViewBindings.findChildViewById(view, R.id.errorView);
      if (errorView != null) {
         id = R.id.imageLayout;
         CardView imageLayout = (CardView) ViewBindings.findChildViewById(view, R.id.imageLayout);
         if (imageLayout != null) {
            id = R.id.inputLayout;
            TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.inputLayout);
            if (inputLayout != null) {
               id = R.id.playListName;
               TextInputEditText playListName = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.playListName);
               if (playListName != null) {
                  id = R.id.playListRv;
                  RecyclerView playListRv = (RecyclerView) ViewBindings.findChildViewById(view, R.id.playListRv);
                  if (playListRv != null) {
                     id = R.id.playlistImage;
                     ImageView playlistImage = (ImageView) ViewBindings.findChildViewById(view, R.id.playlistImage);
                     if (playlistImage != null) {
                        id = R.id.privacy;
                        SwitchMaterial privacy = (SwitchMaterial) ViewBindings.findChildViewById(view, R.id.privacy);
                        if (privacy != null) {
                           id = R.id.submitButton;
                           TextView submitButton = (TextView) ViewBindings.findChildViewById(view, R.id.submitButton);
                           if (submitButton != null) {
                              id = R.id.toolbar;
                              ToolbarView toolbar = (ToolbarView) ViewBindings.findChildViewById(view, R.id.toolbar);
                              if (toolbar != null) {
                                 id = R.id.uploadPicBtn;
                                 TextView uploadPicBtn = (TextView) ViewBindings.findChildViewById(view, R.id.uploadPicBtn);
                                 if (uploadPicBtn != null) {
                                    // The cast throws ClassCastException if bind is given a view
                                    // that is not a ConstraintLayout.
                                    return new ActivityEditPlaylistBinding((ConstraintLayout) view, errorView, imageLayout, inputLayout, playListName, playListRv, playlistImage, privacy, submitButton, toolbar, uploadPicBtn);
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      // Reached only when some lookup returned null; getResourceName turns the recorded id into
      // its full resource name for the message.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @NonNull
   public static ActivityEditPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
      // Inflates with no parent, so layout parameters of the XML root are not resolved against any
      // container.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityEditPlaylistBinding inflate(@NonNull LayoutInflater inflater, ViewGroup viewGrp, boolean attachToViewGrp) {
      // attachToRoot is always false and attaching happens through addView afterwards, while
      // viewGrp still supplies layout params; with attachToViewGrp true and a null viewGrp,
      // addView throws a NullPointerException.
      View view = inflater.inflate(R.layout.activity_edit_playlist, viewGrp, false);
      if (attachToViewGrp) {
         viewGrp.addView(view);
      }
      // bind runs after attaching, so a missing child still throws even though the view has
      // already been added to viewGrp.
      return bind(view);
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
