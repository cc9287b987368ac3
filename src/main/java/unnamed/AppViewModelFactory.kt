package unnamed

import android.app.Application
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.jvm.jvmErasure
import noice.app.BaseApplication
import noice.app.rest.apiinterfaces.CampaignApiInterface
import noice.app.rest.apiinterfaces.ContentPlayBackApiInterface
import noice.app.rest.apiinterfaces.NotificationApiInterface
import noice.app.rest.apiinterfaces.SegmentApiInterface
import noice.app.rest.apiinterfaces.UserHistoryApiInterface

/**
 * The default view-model factory of the app's base activities and fragments. The DI graph
 * (ApplicationComponent) builds each view model from its constructor; until that graph compiles
 * this does the same from the constructors themselves: Application and Context are the app,
 * SavedStateHandle comes from the creation extras, each REST interface is made the way its
 * `*ApiFactory` makes it, a Kotlin object is its instance, and every other parameter is built
 * the same way from its own primary constructor (parameters with defaults keep them).
 */
object AppViewModelFactory : ViewModelProvider.Factory {

    private val services: Map<Class<*>, () -> Any> = mapOf(
        noice.app.rest.apiinterfaces.AccountingApiInterface::class.java to AccountingApiFactory::create,
        noice.app.rest.apiinterfaces.AdsApiInterface::class.java to AdsApiFactory::create,
        noice.app.rest.apiinterfaces.AggregatedInterface::class.java to AggregatedApiFactory::create,
        noice.app.rest.apiinterfaces.AssetApiInterface::class.java to AssetApiFactory::create,
        noice.app.rest.apiinterfaces.CDNConfigApiInterface::class.java to CdnConfigApiFactory::create,
        noice.app.rest.apiinterfaces.CatalogApiInterface::class.java to CatalogApiFactory::create,
        noice.app.rest.apiinterfaces.CommunityApiInterface::class.java to CommunityApiFactory::create,
        noice.app.rest.apiinterfaces.ConfigurationApiInterface::class.java to ConfigurationApiFactory::create,
        noice.app.rest.apiinterfaces.LiveApiInterface::class.java to LiveApiFactory::create,
        noice.app.rest.apiinterfaces.PlayListApiInterface::class.java to PlayListApiFactory::create,
        noice.app.rest.apiinterfaces.SearchApiInterface::class.java to SearchApiFactory::create,
        noice.app.rest.apiinterfaces.SubscriptionApiInterface::class.java to SubscriptionApiFactory::create,
        noice.app.rest.apiinterfaces.UserApiInterface::class.java to UserApiFactory::create,
        CampaignApiInterface::class.java to { RetrofitFactory.createCampaignService(CampaignApiInterface::class.java) },
        ContentPlayBackApiInterface::class.java to { RetrofitFactory.createContentPlaybackService(ContentPlayBackApiInterface::class.java) },
        NotificationApiInterface::class.java to { RetrofitFactory.createNotificationService(NotificationApiInterface::class.java) },
        SegmentApiInterface::class.java to { RetrofitFactory.createSegmentService(SegmentApiInterface::class.java) },
        UserHistoryApiInterface::class.java to { RetrofitFactory.createUserHistoryService(UserHistoryApiInterface::class.java) },
    )

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
        build(modelClass.kotlin, extras) as T

    private fun build(type: KClass<*>, extras: CreationExtras): Any {
        val java = type.java
        services[java]?.let { return it() }
        if (java == SavedStateHandle::class.java) return extras.createSavedStateHandle()
        val app = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] ?: BaseApplication.application
        if (java.isAssignableFrom(Application::class.java) || java == Context::class.java) return app
        type.objectInstance?.let { return it }
        val constructor = type.primaryConstructor ?: type.constructors.minBy { it.parameters.size }
        val args = constructor.parameters.filterNot { it.isOptional }.associateWith { build(it.type.jvmErasure, extras) }
        return constructor.callBy(args)
    }
}
