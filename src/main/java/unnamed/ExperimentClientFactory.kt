package unnamed

import android.app.Application
import com.amplitude.experiment.ExperimentClient
import com.amplitude.experiment.ExperimentConfig
import com.amplitude.experiment.LocalExperimentClient

/** Builds the app's experiment client (one per process). */
object ExperimentClientFactory {
    @Volatile
    private var client: ExperimentClient? = null

    /** The client made by initialize, or null before it ran. */
    fun current(): ExperimentClient? = client

    @Synchronized
    fun initialize(application: Application, apiKey: String, config: ExperimentConfig): ExperimentClient =
        client ?: LocalExperimentClient(apiKey, config).also { client = it }
}
