/*
 * Declares the view fields and the state field for the participant header binding, leaving the
 * binding work to a subclass. The subclass constructor passes in each looked-up view, and this
 * constructor stores each one in a final field. The subclass also implements setFollowState, whose
 * value it can keep in mviewState.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

import com.faltenreich.skeletonlayout.SkeletonLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

/**
 * Data binding base of R.layout.layout_live_participant_header (a participant's profile header with the follow
 * button), written the way the data-binding compiler generates it: the views with ids and the variable.
 * [LayoutLiveParticipantHeaderBinding] is its implementation.
 */
public abstract class LayoutLiveParticipantHeaderBindingBase extends ViewDataBinding {
    @NonNull public final Barrier barrier;
    @NonNull public final MaterialButton followButton;
    @NonNull public final SkeletonLayout followLoading;
    @NonNull public final ShapeableImageView profileIcon;
    @NonNull public final AppCompatImageView actionIcon;
    @NonNull public final MaterialTextView bioView;
    @NonNull public final SkeletonLayout bioLoading;
    @NonNull public final MaterialTextView displayNameView;
    @NonNull public final MaterialTextView userHandleView;
    @NonNull public final AppCompatImageView verifiedBadge;
    @NonNull public final View viewBtm;

    /**
     * Protected so the subclass can store the state here; no code in this class reads it.
     */
    @Nullable
    protected LiveParticipantOptionViewModel.State mviewState;

    /**
     * localFieldCount tells ViewDataBinding how many observable slots the subclass will use.
     * component is typed Object to match the ViewDataBinding constructor it is passed to.
     */
    protected LayoutLiveParticipantHeaderBindingBase(Object component, View root, int localFieldCount, Barrier barrier,
            MaterialButton followButton, SkeletonLayout followLoading, ShapeableImageView profileIcon,
            AppCompatImageView actionIcon, MaterialTextView bioView, SkeletonLayout bioLoading,
            MaterialTextView displayNameView, MaterialTextView userHandleView, AppCompatImageView verifiedBadge,
            View viewBtm) {
        // The super call keeps root as the binding's root and allocates the observer slots before
        // any field is assigned.
        super(component, root, localFieldCount);
        this.barrier = barrier;
        this.followButton = followButton;
        this.followLoading = followLoading;
        this.profileIcon = profileIcon;
        this.actionIcon = actionIcon;
        this.bioView = bioView;
        this.bioLoading = bioLoading;
        this.displayNameView = displayNameView;
        this.userHandleView = userHandleView;
        this.verifiedBadge = verifiedBadge;
        this.viewBtm = viewBtm;
    }

    /**
     * Declared only here; the subclass decides how the state reaches the views.
     */
    public abstract void setFollowState(@Nullable LiveParticipantOptionViewModel.State followState);
}
