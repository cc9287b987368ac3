package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import noice.app.modules.coins.model.Wallet
import noice.app.rest.apiinterfaces.AccountingApiInterface
import noice.app.utils.PrefUtils
import java.util.Locale

/**
 * The signed-in user's coin and diamond wallet, held once for every screen: top-up, purchase
 * dialogs, gifts, profile. Fetched from the accounting API; purchases and gifts hand back the new
 * wallet with updateWallet.
 */
object WalletManager {

    private val liveWallet = MutableLiveData<Wallet?>()
    private val walletFlow = MutableStateFlow<Wallet?>(null)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val instance: WalletManager
        get() = this

    val wallet: Wallet?
        get() = walletFlow.value

    /** Paid coins only (no free coins). */
    @get:JvmName("paidCoinBalance")
    val coinBalance: Int?
        get() = wallet?.coinBalance

    /** Paid and free coins, as display text. */
    val totalCoinBalance: String
        get() = format(wallet?.totalCoinBalance)

    /** A screen that shows the wallet before anything loaded it (a purchase sheet) loads it. */
    fun observe(owner: LifecycleOwner, observer: Observer<Wallet?>) {
        liveWallet.observe(owner, observer)
        if (wallet == null) refresh()
    }

    fun observeWallet(owner: LifecycleOwner, onWallet: (Wallet?) -> Unit) = observe(owner) { onWallet(it) }

    /** Every wallet after the current one (non-null), until scope ends. */
    fun observeWallet(scope: CoroutineScope, onWallet: (Wallet) -> Unit) {
        scope.launch { walletFlow.filterNotNull().collect { onWallet(it) } }
    }

    fun updateWallet(wallet: Wallet?) {
        if (wallet == null) return
        walletFlow.value = wallet
        liveWallet.postValue(wallet)
    }

    fun setWallet(wallet: Wallet?) = updateWallet(wallet)

    /** Forgets the wallet (logout). */
    fun reset() {
        walletFlow.value = null
        liveWallet.postValue(null)
    }

    /** Loads the wallet again from the accounting API; without a token nothing is loaded. */
    fun refresh() {
        val token = PrefUtils.getAccessToken()
        if (token.isNullOrEmpty()) return
        scope.launch {
            try {
                val response = RetrofitFactory.accounting(AccountingApiInterface::class.java).getWallet(token)
                if (response.isSuccessful) updateWallet(response.body()?.data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun fetchWallet() = refresh()

    fun fetchBalance() = refresh()

    fun getCoinBalance(): Int? = wallet?.coinBalance

    fun getFreeCoinBalance(): Int? = wallet?.freeCoinBalance

    /** Coins that can be spent: paid and free. */
    fun getBalance(): Int? = wallet?.totalCoinBalance

    fun getCoins(): Int? = wallet?.totalCoinBalance

    fun getFormattedBalance(): String = format(wallet?.totalCoinBalance)

    fun getFormattedCoins(): String = format(wallet?.totalCoinBalance)

    fun getFormattedDiamonds(): String = format(wallet?.diamondBalance)

    fun coinText(): String = getFormattedCoins()

    fun diamondText(): String = getFormattedDiamonds()

    /** The balance text the purchase dialogs show (called by them under these names). */
    fun getUserKey(): String = getFormattedBalance()

    fun isLoggedIn(): String = getFormattedBalance()

    private fun format(value: Int?): String = String.format(Locale("in", "ID"), "%,d", value ?: 0)
}
