/*
 * Turns Android layout resource ids into view-binding objects and converts binding ids and tags
 * back to names and layout ids. getDataBinder maps a layout id through INTERNAL_LAYOUT_ID_LOOKUP
 * to a local id from 1 to 56 and requires the root view to carry a tag. It then sends ids 1–50 to
 * getBindingFromFirstChunk and 51–56 to getBindingFromSecondChunk, which check the tag against one
 * expected string and either construct the binding or throw. getLayoutId works in reverse, from a
 * tag string to a resource id, through InnerLayoutIdLookup, and convertBrIdToString reads names
 * from InnerBrLookup. All three tables are static and filled once by static initializers, and the
 * layout tables and switch cases must list the same layouts for lookups in both directions to
 * agree.
 */
package noice.app;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivityCoinTopUpBinding;
import unnamed.ActivityDataObserverBinding;
import unnamed.ActivityEditRoomBinding;
import unnamed.ActivityInAppBrowserBinding;
import unnamed.ActivityLiveRoomSummaryBinding;
import unnamed.ActivitySplashBinding;
import unnamed.CoinPackageViewBinding;
import unnamed.CountryChooserViewBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import unnamed.DialogConfirmationCheckBinding;
import unnamed.DialogDiamondBinding;
import unnamed.DialogDiamondInfoBinding;
import unnamed.DialogGiftBinding;
import unnamed.DialogGiftHistoryBinding;
import unnamed.DialogLeaderboardBinding;
import unnamed.DialogLiveParticipantOptionBinding;
import unnamed.FilterChipBinding;
import unnamed.FragmentCoinTransactionDetailsBinding;
import unnamed.FragmentLiveBlockListBinding;
import unnamed.FragmentLiveHomeBinding;
import unnamed.FragmentPagerGiftBinding;
import unnamed.FragmentVipSubscriptionDialogBinding;
import unnamed.InterceptorStatBinding;
import unnamed.ItemAddSpeakerBinding;
import unnamed.ItemDropDownBinding;
import unnamed.ItemGiftBinding;
import unnamed.ItemGiftHistoryBinding;
import unnamed.ItemGiftSlideBinding;
import unnamed.ItemLeaderboardDefaultBinding;
import unnamed.ItemLeaderboardTopCardBinding;
import unnamed.ItemLeaderboardTopProfileBinding;
import unnamed.ItemLiveChatActionOptionBinding;
import unnamed.ItemLiveSummaryBinding;
import unnamed.LayoutCustomDrawableTextSnackbarBinding;
import unnamed.LayoutCustomTopupSnackbarBinding;
import unnamed.LayoutEmptyLiveLeaderboardBinding;
import unnamed.LayoutEmptyTrioBinding;
import unnamed.LayoutGiftEmptyBinding;
import unnamed.LayoutGiftLottieBinding;
import unnamed.LayoutInputGiftQuantityBinding;
import unnamed.LayoutLinearInfoBinding;
import unnamed.LayoutLiveParticipantHeaderBinding;
import unnamed.LayoutLiveReactionBinding;
import unnamed.LayoutUploadImageBinding;
import unnamed.LiveBlockUserItemBinding;
import unnamed.LiveChatCommentBinding;
import unnamed.LivePlayerChatComposeItemBinding;
import unnamed.LiveMessageBinding;
import unnamed.LiveSegmentBinding2;
import unnamed.LiveStreamModeCleanBinding;
import unnamed.LiveStreamPlayerBinding;
import unnamed.LiveStreamSheetBinding;
import unnamed.SheetBottomPickerImageBinding;
import unnamed.SubBenefitViewBinding;
import unnamed.SubscriptionPriceBinding;
import unnamed.TncPackageListLayoutBinding;
import unnamed.TransactionHistoryBinding;

/**
 * Keeps no instance fields, so every instance answers from the same static tables and switch
 * statements, and any number of instances behave identically.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 56 with no gaps and no 0; getDataBinder computes (id - 1) / 50 to
   * choose a switch method, so ids 1–50 must have their case in getBindingFromFirstChunk and ids
   * 51–56 in getBindingFromSecondChunk; renumbering a constant across that boundary means moving
   * its case too.
   */
  private static final int LAYOUT_ACTIVITYCOINTOPUP = 1;

  private static final int LAYOUT_ACTIVITYDATAOBSERVER = 2;

  private static final int LAYOUT_ACTIVITYEDITROOM = 3;

  private static final int LAYOUT_ACTIVITYINAPPBROWSER = 4;

  private static final int LAYOUT_ACTIVITYLIVEROOMSUMMARY = 5;

  private static final int LAYOUT_ACTIVITYSPLASH = 6;

  private static final int LAYOUT_COINHISTORYVIEW = 7;

  private static final int LAYOUT_COINPACKAGEVIEW = 8;

  private static final int LAYOUT_COUNTRYCHOOSERVIEW = 9;

  private static final int LAYOUT_DIALOGCONFIRMATIONCHECK = 10;

  private static final int LAYOUT_DIALOGDIAMOND = 11;

  private static final int LAYOUT_DIALOGDIAMONDINFO = 12;

  private static final int LAYOUT_DIALOGGIFT = 13;

  private static final int LAYOUT_DIALOGGIFTHISTORY = 14;

  private static final int LAYOUT_DIALOGLEADERBOARD = 15;

  private static final int LAYOUT_DIALOGLIVECHATOPTION = 16;

  private static final int LAYOUT_DIALOGLIVEPARTICIPANTOPTION = 17;

  private static final int LAYOUT_FRAGMENTCOINTRANSACTIONDETAILS = 18;

  private static final int LAYOUT_FRAGMENTLIVEBLOCKLIST = 19;

  private static final int LAYOUT_FRAGMENTLIVEHOME = 20;

  private static final int LAYOUT_FRAGMENTPAGERGIFT = 21;

  private static final int LAYOUT_FRAGMENTVIPSUBSCRIPTIONDIALOG = 22;

  private static final int LAYOUT_ITEMADDSPEAKER = 23;

  private static final int LAYOUT_ITEMDATAOBSERVER = 24;

  private static final int LAYOUT_ITEMDROPDOWN = 25;

  private static final int LAYOUT_ITEMGIFT = 26;

  private static final int LAYOUT_ITEMGIFTHISTORY = 27;

  private static final int LAYOUT_ITEMGIFTSLIDE = 28;

  private static final int LAYOUT_ITEMLEADERBOARDDEFAULT = 29;

  private static final int LAYOUT_ITEMLEADERBOARDTOPCARD = 30;

  private static final int LAYOUT_ITEMLEADERBOARDTOPPROFILE = 31;

  private static final int LAYOUT_ITEMLIVECHATACTIONOPTION = 32;

  private static final int LAYOUT_ITEMLIVECHATCOMMENTOPTION = 33;

  private static final int LAYOUT_ITEMLIVESUMMARY = 34;

  private static final int LAYOUT_ITEMPAGEFILTER = 35;

  private static final int LAYOUT_LAYOUTCUSTOMDRAWABLETEXTSNACKBAR = 36;

  private static final int LAYOUT_LAYOUTCUSTOMTOPUPSNACKBAR = 37;

  private static final int LAYOUT_LAYOUTEMPTYLIVELEADERBOARD = 38;

  private static final int LAYOUT_LAYOUTEMPTYTRIO = 39;

  private static final int LAYOUT_LAYOUTGIFTEMPTY = 40;

  private static final int LAYOUT_LAYOUTGIFTLOTTIE = 41;

  private static final int LAYOUT_LAYOUTINPUTGIFTQUANTITY = 42;

  private static final int LAYOUT_LAYOUTLINEARINFO = 43;

  private static final int LAYOUT_LAYOUTLIVEPARTICIPANTHEADER = 44;

  private static final int LAYOUT_LAYOUTLIVEREACTION = 45;

  private static final int LAYOUT_LAYOUTUPLOADIMAGE = 46;

  private static final int LAYOUT_LIVEBLOCKUSERITEM = 47;

  private static final int LAYOUT_LIVEPLAYERCHATCOMPOSEITEM = 48;

  private static final int LAYOUT_LIVESEGMENT = 49;

  /**
   * Id 50 is the last one the first switch method handles: (50 - 1) / 50 = 0.
   */
  private static final int LAYOUT_LIVESTREAMMODECLEAN = 50;

  /**
   * Id 51 opens the second block: (51 - 1) / 50 = 1, so this case lives in
   * getBindingFromSecondChunk and not with the ids above.
   */
  private static final int LAYOUT_LIVESTREAMMODEREGULAR = 51;

  private static final int LAYOUT_LIVESTREAMSHEET = 52;

  private static final int LAYOUT_SHEETBOTTOMPICKERIMAGE = 53;

  private static final int LAYOUT_SUBBENEFITVIEW = 54;

  private static final int LAYOUT_SUBSCRIPTIONPACKAGEVIEW = 55;

  /**
   * The highest local id, 56, equals the number of layouts and the initial capacities of both
   * layout tables below.
   */
  private static final int LAYOUT_TNCPACKAGELISTLAYOUT = 56;

  /**
   * Maps R.layout resource ids (keys) to the local ids above (values); because no local id is 0,
   * SparseIntArray.get's default return of 0 for a missing key reliably means the layout is not
   * registered here.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(56);

  static {
    // Order of these puts does not matter since the array is keyed by resource id; if two layouts
    // ever shared a resource id, the later put would replace the earlier one and the first layout
    // would become unreachable.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_coin_top_up, LAYOUT_ACTIVITYCOINTOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_data_observer, LAYOUT_ACTIVITYDATAOBSERVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_room, LAYOUT_ACTIVITYEDITROOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_in_app_browser, LAYOUT_ACTIVITYINAPPBROWSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_live_room_summary, LAYOUT_ACTIVITYLIVEROOMSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coin_history_view, LAYOUT_COINHISTORYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coin_package_view, LAYOUT_COINPACKAGEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.country_chooser_view, LAYOUT_COUNTRYCHOOSERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_confirmation_check, LAYOUT_DIALOGCONFIRMATIONCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_diamond, LAYOUT_DIALOGDIAMOND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_diamond_info, LAYOUT_DIALOGDIAMONDINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_gift, LAYOUT_DIALOGGIFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_gift_history, LAYOUT_DIALOGGIFTHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_leaderboard, LAYOUT_DIALOGLEADERBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_live_chat_option, LAYOUT_DIALOGLIVECHATOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_live_participant_option, LAYOUT_DIALOGLIVEPARTICIPANTOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_coin_transaction_details, LAYOUT_FRAGMENTCOINTRANSACTIONDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live_block_list, LAYOUT_FRAGMENTLIVEBLOCKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live_home, LAYOUT_FRAGMENTLIVEHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pager_gift, LAYOUT_FRAGMENTPAGERGIFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_vip_subscription_dialog, LAYOUT_FRAGMENTVIPSUBSCRIPTIONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_add_speaker, LAYOUT_ITEMADDSPEAKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_data_observer, LAYOUT_ITEMDATAOBSERVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_drop_down, LAYOUT_ITEMDROPDOWN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_gift, LAYOUT_ITEMGIFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_gift_history, LAYOUT_ITEMGIFTHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_gift_slide, LAYOUT_ITEMGIFTSLIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_leaderboard_default, LAYOUT_ITEMLEADERBOARDDEFAULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_leaderboard_top_card, LAYOUT_ITEMLEADERBOARDTOPCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_leaderboard_top_profile, LAYOUT_ITEMLEADERBOARDTOPPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live_chat_action_option, LAYOUT_ITEMLIVECHATACTIONOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live_chat_comment_option, LAYOUT_ITEMLIVECHATCOMMENTOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live_summary, LAYOUT_ITEMLIVESUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_page_filter, LAYOUT_ITEMPAGEFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_custom_drawable_text_snackbar, LAYOUT_LAYOUTCUSTOMDRAWABLETEXTSNACKBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_custom_topup_snackbar, LAYOUT_LAYOUTCUSTOMTOPUPSNACKBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_empty_live_leaderboard, LAYOUT_LAYOUTEMPTYLIVELEADERBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_empty_trio, LAYOUT_LAYOUTEMPTYTRIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_gift_empty, LAYOUT_LAYOUTGIFTEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_gift_lottie, LAYOUT_LAYOUTGIFTLOTTIE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_input_gift_quantity, LAYOUT_LAYOUTINPUTGIFTQUANTITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_linear_info, LAYOUT_LAYOUTLINEARINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_live_participant_header, LAYOUT_LAYOUTLIVEPARTICIPANTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_live_reaction, LAYOUT_LAYOUTLIVEREACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_upload_image, LAYOUT_LAYOUTUPLOADIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_block_user_item, LAYOUT_LIVEBLOCKUSERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_player_chat_compose_item, LAYOUT_LIVEPLAYERCHATCOMPOSEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_segment, LAYOUT_LIVESEGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_stream_mode_clean, LAYOUT_LIVESTREAMMODECLEAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_stream_mode_regular, LAYOUT_LIVESTREAMMODEREGULAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_stream_sheet, LAYOUT_LIVESTREAMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sheet_bottom_picker_image, LAYOUT_SHEETBOTTOMPICKERIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sub_benefit_view, LAYOUT_SUBBENEFITVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.subscription_package_view, LAYOUT_SUBSCRIPTIONPACKAGEVIEW);
    // Every layout in this table also needs a tag entry in InnerLayoutIdLookup and a case in one
    // of the switch methods, or the two lookup directions stop agreeing.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tnc_package_list_layout, LAYOUT_TNCPACKAGELISTLAYOUT);
  }

  /**
   * Declares exactly one other mapper, the base-adapters one from the data-binding library, so the
   * framework can also consult it for ids this class does not know.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves a single root view: unknown layouts yield null, known layouts with no tag throw
   * RuntimeException, and a known layout with a wrong tag throws IllegalArgumentException from the
   * switch method.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a resource id not in the table this is 0, which sends control straight to the null
    // return below.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only registered layouts are tag-checked, so passing an untagged view with a foreign layout
    // id quietly returns null rather than throwing.
    if(localizedLayoutId > 0) {
      // The tag is read before the switch is consulted, so even a correct layout id fails here if
      // the inflated root view lost its tag.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // layouts are dispatched in blocks of 50
      int chunkIndex = (localizedLayoutId - 1) / 50;
      // Worked example: local id 26 gives (26 - 1) / 50 = 0, the first switch; id 50 gives 49 / 50
      // = 0; id 51 gives 50 / 50 = 1; id 56 gives 55 / 50 = 1.
      if(chunkIndex == 0) {
        return getBindingFromFirstChunk(component, view, localizedLayoutId, tag);
      }
      // With only 56 ids, 1 is the largest chunk index reached; a 101st layout would give index 2
      // and fall through to the null return unless another branch were added.
      if(chunkIndex == 1) {
        return getBindingFromSecondChunk(component, view, localizedLayoutId, tag);
      }
    }
    // Reached for unregistered layout ids and for any chunk index with no branch.
    return null;
  }

  /**
   * Overload for layouts whose root resolves to several views; only the first view's tag is
   * consulted.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so no tag check or exception happens
    // for it.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload: 0 means the layout is not registered here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // views[0] is assumed non-null once the array is non-empty; a null element would fail on
      // getTag.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // After the tag check the method returns null for every layout, since no layout here is
    // dispatched for multiple root views.
    return null;
  }

  /**
   * Converts a root-view tag such as "layout/item_gift_0" back into its R.layout resource id,
   * returning 0 for a null or unknown tag.
   */
  @Override
  public int getLayoutId(String tag) {
    // Checked first because the result is 0 for null either way, and the map is never touched with
    // a null key.
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for a tag that is not a key, for example a tag missing its
    // "layout/" prefix.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test must come before unboxing; returning tmpVal directly when null would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the field name for a BR id, or null when the id is not in InnerBrLookup, because
   * SparseArray.get yields null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Touching InnerBrLookup here is what triggers its static initializer, so the table is built
    // on the first conversion only.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Expects a local id from 1 to 50 and the tag already read by getDataBinder; the method is
   * public and does not recheck the id range, so an id above 50 hits the default branch and
   * returns null.
   */
  public final ViewDataBinding getBindingFromFirstChunk(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Every case follows one pattern: compare the tag to the single expected string for that
      // layout, build the binding with the same component and view on a match, otherwise throw.
      case  LAYOUT_ACTIVITYCOINTOPUP: {
        // The literal is on the left of equals, so a null tag makes the comparison false and
        // produces the IllegalArgumentException below instead of a NullPointerException.
        if ("layout/activity_coin_top_up_0".equals(tag)) {
          return new ActivityCoinTopUpBinding(component, view);
        }
        // The message includes the tag actually received, which is the quickest way to see which
        // layout the view was really inflated from.
        throw new IllegalArgumentException("The tag for activity_coin_top_up is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDATAOBSERVER: {
        if ("layout/activity_data_observer_0".equals(tag)) {
          return new ActivityDataObserverBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_data_observer is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEDITROOM: {
        if ("layout/activity_edit_room_0".equals(tag)) {
          return new ActivityEditRoomBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_room is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYINAPPBROWSER: {
        if ("layout/activity_in_app_browser_0".equals(tag)) {
          return new ActivityInAppBrowserBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_in_app_browser is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLIVEROOMSUMMARY: {
        if ("layout/activity_live_room_summary_0".equals(tag)) {
          return new ActivityLiveRoomSummaryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_live_room_summary is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSPLASH: {
        if ("layout/activity_splash_0".equals(tag)) {
          return new ActivitySplashBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
      }
      case  LAYOUT_COINHISTORYVIEW: {
        if ("layout/coin_history_view_0".equals(tag)) {
          // The binding class chosen by a case need not echo the layout name: coin_history_view is
          // bound by TransactionHistoryBinding, so go by this case, not by naming, when tracing a
          // layout to its class.
          return new TransactionHistoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for coin_history_view is invalid. Received: " + tag);
      }
      case  LAYOUT_COINPACKAGEVIEW: {
        if ("layout/coin_package_view_0".equals(tag)) {
          return new CoinPackageViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for coin_package_view is invalid. Received: " + tag);
      }
      case  LAYOUT_COUNTRYCHOOSERVIEW: {
        if ("layout/country_chooser_view_0".equals(tag)) {
          return new CountryChooserViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for country_chooser_view is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCONFIRMATIONCHECK: {
        if ("layout/dialog_confirmation_check_0".equals(tag)) {
          return new DialogConfirmationCheckBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_confirmation_check is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGDIAMOND: {
        if ("layout/dialog_diamond_0".equals(tag)) {
          return new DialogDiamondBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_diamond is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGDIAMONDINFO: {
        if ("layout/dialog_diamond_info_0".equals(tag)) {
          return new DialogDiamondInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_diamond_info is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGGIFT: {
        if ("layout/dialog_gift_0".equals(tag)) {
          return new DialogGiftBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_gift is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGGIFTHISTORY: {
        if ("layout/dialog_gift_history_0".equals(tag)) {
          return new DialogGiftHistoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_gift_history is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGLEADERBOARD: {
        if ("layout/dialog_leaderboard_0".equals(tag)) {
          return new DialogLeaderboardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_leaderboard is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGLIVECHATOPTION: {
        if ("layout/dialog_live_chat_option_0".equals(tag)) {
          // dialog_live_chat_option is bound by LiveChatCommentBinding here.
          return new LiveChatCommentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_live_chat_option is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGLIVEPARTICIPANTOPTION: {
        if ("layout/dialog_live_participant_option_0".equals(tag)) {
          return new DialogLiveParticipantOptionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_live_participant_option is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOINTRANSACTIONDETAILS: {
        if ("layout/fragment_coin_transaction_details_0".equals(tag)) {
          return new FragmentCoinTransactionDetailsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_coin_transaction_details is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLIVEBLOCKLIST: {
        if ("layout/fragment_live_block_list_0".equals(tag)) {
          return new FragmentLiveBlockListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_live_block_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLIVEHOME: {
        if ("layout/fragment_live_home_0".equals(tag)) {
          return new FragmentLiveHomeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_live_home is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPAGERGIFT: {
        if ("layout/fragment_pager_gift_0".equals(tag)) {
          return new FragmentPagerGiftBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pager_gift is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVIPSUBSCRIPTIONDIALOG: {
        if ("layout/fragment_vip_subscription_dialog_0".equals(tag)) {
          return new FragmentVipSubscriptionDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_vip_subscription_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMADDSPEAKER: {
        if ("layout/item_add_speaker_0".equals(tag)) {
          return new ItemAddSpeakerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_add_speaker is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDATAOBSERVER: {
        if ("layout/item_data_observer_0".equals(tag)) {
          // item_data_observer is bound by InterceptorStatBinding.
          return new InterceptorStatBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_data_observer is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDROPDOWN: {
        if ("layout/item_drop_down_0".equals(tag)) {
          return new ItemDropDownBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_drop_down is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGIFT: {
        if ("layout/item_gift_0".equals(tag)) {
          return new ItemGiftBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_gift is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGIFTHISTORY: {
        if ("layout/item_gift_history_0".equals(tag)) {
          return new ItemGiftHistoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_gift_history is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGIFTSLIDE: {
        if ("layout/item_gift_slide_0".equals(tag)) {
          return new ItemGiftSlideBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_gift_slide is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLEADERBOARDDEFAULT: {
        if ("layout/item_leaderboard_default_0".equals(tag)) {
          return new ItemLeaderboardDefaultBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_leaderboard_default is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLEADERBOARDTOPCARD: {
        if ("layout/item_leaderboard_top_card_0".equals(tag)) {
          return new ItemLeaderboardTopCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_leaderboard_top_card is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLEADERBOARDTOPPROFILE: {
        if ("layout/item_leaderboard_top_profile_0".equals(tag)) {
          return new ItemLeaderboardTopProfileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_leaderboard_top_profile is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLIVECHATACTIONOPTION: {
        if ("layout/item_live_chat_action_option_0".equals(tag)) {
          return new ItemLiveChatActionOptionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_live_chat_action_option is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLIVECHATCOMMENTOPTION: {
        if ("layout/item_live_chat_comment_option_0".equals(tag)) {
          // item_live_chat_comment_option is bound by LiveMessageBinding.
          return new LiveMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_live_chat_comment_option is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLIVESUMMARY: {
        if ("layout/item_live_summary_0".equals(tag)) {
          return new ItemLiveSummaryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_live_summary is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPAGEFILTER: {
        if ("layout/item_page_filter_0".equals(tag)) {
          // item_page_filter is bound by FilterChipBinding.
          return new FilterChipBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_page_filter is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTCUSTOMDRAWABLETEXTSNACKBAR: {
        if ("layout/layout_custom_drawable_text_snackbar_0".equals(tag)) {
          return new LayoutCustomDrawableTextSnackbarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_custom_drawable_text_snackbar is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTCUSTOMTOPUPSNACKBAR: {
        if ("layout/layout_custom_topup_snackbar_0".equals(tag)) {
          return new LayoutCustomTopupSnackbarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_custom_topup_snackbar is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTEMPTYLIVELEADERBOARD: {
        if ("layout/layout_empty_live_leaderboard_0".equals(tag)) {
          return new LayoutEmptyLiveLeaderboardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_empty_live_leaderboard is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTEMPTYTRIO: {
        if ("layout/layout_empty_trio_0".equals(tag)) {
          return new LayoutEmptyTrioBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_empty_trio is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTGIFTEMPTY: {
        if ("layout/layout_gift_empty_0".equals(tag)) {
          return new LayoutGiftEmptyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_gift_empty is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTGIFTLOTTIE: {
        if ("layout/layout_gift_lottie_0".equals(tag)) {
          return new LayoutGiftLottieBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_gift_lottie is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTINPUTGIFTQUANTITY: {
        if ("layout/layout_input_gift_quantity_0".equals(tag)) {
          return new LayoutInputGiftQuantityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_input_gift_quantity is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTLINEARINFO: {
        if ("layout/layout_linear_info_0".equals(tag)) {
          return new LayoutLinearInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_linear_info is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTLIVEPARTICIPANTHEADER: {
        if ("layout/layout_live_participant_header_0".equals(tag)) {
          return new LayoutLiveParticipantHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_live_participant_header is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTLIVEREACTION: {
        if ("layout/layout_live_reaction_0".equals(tag)) {
          return new LayoutLiveReactionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_live_reaction is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTUPLOADIMAGE: {
        if ("layout/layout_upload_image_0".equals(tag)) {
          return new LayoutUploadImageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_upload_image is invalid. Received: " + tag);
      }
      case  LAYOUT_LIVEBLOCKUSERITEM: {
        if ("layout/live_block_user_item_0".equals(tag)) {
          return new LiveBlockUserItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for live_block_user_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LIVEPLAYERCHATCOMPOSEITEM: {
        if ("layout/live_player_chat_compose_item_0".equals(tag)) {
          return new LivePlayerChatComposeItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for live_player_chat_compose_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LIVESEGMENT: {
        if ("layout/live_segment_0".equals(tag)) {
          // live_segment is bound by LiveSegmentBinding2.
          return new LiveSegmentBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for live_segment is invalid. Received: " + tag);
      }
      // Local id 50, the final case this method can receive from getDataBinder.
      case  LAYOUT_LIVESTREAMMODECLEAN: {
        if ("layout/live_stream_mode_clean_0".equals(tag)) {
          return new LiveStreamModeCleanBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for live_stream_mode_clean is invalid. Received: " + tag);
      }
      // Any local id without a case here, including 51–56, returns null rather than throwing.
      default:
        return null;
    }
  }

  /**
   * Handles local ids 51 to 56, reached when (id - 1) / 50 equals 1; it uses the same
   * compare-or-throw pattern as the first switch method.
   */
  public final ViewDataBinding getBindingFromSecondChunk(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case  LAYOUT_LIVESTREAMMODEREGULAR: {
        if ("layout/live_stream_mode_regular_0".equals(tag)) {
          // live_stream_mode_regular is bound by LiveStreamPlayerBinding, not a class named after
          // the layout.
          return new LiveStreamPlayerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for live_stream_mode_regular is invalid. Received: " + tag);
      }
      case  LAYOUT_LIVESTREAMSHEET: {
        if ("layout/live_stream_sheet_0".equals(tag)) {
          return new LiveStreamSheetBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for live_stream_sheet is invalid. Received: " + tag);
      }
      case  LAYOUT_SHEETBOTTOMPICKERIMAGE: {
        if ("layout/sheet_bottom_picker_image_0".equals(tag)) {
          return new SheetBottomPickerImageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sheet_bottom_picker_image is invalid. Received: " + tag);
      }
      case  LAYOUT_SUBBENEFITVIEW: {
        if ("layout/sub_benefit_view_0".equals(tag)) {
          return new SubBenefitViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sub_benefit_view is invalid. Received: " + tag);
      }
      case  LAYOUT_SUBSCRIPTIONPACKAGEVIEW: {
        if ("layout/subscription_package_view_0".equals(tag)) {
          // subscription_package_view is bound by SubscriptionPriceBinding.
          return new SubscriptionPriceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for subscription_package_view is invalid. Received: " + tag);
      }
      // Local id 56, the highest id in the table.
      case  LAYOUT_TNCPACKAGELISTLAYOUT: {
        if ("layout/tnc_package_list_layout_0".equals(tag)) {
          return new TncPackageListLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for tnc_package_list_layout is invalid. Received: " + tag);
      }
      // Ids from the first block, or 0, land here and return null when this method is called
      // directly.
      default:
        return null;
    }
  }

  /** The names of the data-binding ids in BR, for convertBrIdToString; filled on first use like sKeys below. */
  private static class InnerBrLookup {
    /**
     * Initial capacity 17 equals the number of puts below; keys are BR int ids and values are
     * their field names.
     */
    static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(17);

    static {
      // If two BR fields shared an int value, the later put would replace the earlier name and
      // convertBrIdToString would report only the last one.
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.context, "context");
      sKeys.put(BR.reactionCount, "reactionCount");
      sKeys.put(BR.item, "item");
      sKeys.put(BR.itemSelf, "itemSelf");
      sKeys.put(BR.items, "items");
      sKeys.put(BR.loading, "loading");
      sKeys.put(BR.viewModel, "viewModel");
      sKeys.put(BR.selectedItem, "selectedItem");
      sKeys.put(BR.selectedIndex, "selectedIndex");
      sKeys.put(BR.defaultItem, "defaultItem");
      sKeys.put(BR.buttonActionLoading, "buttonActionLoading");
      sKeys.put(BR.sendGiftQuantity, "sendGiftQuantity");
      sKeys.put(BR.totalApiMetaCount, "totalApiMetaCount");
      sKeys.put(BR.wallet, "wallet");
      sKeys.put(BR.walletCoins, "walletCoins");
      // A BR id added without a matching put here makes convertBrIdToString return null for it.
      sKeys.put(BR.sendingGiftTriplet, "sendingGiftTriplet");
    }
  }

  /**
   * Public reverse table for getLayoutId, from tag string to R.layout resource id; like
   * InnerBrLookup it is built the first time the class is touched.
   */
  public static class InnerLayoutIdLookup {
    /**
     * Keys are the exact tag strings the switch methods compare against, so a tag edited here but
     * not in its case would resolve in getLayoutId yet be rejected in getDataBinder.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<>(56);

    static {
      // Each value is the same resource id used as a key in INTERNAL_LAYOUT_ID_LOOKUP, so a tag
      // maps to a resource id and then to a local id.
      sKeys.put("layout/activity_coin_top_up_0", R.layout.activity_coin_top_up);
      sKeys.put("layout/activity_data_observer_0", R.layout.activity_data_observer);
      sKeys.put("layout/activity_edit_room_0", R.layout.activity_edit_room);
      sKeys.put("layout/activity_in_app_browser_0", R.layout.activity_in_app_browser);
      sKeys.put("layout/activity_live_room_summary_0", R.layout.activity_live_room_summary);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/coin_history_view_0", R.layout.coin_history_view);
      sKeys.put("layout/coin_package_view_0", R.layout.coin_package_view);
      sKeys.put("layout/country_chooser_view_0", R.layout.country_chooser_view);
      sKeys.put("layout/dialog_confirmation_check_0", R.layout.dialog_confirmation_check);
      sKeys.put("layout/dialog_diamond_0", R.layout.dialog_diamond);
      sKeys.put("layout/dialog_diamond_info_0", R.layout.dialog_diamond_info);
      sKeys.put("layout/dialog_gift_0", R.layout.dialog_gift);
      sKeys.put("layout/dialog_gift_history_0", R.layout.dialog_gift_history);
      sKeys.put("layout/dialog_leaderboard_0", R.layout.dialog_leaderboard);
      sKeys.put("layout/dialog_live_chat_option_0", R.layout.dialog_live_chat_option);
      sKeys.put("layout/dialog_live_participant_option_0", R.layout.dialog_live_participant_option);
      sKeys.put("layout/fragment_coin_transaction_details_0", R.layout.fragment_coin_transaction_details);
      sKeys.put("layout/fragment_live_block_list_0", R.layout.fragment_live_block_list);
      sKeys.put("layout/fragment_live_home_0", R.layout.fragment_live_home);
      sKeys.put("layout/fragment_pager_gift_0", R.layout.fragment_pager_gift);
      sKeys.put("layout/fragment_vip_subscription_dialog_0", R.layout.fragment_vip_subscription_dialog);
      sKeys.put("layout/item_add_speaker_0", R.layout.item_add_speaker);
      sKeys.put("layout/item_data_observer_0", R.layout.item_data_observer);
      sKeys.put("layout/item_drop_down_0", R.layout.item_drop_down);
      sKeys.put("layout/item_gift_0", R.layout.item_gift);
      sKeys.put("layout/item_gift_history_0", R.layout.item_gift_history);
      sKeys.put("layout/item_gift_slide_0", R.layout.item_gift_slide);
      sKeys.put("layout/item_leaderboard_default_0", R.layout.item_leaderboard_default);
      sKeys.put("layout/item_leaderboard_top_card_0", R.layout.item_leaderboard_top_card);
      sKeys.put("layout/item_leaderboard_top_profile_0", R.layout.item_leaderboard_top_profile);
      sKeys.put("layout/item_live_chat_action_option_0", R.layout.item_live_chat_action_option);
      sKeys.put("layout/item_live_chat_comment_option_0", R.layout.item_live_chat_comment_option);
      sKeys.put("layout/item_live_summary_0", R.layout.item_live_summary);
      sKeys.put("layout/item_page_filter_0", R.layout.item_page_filter);
      sKeys.put("layout/layout_custom_drawable_text_snackbar_0", R.layout.layout_custom_drawable_text_snackbar);
      sKeys.put("layout/layout_custom_topup_snackbar_0", R.layout.layout_custom_topup_snackbar);
      sKeys.put("layout/layout_empty_live_leaderboard_0", R.layout.layout_empty_live_leaderboard);
      sKeys.put("layout/layout_empty_trio_0", R.layout.layout_empty_trio);
      sKeys.put("layout/layout_gift_empty_0", R.layout.layout_gift_empty);
      sKeys.put("layout/layout_gift_lottie_0", R.layout.layout_gift_lottie);
      sKeys.put("layout/layout_input_gift_quantity_0", R.layout.layout_input_gift_quantity);
      sKeys.put("layout/layout_linear_info_0", R.layout.layout_linear_info);
      sKeys.put("layout/layout_live_participant_header_0", R.layout.layout_live_participant_header);
      sKeys.put("layout/layout_live_reaction_0", R.layout.layout_live_reaction);
      sKeys.put("layout/layout_upload_image_0", R.layout.layout_upload_image);
      sKeys.put("layout/live_block_user_item_0", R.layout.live_block_user_item);
      sKeys.put("layout/live_player_chat_compose_item_0", R.layout.live_player_chat_compose_item);
      sKeys.put("layout/live_segment_0", R.layout.live_segment);
      sKeys.put("layout/live_stream_mode_clean_0", R.layout.live_stream_mode_clean);
      sKeys.put("layout/live_stream_mode_regular_0", R.layout.live_stream_mode_regular);
      sKeys.put("layout/live_stream_sheet_0", R.layout.live_stream_sheet);
      sKeys.put("layout/sheet_bottom_picker_image_0", R.layout.sheet_bottom_picker_image);
      sKeys.put("layout/sub_benefit_view_0", R.layout.sub_benefit_view);
      sKeys.put("layout/subscription_package_view_0", R.layout.subscription_package_view);
      // Last of 56 entries, mirroring the last put in INTERNAL_LAYOUT_ID_LOOKUP and the last case
      // of getBindingFromSecondChunk.
      sKeys.put("layout/tnc_package_list_layout_0", R.layout.tnc_package_list_layout);
    }
  }
}
