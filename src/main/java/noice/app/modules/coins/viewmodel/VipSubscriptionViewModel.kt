/*
 * Builds the package picker for buying a subscription, or a single episode, with coins.
 * setPackages fills the shared SubscriptionState from the repository's packages and, when content
 * is set, appends an extra "just this episode" price tagged EPISODE_PACKAGE_ID. content must
 * therefore be assigned before setPackages is called. selectPrice moves the default flag and the
 * selection, and purchaseSubscription turns the current selection into a PurchaseRequest. The
 * label methods check whether that episode entry is chosen and whether the wallet balance covers
 * the price.
 */
package noice.app.modules.coins.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import noice.app.R
import noice.app.modules.coins.model.PurchaseRequest
import noice.app.modules.coins.model.PurchaseResponse
import noice.app.modules.coins.model.SubscriptionPackage
import noice.app.modules.podcast.model.Content
import noice.app.rest.Resource
import noice.app.utils.PrefUtils
import unnamed.ApiResponse
import unnamed.BaseAndroidViewModel
import unnamed.CoinRepository
import unnamed.CollectionUtils
import unnamed.SubscriptionRepository
import unnamed.SubscriptionState
import unnamed.WalletManager

class VipSubscriptionViewModel(application: Application, val coinsRepository: CoinRepository,
                               val subscriptionRepository: SubscriptionRepository) : BaseAndroidViewModel(application) {
    companion object {}

    private val app: Application = getApp()

    val subscriptionState = SubscriptionState()

    var content: Content? = null

    /**
     * Adds the two episode benefits once for each view model. setPackages does not clear
     * episodeBenefits, so they persist across reloads.
     */
    init {
        val foreverBenefit = SubscriptionPackage.SubscriptionBenefit(
            app.getString(R.string.access_episodes_forever), null,  R.drawable.infinity_icon
        )
        val downloadBenefit = SubscriptionPackage.SubscriptionBenefit(
            app.getString(R.string.content_can_be_downloaded), null,  R.drawable.content_download_sub
        )
        subscriptionState.episodeBenefits.add(foreverBenefit)
        subscriptionState.episodeBenefits.add(downloadBenefit)
    }

    fun loadSubscriptionPackages(map: Map<String, String>) =
        subscriptionRepository.getSubscriptionPackages(map)

    /**
     * Rebuilds packages, benefits, prices and selectedPrice from scratch each time, so calling it
     * again replaces the previous picker contents.
     */
    fun setPackages(packages: List<SubscriptionPackage>?) {
        subscriptionState.packages.clear()
        subscriptionState.benefits.clear()

        val packageEntities = arrayListOf<SubscriptionPackage.SubscriptionPrice>()
        var selected: SubscriptionPackage.SubscriptionPrice? = null

        // --- Group packages and benefits into the display list and benefits list ---
        if (!packages.isNullOrEmpty()) {
            subscriptionState.packages.addAll(packages)
            // Only the first package supplies prices and benefits. All packages are kept so
            // purchaseSubscription can look up entity types by packageId.
            val firstPackage = packages[0]
            packageEntities.addAll(firstPackage.subscriptionPrices ?: ArrayList())
            subscriptionState.benefits.addAll(firstPackage?.benefits ?: emptyList())

            // The initial selection is the first price already flagged as default, if there is
            // one.
            selected = packageEntities.firstOrNull { it.isDefault == true }
        }

        // If this is for a single content (content is not null) add the additional package entity
        if (content != null) {
            // The content id becomes the price id, and the marker string is what the other methods
            // compare with packageId. The last argument makes this entry the default only when no
            // package price was marked default. For example, with prices A and B where B is
            // default, B stays selected and the episode entry is appended without the flag.
            val episodePackage = SubscriptionPackage.SubscriptionPrice(
                content?.id,
                "EPISODE_PACKAGE_ID",
                app.getString(R.string.just_this_episode),
                Int.MAX_VALUE,
                content?.price ?: 0,
                null, selected == null
            )
            packageEntities.add(episodePackage)

            if (selected == null) {
                selected = episodePackage
            }

        } else if (selected == null && packageEntities.isNotEmpty()) {
            selected = packageEntities[0]

           selected.isDefault = true
        }

        subscriptionState.prices.value = packageEntities
        subscriptionState.selectedPrice.value = selected
    }

    /**
     * Returns early when there is no price list or the copy fails. Otherwise it sets isDefault on
     * each entry whose id equals the item's id and clears it on the rest, then assigns the new
     * list and the item.
     */
    fun selectPrice(item: SubscriptionPackage.SubscriptionPrice){
        val prices = subscriptionState.prices.value ?: return
        val list = CollectionUtils.copyList(prices) ?: return
        list.forEach { packageEntity ->
            if (packageEntity.id == item.id) {
                packageEntity.isDefault = true
            } else {
                packageEntity.isDefault = false
            }
        }

        subscriptionState.prices.value = list
        subscriptionState.selectedPrice.value = item
    }

    fun purchaseSubscription(): LiveData<Resource<ApiResponse<PurchaseResponse>>?>{
        val selectedPackage = subscriptionState.selectedPrice.value
        val subscription = subscriptionState.packages.firstOrNull { it.id == selectedPackage?.packageId }
        // The episode purchase uses the content title, the fixed "content" type, and the catalog
        // type, falling back to entitySubType. A subscription purchase takes its entity type and
        // subtype from the stored package whose id matches packageId.
        val purchaseRequest = if (selectedPackage?.packageId == "EPISODE_PACKAGE_ID"){
            PurchaseRequest(selectedPackage.id, PrefUtils.instance.user?.id,
                content?.title,
                "content", content?.catalog?.type ?: content?.entitySubType)
        } else {
            PurchaseRequest(
                selectedPackage?.id,
                PrefUtils.instance.user?.id,
                selectedPackage?.label,
                subscription?.entityType,
                subscription?.entitySubType)
        }
        return coinsRepository.purchaseCoins(purchaseRequest)
    }

    /**
     * A null balance or price counts as 0, so with nothing selected any non-negative balance is
     * enough.
     */
    fun hasEnoughCoins(): Boolean {
        val bal = WalletManager.instance.coinBalance ?: 0
        val selected = subscriptionState.selectedPrice.value
        return (bal >= (selected?.price ?: 0))
    }

    /**
     * Differs from getContentActionLabel only in the text used for non-episode selections.
     */
    fun getSubscriptionLabel(selected: SubscriptionPackage.SubscriptionPrice?): String {
        return when {
            selected?.packageId == "EPISODE_PACKAGE_ID" -> {
                if (!content?.earlyAccessFinishDate.isNullOrEmpty()) {
                    app.getString(R.string.listen_content)
                } else {
                    app.getString(R.string.open_content)
                }
            }
            else -> app.getString(R.string.subscription_ind)
        }

    }

    fun getContentActionLabel(selected: SubscriptionPackage.SubscriptionPrice?): String {
        return when {
            selected?.packageId == "EPISODE_PACKAGE_ID" -> {
                if (!content?.earlyAccessFinishDate.isNullOrEmpty()) {
                    app.getString(R.string.listen_content)
                } else {
                    app.getString(R.string.open_content)
                }
            }
            else -> app.getString(R.string.content_sub)
        }

    }

    /**
     * The coin check uses the stored selectedPrice, not the selected argument; the argument only
     * chooses between the episode and subscription texts. Whenever the balance falls short, the
     * label is top_up.
     */
    fun getActionButtonLabel(selected: SubscriptionPackage.SubscriptionPrice?): String {
        return when {
            hasEnoughCoins() -> {
                if (selected?.packageId == "EPISODE_PACKAGE_ID") {
                    if (!content?.earlyAccessFinishDate.isNullOrEmpty()) {
                        app.getString(R.string.listen_content)
                    } else {
                        app.getString(R.string.open_content)
                    }
                } else {
                    app.getString(R.string.start_subscription)
                }
            }
            else -> {
                app.getString(R.string.top_up)
            }
        }
    }
}
