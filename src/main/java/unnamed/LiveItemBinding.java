/*
 * Binds a live item row whose root is a ConstraintLayout, looking up twelve required child views
 * by id and keeping them in final fields. bind tries them in a fixed order, and at the first
 * missing view it throws a NullPointerException naming that id. The same root object fills both
 * rootField and container. There is no inflate method here, so the caller must inflate the layout
 * and pass its root to bind.
 */
package unnamed;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import noice.app.R;

public final class LiveItemBinding implements ViewBinding {
    /**
     * The row's root view, which getRoot returns.
     */
    @NonNull
    public final ConstraintLayout rootField;

    /**
     * The same object as rootField, because bind passes the root for both.
     */
    @NonNull
    public final ConstraintLayout container;

    /**
     * Bound from R.id.cross, the first id bind checks.
     */
    @NonNull
    public final ImageView crossIcon;

    /**
     * Bound from R.id.equalizer.
     */
    @NonNull
    public final ImageView equalizerIcon;

    /**
     * Bound from R.id.hostProfileImage, the third lookup.
     */
    @NonNull
    public final ImageView hostProfileImage;

    /**
     * Bound from R.id.imgDot, the fourth lookup.
     */
    @NonNull
    public final ImageView imgDot;

    /**
     * Declared as a LinearLayout despite the img prefix; bind casts the view at R.id.imgRecording
     * to LinearLayout, so any other view class there fails with ClassCastException.
     */
    @NonNull
    public final LinearLayout imgRecording;

    /**
     * Like imgRecording, this is cast to LinearLayout, so the view at R.id.imgVipBadge must be
     * one.
     */
    @NonNull
    public final LinearLayout imgVipBadge;

    /**
     * Bound from R.id.liveBadge, the seventh lookup.
     */
    @NonNull
    public final LinearLayout liveBadge;

    /**
     * Bound from R.id.scheduleLayout, the eighth lookup.
     */
    @NonNull
    public final LinearLayout scheduleLayout;

    /**
     * Bound from R.id.subTitle, the ninth lookup.
     */
    @NonNull
    public final TextView subTitle;

    /**
     * Bound from R.id.title, the tenth lookup.
     */
    @NonNull
    public final TextView title;

    /**
     * Bound from R.id.txtReplay, the eleventh lookup.
     */
    @NonNull
    public final TextView txtReplay;

    /**
     * Bound from the last id checked, so a binding that holds it has passed all eleven earlier
     * lookups.
     */
    @NonNull
    public final TextView txtSchedule;

    /**
     * Assigns its fourteen arguments to fields in order and checks none of them; only bind
     * verifies that the views exist.
     */
    public LiveItemBinding(@NonNull ConstraintLayout rootField, @NonNull ConstraintLayout container,
            @NonNull ImageView crossIcon, @NonNull ImageView equalizerIcon,
            @NonNull ImageView hostProfileImage, @NonNull ImageView imgDot,
            @NonNull LinearLayout imgRecording, @NonNull LinearLayout imgVipBadge,
            @NonNull LinearLayout liveBadge, @NonNull LinearLayout scheduleLayout,
            @NonNull TextView subTitle, @NonNull TextView title, @NonNull TextView txtReplay,
            @NonNull TextView txtSchedule) {
        this.rootField = rootField;
        this.container = container;
        this.crossIcon = crossIcon;
        this.equalizerIcon = equalizerIcon;
        this.hostProfileImage = hostProfileImage;
        this.imgDot = imgDot;
        this.imgRecording = imgRecording;
        this.imgVipBadge = imgVipBadge;
        this.liveBadge = liveBadge;
        this.scheduleLayout = scheduleLayout;
        this.subTitle = subTitle;
        this.title = title;
        this.txtReplay = txtReplay;
        this.txtSchedule = txtSchedule;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootField;
    }

    @NonNull
    public static LiveItemBinding bind(@NonNull View rootView) {
        // The cast happens before any lookup, so a root of another type fails with
        // ClassCastException instead of the missing-view error.
        ConstraintLayout container = (ConstraintLayout) rootView;
        // id is updated before each lookup so the final throw can name whichever view was missing.
        // For example, if imgDot is absent, hostProfileImage and the lookups before it succeed, id
        // is R.id.imgDot, and the chain falls through to the throw.
        int id = R.id.cross;
        ImageView crossIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.cross);
        if (crossIcon != null) {
            id = R.id.equalizer;
            ImageView equalizerIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.equalizer);
            if (equalizerIcon != null) {
                id = R.id.hostProfileImage;
                ImageView hostProfileImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.hostProfileImage);
                if (hostProfileImage != null) {
                    id = R.id.imgDot;
                    ImageView imgDot = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imgDot);
                    if (imgDot != null) {
                        id = R.id.imgRecording;
                        // From here on the lookups that fill LinearLayout fields are cast to that
                        // type, and the casts fail on a view of any other class.
                        LinearLayout imgRecording = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.imgRecording);
                        if (imgRecording != null) {
                            id = R.id.imgVipBadge;
                            LinearLayout imgVipBadge = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.imgVipBadge);
                            if (imgVipBadge != null) {
                                id = R.id.liveBadge;
                                LinearLayout liveBadge = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.liveBadge);
                                if (liveBadge != null) {
                                    id = R.id.scheduleLayout;
                                    LinearLayout scheduleLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.scheduleLayout);
                                    if (scheduleLayout != null) {
                                        id = R.id.subTitle;
                                        // The last four lookups are cast to TextView.
                                        TextView subTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.subTitle);
                                        if (subTitle != null) {
                                            id = R.id.title;
                                            TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
                                            if (title != null) {
                                                id = R.id.txtReplay;
                                                TextView txtReplay = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtReplay);
                                                if (txtReplay != null) {
                                                    id = R.id.txtSchedule;
                                                    TextView txtSchedule = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtSchedule);
                                                    if (txtSchedule != null) {
                                                        // container is passed twice, once for rootField and
                                                        // once for container.
                                                        return new LiveItemBinding(container, container, crossIcon, equalizerIcon,
                                                                hostProfileImage, imgDot, imgRecording, imgVipBadge,
                                                                liveBadge, scheduleLayout, subTitle, title, txtReplay,
                                                                txtSchedule);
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
            }
        }
        // Reached only when a lookup returned null; getResourceName turns id into its readable
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
