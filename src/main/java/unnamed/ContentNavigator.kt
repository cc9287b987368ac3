/*
 * Turns taps on content into navigation. checkPlaybackAccess decides whether playback may start
 * and can open a login dialog or a purchase sheet through createBottomSheet. openHomeContent,
 * openContent and openEntity map a content type and subtype to a page key and post an
 * OpenIndexEvent on the default EventBus, so whichever subscriber handles that event does the
 * screen change. The two open methods log an AnalyticsTracker event before every post, while
 * openEntity logs nothing. Livestreams go through LiveTrigger instead of the bus, and the object
 * keeps no state of its own.
 */
package unnamed

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import noice.app.R
import noice.app.model.ExtraData
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.dashboard.model.HomeContent
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.podcast.model.Content
import noice.app.utils.PrefUtils
import org.greenrobot.eventbus.EventBus

object ContentNavigator {

	/**
	 * Returns true only when playback may start at once, and each false branch shows some UI
	 * instead. The autoplay check comes first, so while PlayerState.autoPlayEnabled is set even
	 * premium content gets the ad snackbar rather than a login or purchase prompt.
	 */
	fun checkPlaybackAccess(
		ctx: Context,
		fragmentManager: FragmentManager,
		content: Content,
		pageSource: String,
		loginExperiment: String
	): Boolean {
		when {
			PlayerState.autoPlayEnabled -> {
				AppUtils.instance.showSnackbarForActivity(ctx, ctx.getString(R.string.playback_will_resume_after_ad))
				return false
			}
			content.isPremiumUnpurchased -> {
				// A logged-out user sees the login dialog built for loginExperiment, and a
				// logged-in user gets the sheet chosen by createBottomSheet.
				if (!PrefUtils.instance.isLoggedIn()) {
					val data = LoginDataProvider.loginDialogData(loginExperiment)
					// If no player context is found, the elvis to Unit makes this a silent no-op,
					// and the method still returns false.
					AppUtils.instance.findPlayerContext(ctx)?.apply { showLoginDialog(data = data) }
						?: Unit
				} else
					createBottomSheet(fragmentManager, content, pageSource)
				return false
			}
			else -> return true
		}
	}

	fun sendContentEvent(content: Content) {
		EventBus.getDefault().post(ActionEvent(
			content, 164))
	}

	/**
	 * Does nothing when no player context is found.
	 */
	fun playLiveRoom(ctx: Context, isLive: Boolean, room: LiveRoom? = null, data: ExtraData? = null) {
		AppUtils.instance.findPlayerContext(ctx)?.apply {
			// When live with a room, only a HomeActivity host opens it; any other player context
			// does nothing.
			if (isLive && room != null) {
				(this as? HomeActivity)?.openLiveRoom(LiveRoom(room))
			} else {
				// Runs when not live, or when live without a room, and stops the live service from
				// the found player context.
				stopLiveService(this, null)
			}
		}
	}

	fun createBottomSheet(fragmentManager: FragmentManager, content: Content?, pageSource: String): BottomSheetDialogFragment =
		when {
			// && binds tighter than ||, so the VIP dialog is chosen when content is null, or when
			// it has no early access finish date and isSubscriptionAvailable is exactly true. For
			// example, any non-empty finish date, or isSubscriptionAvailable null, leads to
			// PurchaseContentDialog.
			content == null || content.earlyAccessFinishDate.isNullOrEmpty() && content.isSubscriptionAvailable == true ->
				VipSubscriptionDialog.show(fragmentManager, content, pageSource)

			else -> PurchaseContentDialog.show(fragmentManager, content, pageSource)
		}

	/**
	 * Delegates unchanged to openHomeContent with the same defaults.
	 */
	fun handleCatalogClick(content: HomeContent, contentType: String?, sourceName: String?, previousScreen: String, showAllPlaylists: Boolean = false, data: ExtraData? = null) =
		openHomeContent(content, contentType, sourceName, previousScreen, showAllPlaylists, data)

	fun openHomeContent(
		content: HomeContent,
		contentType: String?,
		sourceName: String?,
		previousScreen: String,
		showAllPlaylists: Boolean = false,
		data: ExtraData? = null
	) {
		// Source name is tracked in lowercase with underscores instead of spaces
		val source = sourceName.orEmpty().replace(" ", "_").lowercase()
		when (contentType) {
			"catalog" -> {
				var catalogType: String? = ""
				// A route wins over the content's own fields and overwrites content.id with the
				// route's entityId, so the caller's object is changed and every later use of the
				// id sees the route's value.
				content.route?.also {
					content.id = it.entityId
					catalogType = it.entitySubType
				} ?: run {
					// Without a route, the subtype is catalog.type when it is non-empty, else
					// category, else empty. For example, a blank type with category "radio" opens
					// the radio page.
					catalogType = if (content.catalog?.type.isNullOrEmpty()) content.category ?: "" else content.catalog?.type ?: ""
				}
				// Any subtype other than the three listed, including empty, opens the generic
				// catalog page.
				when (catalogType) {
					"audiobook" -> {
						AnalyticsTracker.logContentSelected("catalog", "audiobook_page_clicked", content.id ?: "",
							content.title
						?: "", source)
						EventBus.getDefault().post(OpenIndexEvent("OPEN_AUDIO_BOOK_PAGE", content.id.toString(), previousScreen, source, showAllPlaylists, data))
					}

					"audioseries" -> {
						// Only this branch passes data to the analytics call.
						AnalyticsTracker.logContentSelected("catalog", "audioseries_page_clicked", content.id ?: "",
							content.title
						?: "", source, data = data)
						EventBus.getDefault().post(
							OpenIndexEvent("OPEN_AUDIO_SERIES_PAGE", content.id.toString(), previousScreen, source, showAllPlaylists, data)
						)
					}

					"radio" -> {
						AnalyticsTracker.logContentSelected("catalog", "radio_page_clicked", content.id ?: "",
							content.title
						?: "", source)
						EventBus.getDefault().post(OpenIndexEvent("OPEN_RADIO_PAGE", content.id.toString(), previousScreen, source, showAllPlaylists, data))
					}

					else -> {
						AnalyticsTracker.logContentSelected("catalog", "catalog_page_clicked", content.id ?: "",
							content.title
						?: "", source)
						EventBus.getDefault().post(OpenIndexEvent("OPEN_CATALOG_PAGE", content.id.toString(), previousScreen, source, showAllPlaylists, data))
					}

				}
			}

			"livestream" -> {
				// Livestreams are opened through LiveTrigger rather than the bus, with null as its
				// second argument.
				AnalyticsTracker.logSourceEvent(
					contentType,
					"live_page_clicked",
					source
				)
				LiveTrigger.emitOpenLiveDetailPage(content.id.toString(), null, previousScreen, source, showAllPlaylists, data)
			}

			"playlist" -> {
				AnalyticsTracker.logSourceEvent(
					contentType,
					"playlist_page_clicked",
					source
				)
				EventBus.getDefault().post(OpenIndexEvent("OPEN_PLAY_LIST_PAGE", content.id.toString(), previousScreen, source, showAllPlaylists, data))
			}

			"contentclip" -> {
				AnalyticsTracker.logSourceEvent(
					"contentclip",
					"event_clip_clicked",
					source
				)
				// Clips omit showAllPlaylists, so the OpenIndexEvent default for that parameter
				// applies.
				EventBus.getDefault().post(OpenIndexEvent("OPEN_CLIPS_DETAIL_PAGE", content.id.toString(), previousScreen, source, extraData = data))
			}

			else -> {
				// Any other or null contentType is treated as a podcast, with the catalog type,
				// possibly null, as the analytics category.
				AnalyticsTracker.logContentSelected(content.catalog?.type, "podcast_page_clicked", content.id ?: "", content.title
					?: "", source)
				EventBus.getDefault().post(OpenIndexEvent("OPEN_CONTENT_PAGE", content.id.toString(), previousScreen, source, showAllPlaylists, data))
			}

		}
	}


	/**
	 * Handles Content objects. The subtype comes only from catalog.type, with no route lookup, and
	 * sourceName reaches analytics without lowercasing or underscore replacement. Livestream and
	 * clip types have no case here and fall through to the content page, and a null previousScreen
	 * becomes empty.
	 */
	fun openContent(
		content: Content,
		contentType: String?,
		sourceName: String?,
		previousScreen: String?,
		data: ExtraData? = null
	) {
		when (contentType) {
			"catalog" -> {
				when (content.catalog?.type) {
					"audiobook" -> {
						AnalyticsTracker.logContentSelected("catalog", "audiobook_page_clicked", content.id ?: "",
							content.title
						?: "")
						EventBus.getDefault().post(OpenIndexEvent("OPEN_AUDIO_BOOK_PAGE", content.id.toString(), previousScreen ?: "", extraData = data))
					}

					"audioseries" -> {
						AnalyticsTracker.logContentSelected("catalog", "audioseries_page_clicked", content.id ?: "",
							content.title
						?: "", data = data)
						EventBus.getDefault().post(
							OpenIndexEvent(
								"OPEN_AUDIO_SERIES_PAGE", content.id.toString(), previousScreen ?: ""
							)
						)
					}

					"radio" -> {
						AnalyticsTracker.logContentSelected("catalog", "radio_page_clicked", content.id ?: "",
							content.title
						?: "")
						EventBus.getDefault().post(OpenIndexEvent("OPEN_RADIO_PAGE", content.id.toString(), previousScreen ?: "", extraData = data))
					}

					else -> {
						AnalyticsTracker.logContentSelected("catalog", "catalog_page_clicked", content.id ?: "",
							content.title
						?: "")
						EventBus.getDefault().post(OpenIndexEvent("OPEN_CATALOG_PAGE", content.id.toString(), previousScreen ?: "", extraData = data))
					}

				}
			}

			"playlist" -> {
				AnalyticsTracker.logSourceEvent(
					"playlist",
					"playlist_page_clicked",
					sourceName
				)
				EventBus.getDefault().post(OpenIndexEvent("OPEN_PLAY_LIST_PAGE", content.id.toString(), previousScreen ?: ""))
			}

			else -> {
				AnalyticsTracker.logContentSelected(content.catalog?.type, "podcast_page_clicked", content.id ?: "", content.title
					?: "", sourceName)
				EventBus.getDefault().post(OpenIndexEvent("OPEN_CONTENT_PAGE", content.id.toString(), previousScreen ?: "", extraData = data))
			}

		}
	}

	/**
	 * Opens a page from raw ids without any analytics. An entityType other than content or catalog
	 * posts nothing, and the content branch does not pass data.
	 */
	fun openEntity(entityId: String, entityType: String, entitySubType: String, pageSource: String, data: ExtraData? = null) {
		when (entityType) {
			"content" -> {
				EventBus.getDefault().post(OpenIndexEvent("OPEN_CONTENT_PAGE", entityId, pageSource))
			}

			"catalog" -> {
				when (entitySubType) {
					"audiobook" -> {
						EventBus.getDefault().post(OpenIndexEvent("OPEN_AUDIO_BOOK_PAGE", entityId, pageSource, extraData = data))
					}

					"audioseries" -> {
						EventBus.getDefault().post(
							OpenIndexEvent(
								"OPEN_AUDIO_SERIES_PAGE",
								entityId,
								pageSource,
								extraData = data
							)
						)
					}

					"radio" -> {
						EventBus.getDefault().post(OpenIndexEvent("OPEN_RADIO_PAGE", entityId, pageSource, extraData = data))
					}

					else -> {
						EventBus.getDefault().post(OpenIndexEvent("OPEN_CATALOG_PAGE", entityId, pageSource, extraData = data))
					}

				}
			}

		}
	}

}
