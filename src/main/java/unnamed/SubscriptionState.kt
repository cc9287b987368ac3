/*
 * Holds shared subscription data: plain mutable lists for packages and benefits, plus LiveData for
 * prices and the selected price so observers see those updates. Changes to the lists notify no
 * one.
 */
package unnamed

import java.util.ArrayList

import androidx.lifecycle.MutableLiveData

import noice.app.modules.coins.model.SubscriptionPackage

class SubscriptionState {
    val packages: ArrayList<SubscriptionPackage> = arrayListOf()
    val prices: MutableLiveData<List<SubscriptionPackage.SubscriptionPrice>> = MutableLiveData()
    val benefits: ArrayList<SubscriptionPackage.SubscriptionBenefit> = arrayListOf()
    val episodeBenefits: ArrayList<SubscriptionPackage.SubscriptionBenefit> = arrayListOf()
    val selectedPrice: MutableLiveData<SubscriptionPackage.SubscriptionPrice?> = MutableLiveData()
}
