/*
 * Sends an SdkInstance to observers, marking the observable changed first so that notification
 * fires.
 */
package unnamed

import java.util.Observable

class SdkObservable : Observable() {
    fun notifySdkChanged(sdkInstance: SdkInstance) {
        setChanged()
        notifyObservers(sdkInstance)
    }
}
