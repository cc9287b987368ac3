/*
 * Single-method callback for an experiment Exposure, so a lambda can implement it.
 */
package unnamed

import com.amplitude.experiment.Exposure

fun interface ExposureListener {
    fun onExposure(exposure: Exposure)
}
