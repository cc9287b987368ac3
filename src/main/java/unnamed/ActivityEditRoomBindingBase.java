/*
 * Abstract data-binding base for the edit-room layout. It stores 34 view references and three
 * bindable variables, and leaves the variable setters to a subclass. The constructor forwards the
 * binding component, root and local field count to ViewDataBinding, then assigns each view from
 * its parameter. Only getViewModel is implemented here; it returns mViewModel as it stands, which
 * is null until something assigns it.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import noice.app.modules.live.viewmodel.UploadViewModel;
import noice.app.views.ErrorView;
import noice.app.views.ToolbarView;

/**
 * Data-binding base of ActivityEditRoomBinding (activity_edit_room): the views in the order the
 * subclass passes them, and the three variables it sets.
 */
public abstract class ActivityEditRoomBindingBase extends ViewDataBinding {
    @NonNull public final TextInputLayout edtLayoutPin;
    @NonNull public final TextInputEditText edtPin;
    @NonNull public final ErrorView errorView;
    @NonNull public final AppCompatImageView imgVip;
    /**
     * Not a View but the binding of a nested layout; its views are reached through this object.
     */
    @NonNull public final LayoutUploadImageBinding uploadImageLayout;
    @NonNull public final NestedScrollView nestedScrollView;
    @NonNull public final RecyclerView recyclerHosts;
    @NonNull public final TextView submitButton;
    @NonNull public final SwitchMaterial switchAllowSpeakers;
    @NonNull public final SwitchMaterial switchCommentTimeLimit;
    @NonNull public final SwitchMaterial switchRecording;
    @NonNull public final SwitchMaterial switchSekarang;
    /**
     * A SwitchMaterial, while privateOptionLabel below is a separate TextView; both come from the
     * constructor, not from a lookup here.
     */
    @NonNull public final SwitchMaterial privateOptionView;
    /**
     * Many of these fields share the TextView, SwitchMaterial or TextInputEditText types, so the
     * constructor call must pass them in exactly this order; a swap compiles and binds the wrong
     * view.
     */
    @NonNull public final TextView textAntiSpam;
    @NonNull public final TextView textCariHostAtauTamuLayout;
    @NonNull public final TextView textDropdownCommentTimeLimit;
    @NonNull public final TextView textErrorRoomJamMulai;
    @NonNull public final TextView textErrorRoomName;
    @NonNull public final TextView textErrorRoomTanggal;
    @NonNull public final TextView textHostAndTamu;
    @NonNull public final TextView textJadwal;
    @NonNull public final TextView textLiveSettings;
    @NonNull public final TextView textPrivate;
    @NonNull public final TextView textRecording;
    @NonNull public final TextInputEditText textRoomDescription;
    @NonNull public final TextInputLayout textRoomDescriptionLayout;
    @NonNull public final TextView textRoomJamMulai;
    @NonNull public final TextInputEditText textRoomName;
    @NonNull public final TextInputLayout textRoomNameLayout;
    @NonNull public final TextView textRoomTanggal;
    @NonNull public final TextView privateOptionLabel;
    @NonNull public final ToolbarView toolBar;
    @NonNull public final TextView txtType;
    /**
     * Declared only as View, so callers get no subclass methods without a cast.
     */
    @NonNull public final View viewVip;

    /**
     * These are boxed Booleans, so null is a state distinct from false, and code that unboxes them
     * must handle null. They are protected so subclass setters can write them.
     */
    @Bindable protected Boolean mIsLoading;
    @Bindable protected Boolean mIsPrivate;
    /**
     * Read back by getViewModel below.
     */
    @Bindable protected UploadViewModel mViewModel;

    /**
     * Parameters follow the field order above; the subclass supplies every view, so this
     * constructor does no lookups and no null checks.
     */
    protected ActivityEditRoomBindingBase(Object component, View root, int localFieldCount, TextInputLayout edtLayoutPin, TextInputEditText edtPin, ErrorView errorView, AppCompatImageView imgVip, LayoutUploadImageBinding uploadImageLayout, NestedScrollView nestedScrollView, RecyclerView recyclerHosts, TextView submitButton, SwitchMaterial switchAllowSpeakers, SwitchMaterial switchCommentTimeLimit, SwitchMaterial switchRecording, SwitchMaterial switchSekarang, SwitchMaterial privateOptionView, TextView textAntiSpam, TextView textCariHostAtauTamuLayout, TextView textDropdownCommentTimeLimit, TextView textErrorRoomJamMulai, TextView textErrorRoomName, TextView textErrorRoomTanggal, TextView textHostAndTamu, TextView textJadwal, TextView textLiveSettings, TextView textPrivate, TextView textRecording, TextInputEditText textRoomDescription, TextInputLayout textRoomDescriptionLayout, TextView textRoomJamMulai, TextInputEditText textRoomName, TextInputLayout textRoomNameLayout, TextView textRoomTanggal, TextView privateOptionLabel, ToolbarView toolBar, TextView txtType, View viewVip) {
        // Must come first in Java; localFieldCount tells ViewDataBinding how many observable
        // fields it tracks for this binding.
        super(component, root, localFieldCount);
        this.edtLayoutPin = edtLayoutPin;
        this.edtPin = edtPin;
        this.errorView = errorView;
        this.imgVip = imgVip;
        this.uploadImageLayout = uploadImageLayout;
        this.nestedScrollView = nestedScrollView;
        this.recyclerHosts = recyclerHosts;
        this.submitButton = submitButton;
        this.switchAllowSpeakers = switchAllowSpeakers;
        this.switchCommentTimeLimit = switchCommentTimeLimit;
        this.switchRecording = switchRecording;
        this.switchSekarang = switchSekarang;
        this.privateOptionView = privateOptionView;
        this.textAntiSpam = textAntiSpam;
        this.textCariHostAtauTamuLayout = textCariHostAtauTamuLayout;
        this.textDropdownCommentTimeLimit = textDropdownCommentTimeLimit;
        this.textErrorRoomJamMulai = textErrorRoomJamMulai;
        this.textErrorRoomName = textErrorRoomName;
        this.textErrorRoomTanggal = textErrorRoomTanggal;
        this.textHostAndTamu = textHostAndTamu;
        this.textJadwal = textJadwal;
        this.textLiveSettings = textLiveSettings;
        this.textPrivate = textPrivate;
        this.textRecording = textRecording;
        this.textRoomDescription = textRoomDescription;
        this.textRoomDescriptionLayout = textRoomDescriptionLayout;
        this.textRoomJamMulai = textRoomJamMulai;
        this.textRoomName = textRoomName;
        this.textRoomNameLayout = textRoomNameLayout;
        this.textRoomTanggal = textRoomTanggal;
        this.privateOptionLabel = privateOptionLabel;
        this.toolBar = toolBar;
        this.txtType = txtType;
        this.viewVip = viewVip;
    }

    /**
     * Abstract, so the subclass decides what storing the flag triggers; this class never writes
     * mIsLoading itself.
     */
    public abstract void setIsLoading(Boolean isLoading);

    public abstract void setIsPrivate(Boolean isPrivate);

    /**
     * The same holds for the view model: this class only reads mViewModel, in getViewModel.
     */
    public abstract void setViewModel(UploadViewModel viewModel);

    /**
     * There is no null check, so this returns null before any view model is set.
     */
    public UploadViewModel getViewModel() {
        return mViewModel;
    }
}
