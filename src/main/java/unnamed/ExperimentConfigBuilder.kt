package unnamed

import com.amplitude.experiment.ExperimentConfig

/** The experiment client's configuration. */
object ExperimentConfigBuilder {
    fun builder(): ExperimentConfig.Builder = ExperimentConfig.builder()
}
