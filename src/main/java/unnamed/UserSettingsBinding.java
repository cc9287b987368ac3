/*
 * Holds typed references to the child views of the user settings layout, so calling code can reach
 * them as fields instead of repeating id lookups. A caller either uses inflate, which builds the
 * layout, optionally attaches it to a parent and hands the new view tree to bind, or passes an
 * already inflated tree straight to bind. bind looks up each required child by resource id in a
 * fixed order and stops at the first one it cannot find, throwing with that id's resource name. If
 * every lookup succeeds, bind casts the root to ConstraintLayout and builds the binding in one
 * constructor call. Once built, the object does not change, since every field is final, and the
 * root view is exposed through getRoot.
 */
package unnamed;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.switchmaterial.SwitchMaterial;

import noice.app.R;
import noice.app.views.ErrorView;
import noice.app.views.SegmentProgressBar;
import noice.app.views.ToolbarView;

public final class UserSettingsBinding implements ScreenBinding {
    /**
     * The outermost view of the layout. bind gets it by casting the view it was given, not by an
     * id lookup, so it is the one field with no matching null check in bind.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView aboutLabel;

    @NonNull
    public final TextView addKarya;

    @NonNull
    public final TextView becomeCreator;

    @NonNull
    public final TextView cacheBtnSize;

    @NonNull
    public final ConstraintLayout coinLayout;

    @NonNull
    public final TextView coinTitle;

    @NonNull
    public final TextView coins;

    @NonNull
    public final TextView confirmationText;

    @NonNull
    public final TextView copy;

    @NonNull
    public final TextView dataSaverDesc;

    @NonNull
    public final TextView dataSaverLabel;

    /**
     * Typed as SwitchMaterial, so the view with id dataSaverSwitch in the layout must be that
     * class or a subclass. Otherwise the assignment in bind fails with ClassCastException rather
     * than the missing-view exception.
     */
    @NonNull
    public final SwitchMaterial dataSaverSwitch;

    @NonNull
    public final TextView deleteAccount;

    @NonNull
    public final ConstraintLayout deleteCacheLayout;

    @NonNull
    public final TextView deleteCacheTitle;

    @NonNull
    public final ConstraintLayout deleteDownloadLayout;

    @NonNull
    public final TextView deleteDownloadTitle;

    @NonNull
    public final ConstraintLayout diamondLayout;

    @NonNull
    public final TextView diamondTitle;

    @NonNull
    public final TextView diamonds;

    @NonNull
    public final TextView downloadBtnSize;

    @NonNull
    public final TextView downloadSettingLabel;

    @NonNull
    public final TextView downloadSize;

    /**
     * Label and value TextViews such as downloadSize and downloadSizeValue are separate required
     * views, each looked up and checked on its own. Removing either one from the layout makes bind
     * throw.
     */
    @NonNull
    public final TextView downloadSizeValue;

    @NonNull
    public final TextView emptySpace;

    @NonNull
    public final TextView emptySpaceValue;

    @NonNull
    public final TextView enteredAs;

    /**
     * ErrorView is a view class from the app's own views package. bind only checks that a view
     * with this id exists and is of this type; no state is set on it here.
     */
    @NonNull
    public final ErrorView errorView;

    /**
     * A Guideline is a ConstraintLayout positioning helper with no visible content, yet it is
     * still a required lookup. Removing it from the layout makes bind throw just as removing a
     * visible widget would.
     */
    @NonNull
    public final Guideline guideLine4;

    @NonNull
    public final TextView highBitRate;

    @NonNull
    public final LinearLayout highQualityLayout;

    @NonNull
    public final TextView inviteLabel;

    @NonNull
    public final TextView inviteUsingNoice;

    @NonNull
    public final TextView karyaDescription;

    @NonNull
    public final LinearLayout linearDeleteAccount;

    /**
     * The field name is camelCase, but bind looks it up under the id linear_logout. The same
     * mapping holds for linearPrivacyPolicy and linearTermsAndConditions, so search the layout by
     * the underscore form.
     */
    @NonNull
    public final LinearLayout linearLogout;

    @NonNull
    public final LinearLayout linearPrivacyPolicy;

    @NonNull
    public final LinearLayout linearTermsAndConditions;

    @NonNull
    public final TextView link;

    @NonNull
    public final TextView logoutOfAccount;

    @NonNull
    public final TextView lowBitRate;

    /**
     * The low, medium and high layouts and their bit-rate TextViews are held as independent fields
     * with no grouping in this class. All six must exist for bind to succeed.
     */
    @NonNull
    public final LinearLayout lowQualityLayout;

    @NonNull
    public final TextView mediumBitRate;

    @NonNull
    public final LinearLayout mediumQualityLayout;

    @NonNull
    public final TextView myPocket;

    @NonNull
    public final TextView noiceAppSize;

    @NonNull
    public final TextView noiceAppSizeValue;

    @NonNull
    public final TextView noiceCacheSize;

    @NonNull
    public final TextView noiceCacheSizeValue;

    @NonNull
    public final TextView notificationLabel;

    @NonNull
    public final LinearLayout notificationLayout;

    @NonNull
    public final TextView otherAppsSize;

    @NonNull
    public final TextView otherAppsSizeValue;

    @NonNull
    public final TextView othersLabel;

    @NonNull
    public final TextView privacyPolicy;

    @NonNull
    public final TextView privacyPolicyLabel;

    /**
     * Both arrow fields are ImageViews. A view of another class under these ids would fail the
     * cast in bind.
     */
    @NonNull
    public final ImageView rightCoinArrow;

    @NonNull
    public final ImageView rightDiamondArrow;

    /**
     * SegmentProgressBar is a view class from the app's views package. The found view is cast to
     * it on assignment in bind, so the layout must use this class for the id.
     */
    @NonNull
    public final SegmentProgressBar segmentProgressBar;

    @NonNull
    public final TextView share;

    @NonNull
    public final TextView storageLabel;

    @NonNull
    public final TextView support;

    @NonNull
    public final TextView supportLabel;

    @NonNull
    public final LinearLayout supportLayout;

    @NonNull
    public final TextView termsAndConditions;

    @NonNull
    public final TextView termsAndConditionsLabel;

    /**
     * Typed as the app's ToolbarView rather than a platform toolbar. The layout entry with id
     * toolbar must therefore be that class.
     */
    @NonNull
    public final ToolbarView toolbar;

    @NonNull
    public final TextView version;

    @NonNull
    public final TextView versionLabel;

    public UserSettingsBinding(@NonNull ConstraintLayout root,
            @NonNull TextView aboutLabel, @NonNull TextView addKarya,
            @NonNull TextView becomeCreator, @NonNull TextView cacheBtnSize,
            @NonNull ConstraintLayout coinLayout, @NonNull TextView coinTitle,
            @NonNull TextView coins, @NonNull TextView confirmationText, @NonNull TextView copy,
            @NonNull TextView dataSaverDesc, @NonNull TextView dataSaverLabel,
            @NonNull SwitchMaterial dataSaverSwitch, @NonNull TextView deleteAccount,
            @NonNull ConstraintLayout deleteCacheLayout, @NonNull TextView deleteCacheTitle,
            @NonNull ConstraintLayout deleteDownloadLayout, @NonNull TextView deleteDownloadTitle,
            @NonNull ConstraintLayout diamondLayout, @NonNull TextView diamondTitle,
            @NonNull TextView diamonds, @NonNull TextView downloadBtnSize,
            @NonNull TextView downloadSettingLabel, @NonNull TextView downloadSize,
            @NonNull TextView downloadSizeValue, @NonNull TextView emptySpace,
            @NonNull TextView emptySpaceValue, @NonNull TextView enteredAs,
            @NonNull ErrorView errorView, @NonNull Guideline guideLine4,
            @NonNull TextView highBitRate, @NonNull LinearLayout highQualityLayout,
            @NonNull TextView inviteLabel, @NonNull TextView inviteUsingNoice,
            @NonNull TextView karyaDescription, @NonNull LinearLayout linearDeleteAccount,
            @NonNull LinearLayout linearLogout, @NonNull LinearLayout linearPrivacyPolicy,
            @NonNull LinearLayout linearTermsAndConditions, @NonNull TextView link,
            @NonNull TextView logoutOfAccount, @NonNull TextView lowBitRate,
            @NonNull LinearLayout lowQualityLayout, @NonNull TextView mediumBitRate,
            @NonNull LinearLayout mediumQualityLayout, @NonNull TextView myPocket,
            @NonNull TextView noiceAppSize, @NonNull TextView noiceAppSizeValue,
            @NonNull TextView noiceCacheSize, @NonNull TextView noiceCacheSizeValue,
            @NonNull TextView notificationLabel, @NonNull LinearLayout notificationLayout,
            @NonNull TextView otherAppsSize, @NonNull TextView otherAppsSizeValue,
            @NonNull TextView othersLabel, @NonNull TextView privacyPolicy,
            @NonNull TextView privacyPolicyLabel, @NonNull ImageView rightCoinArrow,
            @NonNull ImageView rightDiamondArrow, @NonNull SegmentProgressBar segmentProgressBar,
            @NonNull TextView share, @NonNull TextView storageLabel, @NonNull TextView support,
            @NonNull TextView supportLabel, @NonNull LinearLayout supportLayout,
            @NonNull TextView termsAndConditions, @NonNull TextView termsAndConditionsLabel,
            @NonNull ToolbarView toolbar, @NonNull TextView version,
            @NonNull TextView versionLabel) {
        // Assignments mirror the parameters one to one. Adding a view means adding a field, a
        // parameter, an assignment here, a lookup in bind and an argument in bind's constructor
        // call.
        this.root = root;
        this.aboutLabel = aboutLabel;
        this.addKarya = addKarya;
        this.becomeCreator = becomeCreator;
        this.cacheBtnSize = cacheBtnSize;
        this.coinLayout = coinLayout;
        this.coinTitle = coinTitle;
        this.coins = coins;
        this.confirmationText = confirmationText;
        this.copy = copy;
        this.dataSaverDesc = dataSaverDesc;
        this.dataSaverLabel = dataSaverLabel;
        this.dataSaverSwitch = dataSaverSwitch;
        this.deleteAccount = deleteAccount;
        this.deleteCacheLayout = deleteCacheLayout;
        this.deleteCacheTitle = deleteCacheTitle;
        this.deleteDownloadLayout = deleteDownloadLayout;
        this.deleteDownloadTitle = deleteDownloadTitle;
        this.diamondLayout = diamondLayout;
        this.diamondTitle = diamondTitle;
        this.diamonds = diamonds;
        this.downloadBtnSize = downloadBtnSize;
        this.downloadSettingLabel = downloadSettingLabel;
        this.downloadSize = downloadSize;
        this.downloadSizeValue = downloadSizeValue;
        this.emptySpace = emptySpace;
        this.emptySpaceValue = emptySpaceValue;
        this.enteredAs = enteredAs;
        this.errorView = errorView;
        this.guideLine4 = guideLine4;
        this.highBitRate = highBitRate;
        this.highQualityLayout = highQualityLayout;
        this.inviteLabel = inviteLabel;
        this.inviteUsingNoice = inviteUsingNoice;
        this.karyaDescription = karyaDescription;
        this.linearDeleteAccount = linearDeleteAccount;
        this.linearLogout = linearLogout;
        this.linearPrivacyPolicy = linearPrivacyPolicy;
        this.linearTermsAndConditions = linearTermsAndConditions;
        this.link = link;
        this.logoutOfAccount = logoutOfAccount;
        this.lowBitRate = lowBitRate;
        this.lowQualityLayout = lowQualityLayout;
        this.mediumBitRate = mediumBitRate;
        this.mediumQualityLayout = mediumQualityLayout;
        this.myPocket = myPocket;
        this.noiceAppSize = noiceAppSize;
        this.noiceAppSizeValue = noiceAppSizeValue;
        this.noiceCacheSize = noiceCacheSize;
        this.noiceCacheSizeValue = noiceCacheSizeValue;
        this.notificationLabel = notificationLabel;
        this.notificationLayout = notificationLayout;
        this.otherAppsSize = otherAppsSize;
        this.otherAppsSizeValue = otherAppsSizeValue;
        this.othersLabel = othersLabel;
        this.privacyPolicy = privacyPolicy;
        this.privacyPolicyLabel = privacyPolicyLabel;
        this.rightCoinArrow = rightCoinArrow;
        this.rightDiamondArrow = rightDiamondArrow;
        this.segmentProgressBar = segmentProgressBar;
        this.share = share;
        this.storageLabel = storageLabel;
        this.support = support;
        this.supportLabel = supportLabel;
        this.supportLayout = supportLayout;
        this.termsAndConditions = termsAndConditions;
        this.termsAndConditionsLabel = termsAndConditionsLabel;
        this.toolbar = toolbar;
        this.version = version;
        this.versionLabel = versionLabel;
    }

    /**
     * Returns the root passed at construction. For a binding made by inflate, this is the freshly
     * inflated layout root, whether or not it was attached to parent.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates the settings layout and binds it in one step. parent may be null only when
     * attachToParent is false.
     */
    @NonNull
    public static UserSettingsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent is passed so the inflater can build layout parameters that suit it, while
        // attachToRoot stays false so the call returns the layout's own root. With true, inflate
        // would return parent itself, and bind would then search that tree and cast parent to
        // ConstraintLayout.
        View root = inflater.inflate(R.layout.fragment_user_settings, parent, false);
        // Attaching is done by hand here, before bind runs. With attachToParent true and a null
        // parent, addView throws NullPointerException before any lookup. If bind later throws, the
        // view has already been added to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // Any lookup failure in bind propagates from here, so inflate never returns a partly
        // filled binding.
        return bind(root);
    }

    /**
     * Binds an already inflated view tree whose root must be a ConstraintLayout. Lookups run
     * strictly in the written order, and the first missing id ends the search. At most one missing
     * id is reported per call, even if several are absent.
     */
    @NonNull
    public static UserSettingsBinding bind(@NonNull View rootView) {
        // id is declared before the labeled block so that, after a break, the code below the block
        // can still read which id was being looked up.
        int id;
        // The labeled block lets every failed check jump to one shared error path with a single
        // break. The block ends in a return, so the lines after it are reached only through a
        // break.
        missingId: {
            // Each lookup writes id before searching, which keeps id in step with the check that
            // fails. For example, if aboutLabel is found but addKarya is not, id holds
            // R.id.addKarya at the break, and the message names addKarya rather than aboutLabel.
            id = R.id.aboutLabel;
            // findChildViewById is generic in its return type, so the result is cast to the
            // declared local type on assignment. A view of the wrong class under this id throws
            // ClassCastException here and never reaches the missing-view message.
            TextView aboutLabel = ViewBindings.findChildViewById(rootView, id);
            if (aboutLabel == null) {
                break missingId;
            }

            id = R.id.addKarya;
            TextView addKarya = ViewBindings.findChildViewById(rootView, id);
            if (addKarya == null) {
                break missingId;
            }

            id = R.id.becomeCreator;
            TextView becomeCreator = ViewBindings.findChildViewById(rootView, id);
            if (becomeCreator == null) {
                break missingId;
            }

            id = R.id.cacheBtnSize;
            TextView cacheBtnSize = ViewBindings.findChildViewById(rootView, id);
            if (cacheBtnSize == null) {
                break missingId;
            }

            id = R.id.coinLayout;
            // Container views are looked up by id just like leaf views. Their own children, such
            // as coinTitle and coins, are looked up separately from rootView rather than from
            // inside this container.
            ConstraintLayout coinLayout = ViewBindings.findChildViewById(rootView, id);
            if (coinLayout == null) {
                break missingId;
            }

            id = R.id.coinTitle;
            TextView coinTitle = ViewBindings.findChildViewById(rootView, id);
            if (coinTitle == null) {
                break missingId;
            }

            id = R.id.coins;
            TextView coins = ViewBindings.findChildViewById(rootView, id);
            if (coins == null) {
                break missingId;
            }

            id = R.id.confirmationText;
            TextView confirmationText = ViewBindings.findChildViewById(rootView, id);
            if (confirmationText == null) {
                break missingId;
            }

            id = R.id.copy;
            TextView copy = ViewBindings.findChildViewById(rootView, id);
            if (copy == null) {
                break missingId;
            }

            id = R.id.dataSaverDesc;
            TextView dataSaverDesc = ViewBindings.findChildViewById(rootView, id);
            if (dataSaverDesc == null) {
                break missingId;
            }

            id = R.id.dataSaverLabel;
            TextView dataSaverLabel = ViewBindings.findChildViewById(rootView, id);
            if (dataSaverLabel == null) {
                break missingId;
            }

            id = R.id.dataSaverSwitch;
            // The local's declared type decides the cast. Changing the widget class in the layout
            // requires changing this type, the field and the constructor parameter together.
            SwitchMaterial dataSaverSwitch = ViewBindings.findChildViewById(rootView, id);
            if (dataSaverSwitch == null) {
                break missingId;
            }

            // Order of lookups only affects which id is reported when several are missing.
            // Reordering them changes no successful result.
            id = R.id.deleteAccount;
            TextView deleteAccount = ViewBindings.findChildViewById(rootView, id);
            if (deleteAccount == null) {
                break missingId;
            }

            id = R.id.deleteCacheLayout;
            ConstraintLayout deleteCacheLayout = ViewBindings.findChildViewById(rootView, id);
            if (deleteCacheLayout == null) {
                break missingId;
            }

            id = R.id.deleteCacheTitle;
            TextView deleteCacheTitle = ViewBindings.findChildViewById(rootView, id);
            if (deleteCacheTitle == null) {
                break missingId;
            }

            id = R.id.deleteDownloadLayout;
            ConstraintLayout deleteDownloadLayout = ViewBindings.findChildViewById(rootView, id);
            if (deleteDownloadLayout == null) {
                break missingId;
            }

            id = R.id.deleteDownloadTitle;
            TextView deleteDownloadTitle = ViewBindings.findChildViewById(rootView, id);
            if (deleteDownloadTitle == null) {
                break missingId;
            }

            id = R.id.diamondLayout;
            ConstraintLayout diamondLayout = ViewBindings.findChildViewById(rootView, id);
            if (diamondLayout == null) {
                break missingId;
            }

            id = R.id.diamondTitle;
            TextView diamondTitle = ViewBindings.findChildViewById(rootView, id);
            if (diamondTitle == null) {
                break missingId;
            }

            id = R.id.diamonds;
            TextView diamonds = ViewBindings.findChildViewById(rootView, id);
            if (diamonds == null) {
                break missingId;
            }

            id = R.id.downloadBtnSize;
            TextView downloadBtnSize = ViewBindings.findChildViewById(rootView, id);
            if (downloadBtnSize == null) {
                break missingId;
            }

            id = R.id.downloadSettingLabel;
            TextView downloadSettingLabel = ViewBindings.findChildViewById(rootView, id);
            if (downloadSettingLabel == null) {
                break missingId;
            }

            id = R.id.downloadSize;
            TextView downloadSize = ViewBindings.findChildViewById(rootView, id);
            if (downloadSize == null) {
                break missingId;
            }

            id = R.id.downloadSizeValue;
            TextView downloadSizeValue = ViewBindings.findChildViewById(rootView, id);
            if (downloadSizeValue == null) {
                break missingId;
            }

            id = R.id.emptySpace;
            TextView emptySpace = ViewBindings.findChildViewById(rootView, id);
            if (emptySpace == null) {
                break missingId;
            }

            id = R.id.emptySpaceValue;
            TextView emptySpaceValue = ViewBindings.findChildViewById(rootView, id);
            if (emptySpaceValue == null) {
                break missingId;
            }

            id = R.id.enteredAs;
            TextView enteredAs = ViewBindings.findChildViewById(rootView, id);
            if (enteredAs == null) {
                break missingId;
            }

            id = R.id.errorView;
            ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }

            id = R.id.guideLine4;
            Guideline guideLine4 = ViewBindings.findChildViewById(rootView, id);
            if (guideLine4 == null) {
                break missingId;
            }

            id = R.id.highBitRate;
            TextView highBitRate = ViewBindings.findChildViewById(rootView, id);
            if (highBitRate == null) {
                break missingId;
            }

            id = R.id.highQualityLayout;
            LinearLayout highQualityLayout = ViewBindings.findChildViewById(rootView, id);
            if (highQualityLayout == null) {
                break missingId;
            }

            id = R.id.inviteLabel;
            TextView inviteLabel = ViewBindings.findChildViewById(rootView, id);
            if (inviteLabel == null) {
                break missingId;
            }

            id = R.id.inviteUsingNoice;
            TextView inviteUsingNoice = ViewBindings.findChildViewById(rootView, id);
            if (inviteUsingNoice == null) {
                break missingId;
            }

            id = R.id.karyaDescription;
            TextView karyaDescription = ViewBindings.findChildViewById(rootView, id);
            if (karyaDescription == null) {
                break missingId;
            }

            id = R.id.linearDeleteAccount;
            LinearLayout linearDeleteAccount = ViewBindings.findChildViewById(rootView, id);
            if (linearDeleteAccount == null) {
                break missingId;
            }

            // The id uses underscores while the local and field are camelCase. If this view is
            // missing, the reported resource name shows the underscore form linear_logout.
            id = R.id.linear_logout;
            LinearLayout linearLogout = ViewBindings.findChildViewById(rootView, id);
            if (linearLogout == null) {
                break missingId;
            }

            id = R.id.linear_privacy_policy;
            LinearLayout linearPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (linearPrivacyPolicy == null) {
                break missingId;
            }

            // Same underscore-to-camelCase mapping as linear_logout and linear_privacy_policy
            // above.
            id = R.id.linear_terms_and_conditions;
            LinearLayout linearTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
            if (linearTermsAndConditions == null) {
                break missingId;
            }

            id = R.id.link;
            TextView link = ViewBindings.findChildViewById(rootView, id);
            if (link == null) {
                break missingId;
            }

            id = R.id.logoutOfAccount;
            TextView logoutOfAccount = ViewBindings.findChildViewById(rootView, id);
            if (logoutOfAccount == null) {
                break missingId;
            }

            id = R.id.lowBitRate;
            TextView lowBitRate = ViewBindings.findChildViewById(rootView, id);
            if (lowBitRate == null) {
                break missingId;
            }

            id = R.id.lowQualityLayout;
            LinearLayout lowQualityLayout = ViewBindings.findChildViewById(rootView, id);
            if (lowQualityLayout == null) {
                break missingId;
            }

            id = R.id.mediumBitRate;
            TextView mediumBitRate = ViewBindings.findChildViewById(rootView, id);
            if (mediumBitRate == null) {
                break missingId;
            }

            id = R.id.mediumQualityLayout;
            LinearLayout mediumQualityLayout = ViewBindings.findChildViewById(rootView, id);
            if (mediumQualityLayout == null) {
                break missingId;
            }

            id = R.id.myPocket;
            TextView myPocket = ViewBindings.findChildViewById(rootView, id);
            if (myPocket == null) {
                break missingId;
            }

            id = R.id.noiceAppSize;
            TextView noiceAppSize = ViewBindings.findChildViewById(rootView, id);
            if (noiceAppSize == null) {
                break missingId;
            }

            id = R.id.noiceAppSizeValue;
            TextView noiceAppSizeValue = ViewBindings.findChildViewById(rootView, id);
            if (noiceAppSizeValue == null) {
                break missingId;
            }

            id = R.id.noiceCacheSize;
            TextView noiceCacheSize = ViewBindings.findChildViewById(rootView, id);
            if (noiceCacheSize == null) {
                break missingId;
            }

            id = R.id.noiceCacheSizeValue;
            TextView noiceCacheSizeValue = ViewBindings.findChildViewById(rootView, id);
            if (noiceCacheSizeValue == null) {
                break missingId;
            }

            // Each pair of a label TextView and a LinearLayout, as here, is checked as two
            // independent lookups. A layout that keeps the container but drops the label still
            // fails.
            id = R.id.notificationLabel;
            TextView notificationLabel = ViewBindings.findChildViewById(rootView, id);
            if (notificationLabel == null) {
                break missingId;
            }

            id = R.id.notificationLayout;
            LinearLayout notificationLayout = ViewBindings.findChildViewById(rootView, id);
            if (notificationLayout == null) {
                break missingId;
            }

            id = R.id.otherAppsSize;
            TextView otherAppsSize = ViewBindings.findChildViewById(rootView, id);
            if (otherAppsSize == null) {
                break missingId;
            }

            id = R.id.otherAppsSizeValue;
            TextView otherAppsSizeValue = ViewBindings.findChildViewById(rootView, id);
            if (otherAppsSizeValue == null) {
                break missingId;
            }

            id = R.id.othersLabel;
            TextView othersLabel = ViewBindings.findChildViewById(rootView, id);
            if (othersLabel == null) {
                break missingId;
            }

            id = R.id.privacyPolicy;
            TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicy == null) {
                break missingId;
            }

            id = R.id.privacyPolicyLabel;
            TextView privacyPolicyLabel = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicyLabel == null) {
                break missingId;
            }

            id = R.id.rightCoinArrow;
            ImageView rightCoinArrow = ViewBindings.findChildViewById(rootView, id);
            if (rightCoinArrow == null) {
                break missingId;
            }

            id = R.id.rightDiamondArrow;
            ImageView rightDiamondArrow = ViewBindings.findChildViewById(rootView, id);
            if (rightDiamondArrow == null) {
                break missingId;
            }

            id = R.id.segmentProgressBar;
            // The custom progress bar is cast on assignment like every other lookup. A plain
            // progress widget under this id would throw ClassCastException here.
            SegmentProgressBar segmentProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (segmentProgressBar == null) {
                break missingId;
            }

            id = R.id.share;
            TextView share = ViewBindings.findChildViewById(rootView, id);
            if (share == null) {
                break missingId;
            }

            id = R.id.storageLabel;
            TextView storageLabel = ViewBindings.findChildViewById(rootView, id);
            if (storageLabel == null) {
                break missingId;
            }

            id = R.id.support;
            TextView support = ViewBindings.findChildViewById(rootView, id);
            if (support == null) {
                break missingId;
            }

            id = R.id.supportLabel;
            TextView supportLabel = ViewBindings.findChildViewById(rootView, id);
            if (supportLabel == null) {
                break missingId;
            }

            id = R.id.supportLayout;
            LinearLayout supportLayout = ViewBindings.findChildViewById(rootView, id);
            if (supportLayout == null) {
                break missingId;
            }

            id = R.id.termsAndConditions;
            TextView termsAndConditions = ViewBindings.findChildViewById(rootView, id);
            if (termsAndConditions == null) {
                break missingId;
            }

            id = R.id.termsAndConditionsLabel;
            TextView termsAndConditionsLabel = ViewBindings.findChildViewById(rootView, id);
            if (termsAndConditionsLabel == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // ToolbarView is found like any other child view. Nothing about its content is
            // configured in this class.
            ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.version;
            TextView version = ViewBindings.findChildViewById(rootView, id);
            if (version == null) {
                break missingId;
            }

            // Last check in the chain. Reaching the return below means every lookup above returned
            // a non-null view of its declared type.
            id = R.id.versionLabel;
            TextView versionLabel = ViewBindings.findChildViewById(rootView, id);
            if (versionLabel == null) {
                break missingId;
            }

            // rootView is cast only after all lookups succeed, so a tree that has every id but a
            // root of another class fails here with ClassCastException, not with the missing-view
            // exception. The arguments must follow the constructor's parameter order exactly.
            return new UserSettingsBinding((ConstraintLayout) rootView, aboutLabel, addKarya,
                    becomeCreator, cacheBtnSize, coinLayout, coinTitle, coins, confirmationText,
                    copy, dataSaverDesc, dataSaverLabel, dataSaverSwitch, deleteAccount,
                    deleteCacheLayout, deleteCacheTitle, deleteDownloadLayout, deleteDownloadTitle,
                    diamondLayout, diamondTitle, diamonds, downloadBtnSize, downloadSettingLabel,
                    downloadSize, downloadSizeValue, emptySpace, emptySpaceValue, enteredAs,
                    errorView, guideLine4, highBitRate, highQualityLayout, inviteLabel,
                    inviteUsingNoice, karyaDescription, linearDeleteAccount, linearLogout,
                    linearPrivacyPolicy, linearTermsAndConditions, link, logoutOfAccount,
                    lowBitRate, lowQualityLayout, mediumBitRate, mediumQualityLayout, myPocket,
                    noiceAppSize, noiceAppSizeValue, noiceCacheSize, noiceCacheSizeValue,
                    notificationLabel, notificationLayout, otherAppsSize, otherAppsSizeValue,
                    othersLabel, privacyPolicy, privacyPolicyLabel, rightCoinArrow,
                    rightDiamondArrow, segmentProgressBar, share, storageLabel, support,
                    supportLabel, supportLayout, termsAndConditions, termsAndConditionsLabel,
                    toolbar, version, versionLabel);
        }
        // Reached only through a break. getResourceName turns the numeric id into its
        // package:type/entry form, so an id entry named coins gives a name ending in :id/coins,
        // and the message names the view rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as an unchecked NullPointerException with the resolved name appended by concat.
        // Callers of bind and inflate get this exception and no binding object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
