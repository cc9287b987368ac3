package unnamed

import noice.app.modules.coins.model.CoinPackage

/** Picking a coin package on the top-up screen. */
object CoinPackageSelection {
    interface PackageSelectionListener {
        fun onPackageSelected(coinPackage: CoinPackage)
    }
}
