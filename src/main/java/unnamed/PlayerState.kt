/*
 * Keeps process-wide player settings and session state in one singleton: toggles for shuffle,
 * repeat, ads and video, the current playing context, cached content and playlists, and observable
 * loading and participant data. The main Firestore is created on the first getFirestore call, and
 * a secondary one comes through a managed property. reset clears source, content, playlists and
 * playing context and resets WalletManager, but leaves toggles such as shuffle and repeat as they
 * are.
 */
package unnamed

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.google.firebase.firestore.FirebaseFirestore
import noice.app.BaseApplication
import noice.app.modules.live.model.RoomParticipant
import noice.app.modules.media.model.Playlist
import noice.app.modules.media.model.VideoQuality
import noice.app.modules.podcast.model.Content
import java.util.concurrent.TimeUnit

object PlayerState {
    var shuffleEnabled = false
    var isAdPlaying = false
    /** Whether the ad UI of the current break was shown (START_UI sent). */
    var adShown = false
    var videoEnabled = false
    var autoPlayEnabled = false
    /**
     * Created only on the first getFirestore call, not when the object loads.
     */
    private val firestore = lazy { FirebaseFirestore.getInstance() }
    private val repository = lazy {
        ScopeFactory.create(DispatcherHolder.instance).toScope()
    }
    val eventChannel = ManagedPropertyRegistry.create()
    val sharedEvents = ManagedProperty(
        eventChannel
    ) {
        BaseApplication.getSecondaryFirestore()
    }
    /**
     * Delegates to sharedEvents, whose initializer asks BaseApplication for the secondary
     * Firestore.
     */
    val secondaryFireStore by sharedEvents
    var resumePosition: Long = 0
    var downloadEnabled = false
    var crossfadeEnabled = false
    var queueIndex: Int = 0
    var lastSyncTime: Long = 0
    var pendingIntent: Intent? = null
    var repeatEnabled = false
    val roomParticipants = MutableLiveData<ArrayList<RoomParticipant>>()
    var offlineMode: Boolean = false
    var skipIntroEnabled = false
    var playlists: ArrayList<Playlist>? = null
    var isHdEnabled: Boolean = false
    var cacheEnabled: Boolean = true
    var sessionTimeoutMillis: Long = TimeUnit.MINUTES.toMillis(15)
    var currentSource = ""
    /**
     * reset clears this map in place but sets contentList to null, so readers of contentList must
     * handle null after a reset.
     */
    var contentCache: LinkedHashMap<String, HashSet<Content>>? = LinkedHashMap()
    var contentList: ArrayList<Content>? = ArrayList()
    var videoQualities: ArrayList<VideoQuality> = arrayListOf()
    val loadingState = MutableLiveData<Boolean>()
    fun getFirestore(): FirebaseFirestore {
        return firestore.value
    }

    fun reset() {
        currentSource = ""
        downloadEnabled = false
        autoPlayEnabled = false
        loadingState.setValueOnMain(false)
        contentCache?.clear()
        contentList = null
        playlists = null
        // playingFrom and playingEntityId are cleared here, but playButtonPosition keeps its
        // value.
        playingFrom = ""
        playingEntityId = ""
        WalletManager.reset()
    }

    /**
     * Every argument defaults to an empty string, so any part left out is cleared rather than
     * kept.
     */
    fun setPlayingContext(
        playingFromWhere: String = "",
        playingEntityId: String = "",
        playButtonPosition: String = ""
    ) {
        playingFrom = playingFromWhere
        this.playingEntityId = playingEntityId
        this.playButtonPosition = playButtonPosition
    }

    var playingFrom: String = ""
    var playingEntityId: String = ""
    var playButtonPosition: String = ""
    var userId: String = ""
    var appName: String = "noice"

    /** 1 while the app is in the background, 0 in the foreground (BaseApplication sets it). */
    var appBackgroundState: Long = 0L
    fun setBackgroundState(state: Long) {
        appBackgroundState = state
    }

    /** How often a radio listener's presence is reported, ms (from the "Timer/RadioUser" document). */
    var radioTimerIntervalMillis: Long = TimeUnit.SECONDS.toMillis(30)
    fun setTimerInterval(millis: Long) {
        radioTimerIntervalMillis = millis
    }

    /** The login prompt content shown when a guest reaches a login-only player action. */
    var loginDialogData: noice.app.model.LoginDialogData? = null
    fun updateLoginData(data: noice.app.model.LoginDialogData?) {
        loginDialogData = data
    }
}
