/*
 * Builds a purchase proposal from either a live room or a piece of content, then derives the
 * texts, badge and button label of a purchase dialog from it. Call buildFromLiveRoom or
 * buildFromContent first, because every getter and updateDialogState reads proposal.type ("live",
 * "early_access" or "content"). When proposal is null, each of them falls back to the
 * plain-content wording. The dialog state lives in a Compose MutableState, and purchase hands the
 * request straight to the coin repository and returns its LiveData.
 */
package noice.app.modules.coins.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import noice.app.R
import noice.app.modules.coins.model.PurchaseRequest
import noice.app.modules.coins.model.PurchaseResponse
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.podcast.model.Content
import noice.app.rest.Resource
import unnamed.ApiResponse
import unnamed.AppUtils
import unnamed.BaseViewModel
import unnamed.CoinRepository
import unnamed.MutableValue

class PurchaseEntityViewModel(
    application: Application,
    val coinsRepository: CoinRepository
) : BaseViewModel(application) {

    /**
     * Display model for the dialog. Type selects all the type-dependent wording, and
     * benefitOrientationVertical is true for live rooms and false for content.
     */
    data class PurchaseProposal(
        val image: String? = "",
        val name: String? = "",
        val originalImage: String? = "",
        val placeholderImage: Int = 0,
        val type: String? = "",   //content, live, early_access
        val price: String? = "",
        val showVoucher: Boolean = false,
        val benefitOrientationVertical: Boolean,
        var benefits: List<Benefits>
    ) {

        data class Benefits(
            val localIconResStart: List<Int>? = null,
            val iconStart:List<String>? = null,
            val localIconResEnd: List<Int>? = null,
            val iconEnd: List<String>? = null,
            val desc: String? = "",
            val redirectionUrl: String? = null,
            val type: String? = null
        ) {
            /**
             * Shorthand for locally drawn benefits: it fills only the start icons and the
             * description and sets every other field to null.
             */
            constructor (
                localIconResStart: List<Int>? = null,
                desc: String? = "",
            ) : this(localIconResStart, null, null, null, desc, null, null)
        }
    }

    data class PurchaseDialogState(
        var coinBalance: String? = "0",
        var buttonText: String? = ""
    )

    var proposal: PurchaseProposal? = null

    val app: Application = getApplication()

    /**
     * Kept private and exposed through getDialogState. It starts with a balance of "0" and an
     * empty button text until updateDialogState replaces it.
     */
    private val dialogState: androidx.compose.runtime.MutableState<PurchaseDialogState> = androidx.compose.runtime.mutableStateOf(PurchaseDialogState())

    fun buildFromLiveRoom(room: LiveRoom?) {
        val benefits = arrayListOf<PurchaseProposal.Benefits>()
        // A null room, ticket or benefit list leaves benefits empty. Each ticket benefit keeps its
        // remote start and end icons, link and type.
        room?.ticket?.benefits?.forEach {
            benefits.add(
                PurchaseProposal.Benefits(
                    iconStart = it.preIcon,
                    iconEnd = it.postIcon,
                    desc = it.desc,
                    redirectionUrl = it.redirectionUrl,
                    type = it.type
                )
            )
        }

        proposal = PurchaseProposal(
            name = room?.title,
            image = room?.data?.coverPhotoUrl ?: room?.host?.originalImage,
            originalImage = room?.data?.coverPhotoUrl ?: room?.host?.originalImage,
            placeholderImage = R.drawable.ic_user_profile,
            type = "live",
            price = room?.ticket?.price?.let { AppUtils.instance.formatWithCommas(it) },
            showVoucher = room?.isVoucherEnabled ?: false,
            benefitOrientationVertical = true,
            benefits = benefits
        )
    }

    fun buildFromContent(content: Content?) {
        val benefits = arrayListOf<PurchaseProposal.Benefits>()

        // Any non-empty early-access finish date marks the content as early access. Null content
        // gives false, because isNullOrEmpty is true for null.
        val isVipSubsribe = !content?.earlyAccessFinishDate.isNullOrEmpty()

        if (isVipSubsribe) {
            benefits.add(PurchaseProposal.Benefits(
                localIconResStart = listOf(R.drawable.ic_clock_early_access_small),
                desc = app.getString(R.string.listen_first_without_waiting_for_release_schedule)
            ))
            benefits.add(PurchaseProposal.Benefits(
                localIconResStart = listOf(R.drawable.ic_infinity),
                desc = app.getString(R.string.access_unlimited_content)
            ))
            // The merchandise line is added only when earlyAccessBenefits is non-empty, and its
            // description is that value's toString.
            if (!content?.earlyAccessBenefits.isNullOrEmpty()) {
                benefits.add(PurchaseProposal.Benefits(
                    localIconResStart = listOf(R.drawable.merchandise_16x17),
                    desc = content?.earlyAccessBenefits.toString()
                ))
            }
        } else {
            benefits.add(PurchaseProposal.Benefits(
                localIconResStart = listOf(R.drawable.ic_infinity),
                desc = app.getString(R.string.can_be_accessed_indefinitely)
            ))
            benefits.add(PurchaseProposal.Benefits(
                localIconResStart = listOf(R.drawable.ic_exclusive),
                desc = app.getString(R.string.exclusive_at_noice)
            ))
        }



        proposal = PurchaseProposal(
            name = content?.title,
            image = if (AppUtils.instance.isAudioType(content?.catalog?.type)) content?.compressedImageUrl else content?.image300Url,
            originalImage = content?.image,
            placeholderImage = if (AppUtils.instance.isAudioType(content?.catalog?.type)) R.drawable.ic_audiobook_default else R.drawable.ic_thumb_square,
            type = if (isVipSubsribe) "early_access" else "content",
            price = content?.price.toString(),
            showVoucher = false,
            benefitOrientationVertical = false,
            benefits = benefits
        )
    }

    fun purchase(purchaseContentRequest: PurchaseRequest): LiveData<Resource<ApiResponse<PurchaseResponse>>?> {
        return coinsRepository.purchaseCoins(purchaseContentRequest)
    }

    /**
     * Any type other than "early_access", including a null proposal, gets the VIP badge.
     */
    fun getBadgeRes(): Int = if (proposal?.type == "early_access") R.drawable.early_access_badge else R.drawable.ic_vip_badge

    fun getDialogState(): androidx.compose.runtime.MutableState<PurchaseDialogState> = dialogState

    /**
     * Assigning a new instance to value notifies Compose readers. With too few coins the button
     * always reads top-up, whatever the proposal type.
     */
    fun updateDialogState(coinBalance: String?, haveEnoughCoins: Boolean) {
        dialogState.value = PurchaseDialogState(
            coinBalance = coinBalance,
            buttonText = if (!haveEnoughCoins) app.getString(R.string.top_up_)
            else if (proposal?.type == "live") app.getString(R.string.open_live)
            else if (proposal?.type == "early_access") app.getString(R.string.listen_content)
            else app.getString(R.string.open_content)
        )
    }

    fun getHeaderText(): String = when {
        proposal?.type == "live" -> app.getString(R.string.about_this_live)
        proposal?.type == "early_access" -> app.getString(R.string.benefits_for_you)
        else -> app.getString(R.string.this_content)
    }

    fun getActionText(): String = when {
        proposal?.type == "live" -> app.getString(R.string.open_live)
        proposal?.type == "early_access" -> app.getString(R.string.listen_content)
        else -> app.getString(R.string.open_content)
    }

    fun getPurchaseText(): String = when {
        proposal?.type == "live" -> app.getString(R.string.purchase_live)
        // For early access the purchase label reuses the open-content string, whereas
        // getActionText uses listen_content for the same type.
        proposal?.type == "early_access" -> app.getString(R.string.open_content)
        else -> app.getString(R.string.unlock_vip_content)
    }
}
