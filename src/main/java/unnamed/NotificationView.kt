/*
 * A FrameLayout that inflates a notification row and fills it from a NoiceNotification. It colours
 * @-mentions in the title and body, loads a round or square image depending on entity type, and
 * shows a checkbox in edit mode. The background follows the read state, and a time line is shown
 * in Jakarta time. The init block runs initView, so viewHolder and ctx are set before bind can use
 * them. bind connects the row and checkbox clicks to companion methods: a row click sends the user
 * to a screen picked by entityType and entitySubType, then logs analytics, and a checkbox click
 * flips isSelected on the model and posts an ActionEvent.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.HashMap
import java.util.TimeZone
import java.util.regex.Pattern
import noice.app.R
import noice.app.model.ExtraData
import noice.app.modules.browser.InAppBrowserActivity
import noice.app.modules.indexpages.model.LihatSemuaEvent
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.notification.model.NoiceNotification
import noice.app.modules.onboarding.models.Genre
import org.greenrobot.eventbus.EventBus

class NotificationView(
    context: Context
):FrameLayout(context){

    /**
     * Set once in initView; the holder is built on this FrameLayout itself, so its lookups search
     * the inflated row layout.
     */
    lateinit var viewHolder: NotificationViewHolder
    /**
     * The constructor's context. bind uses it for colours and the body renderer; onItemClicked
     * uses it for the app store and browser branches.
     */
    lateinit var ctx:Context
    /**
     * Passed along with most navigation events from onItemClicked. It stays null unless a caller
     * sets it, and the post and generic OPEN_PAGE branches never send it.
     */
    var extraData: ExtraData? = null
    init {
        initView(context)
    }

    /**
     * Looks up each child view once at construction; the properties are non-null, so a layout
     * missing any of these ids fails when the view is created.
     */
    class NotificationViewHolder(view: View): RecyclerView.ViewHolder(view){
        val image: ImageView = view.findViewById(R.id.image)
        val title: TextView = view.findViewById(R.id.title)
        val body: TextView = view.findViewById(R.id.body)
        val notificationTime: TextView = view.findViewById(R.id.notificationTime)
        val selectView: CheckBox = view.findViewById(R.id.selectView)
        val notificationView: ConstraintLayout = view.findViewById(R.id.notificationView)
        
    }

    /**
     * The lambda captures the notification given to this bind; the next bind replaces the
     * listener, so a recycled row never opens the previous item.
     */
    private fun setViewClickListener(notification: NoiceNotification){
        viewHolder.notificationView.setOnClickListener { onItemClicked(notification,this,it) }
    }
    /**
     * Two passes. The first wraps each @-word in a coloured font tag and sets the result as HTML;
     * the second runs MentionHighlighter over the TextView's text with the same colour and
     * UserMentionListener. With a null or empty contentBody the text is not set, yet the second
     * pass still runs on whatever text the view already holds.
     */
    fun highlightMentions(ctvFeeds: TextView?, contentBody: String?) {
        if (ctvFeeds != null && !TextUtils.isEmpty(contentBody)) {
            var highlightedText = contentBody!!
            // Splits on single spaces only, so punctuation stays attached: in "hi @ana, ok" the
            // item "@ana," is wrapped, comma included, giving "hi <font
            // color='#FAD810'>@ana,</font> ok".
            val split = contentBody.split(" ").toTypedArray()
            for (item in split) {
                if (item.startsWith("@", false)) {
                    highlightedText = highlightedText.replace(
                        item,
                        "<font color='#FAD810'>$item</font>"
                    )
                }
            }
            // Legacy mode parses the font tags; any other HTML already in contentBody is
            // interpreted as well.
            ctvFeeds.text = HtmlCompat.fromHtml(highlightedText,
                HtmlCompat.FROM_HTML_MODE_LEGACY)
        }

        if (ctvFeeds != null) {

            // The regex matches "@" followed by word characters, so in "@ana," only "@ana"
            // matches; UserMentionListener receives the handle when a match is clicked.
            val vg = MentionHighlighter()

            vg.addColorRule(
                Pattern.compile(
                    "\\@(\\w+)"
                ),
                Color.parseColor("#FAD810"),
                UserMentionListener()
            ).applyTo(ctvFeeds, HashMap())

        }
    }
    fun initView(context: Context){
        ctx = context
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted to the content.
        layoutParams = FrameLayout.LayoutParams(-1,-2)
        // Inflating with this as root attaches the layout as a child, which the holder built on
        // the next line then searches.
        View.inflate(context,R.layout.notification_view,this)
        viewHolder = NotificationViewHolder(this)

    }

    fun bind(data: NoiceNotification,editMode:Boolean){

        // isHtml picks htmlTitle/htmlBody over title/body; a null data object counts as non-HTML,
        // and a missing title is shown as an empty string.
        if(data.data?.isHtml==true){
            highlightMentions(viewHolder.title, data.data?.htmlTitle?:"")
            if(!data.data?.htmlBody.isNullOrEmpty()){
                viewHolder.body.visibility = View.VISIBLE
                // A new renderer is built on every bind; both branches configure it the same way
                // and differ only in which body field they render.
                val rt = MentionRenderer.MentionRendererBuilder(ctx).setMaxLinesAndMode(3,1)
                    .setAnimateLayout(true).build()
                rt.setHtmlText(viewHolder.body,data.data?.htmlBody.orEmpty())
            }else{
                viewHolder.body.visibility = View.GONE
            }

        }else{
            highlightMentions(viewHolder.title, data.data?.title?:"")
            if(!data.data?.body.isNullOrEmpty()){
                viewHolder.body.visibility = View.VISIBLE
                val rt = MentionRenderer.MentionRendererBuilder(ctx).setMaxLinesAndMode(3,1)
                    .setAnimateLayout(true).build()
                rt.setHtmlText(viewHolder.body,data.data?.body?:"")
            }else{
                viewHolder.body.visibility = View.GONE
            }
        }

        // user, artist, post and livestream get a round image with the profile placeholder; any
        // other or null entityType gets the square default thumbnail.
        val isRoundShape = (data.data?.entityType in listOf("user","artist","post","livestream"))
        val placeHolder = if(isRoundShape)R.drawable.ic_user_profile else R.drawable.ic_thumb_default
        ImageUtils.loadImage(viewHolder.image,data.data?.image,isRoundShape,placeHolder,data.data?.image)
        // The checkbox appears only in edit mode, and its checked state is taken from the model so
        // recycled rows do not keep a stale tick.
        if(editMode){
            viewHolder.selectView.visibility = View.VISIBLE
            viewHolder.selectView.isChecked = data.isSelected
        }else{
            viewHolder.selectView.visibility = View.GONE
        }
        // The comparison is against false, so a null isRead counts as read and gets the black
        // background; only an explicit false gets the home_search colour.
        if(data.isRead==false){
            viewHolder.notificationView.setBackgroundColor(ContextCompat.getColor(ctx, R.color.home_search))
            viewHolder.image.setBackgroundColor(ContextCompat.getColor(ctx, R.color.home_search))
        }else{
            viewHolder.notificationView.setBackgroundColor(ContextCompat.getColor(ctx, R.color.black))
            viewHolder.image.setBackgroundColor(ContextCompat.getColor(ctx, R.color.black))
        }

        // Set on every bind, even when the checkbox is hidden, so it always toggles the
        // notification currently shown.
        viewHolder.selectView.setOnClickListener { onSelectToggled(data,it) }

        // The label reads "<day month year> • HH:mm WIB"; the input pattern treats the trailing Z
        // as a literal character, and the time is rendered for the Asia/Jakarta zone.
        if (!data.createdAt.isNullOrEmpty()) {
            val date = data.createdAt
            val formattedDate = DateFormatter.formatDayMonthYear(date)
            val formattedTime =
                DateFormatter.reformatDateInZone(
                    date,
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "HH:mm",
                    TimeZone.getTimeZone("Asia/Jakarta")
                )
            viewHolder.notificationTime.text = "$formattedDate • $formattedTime WIB"
            viewHolder.notificationTime.visibility = View.VISIBLE
        } else {
            viewHolder.notificationTime.visibility = View.GONE
        }
        // Set last, after all views are filled, and replaced on each bind.
        setViewClickListener(data)

    }
    companion object{
        /**
         * The when is checked from top to bottom; entityType picks the branch and the
         * notification's data supplies the ids. Analytics is logged after any branch, including
         * one that posts nothing.
         */
        fun onItemClicked(notification: NoiceNotification,notificationView: NotificationView,view: View){

            when {
                notification.data?.entityType == "content" -> {
                    EventBus.getDefault()
                        .post(OpenIndexEvent("OPEN_CONTENT_PAGE",
                            notification.data?.entityId,
                            "Notification",extraData = notificationView.extraData))
                }
                // Opens the store page for this app's own package name rather than for anything in
                // the notification.
                notification.data?.entityType == "app" -> {
                    ShareHelper.openAppStorePage(
                        notificationView.ctx,
                        notificationView.ctx.packageName)
                }
                // audioseries, audiobook and radio each have their own event; any other or null
                // subtype falls back to OPEN_CATALOG_PAGE.
                notification.data?.entityType == "catalog" -> {
                    when (notification.data?.entitySubType) {
                        "audioseries" -> EventBus.getDefault().post(
                            OpenIndexEvent(
                                "OPEN_AUDIO_SERIES_PAGE",
                                notification.data?.entityId,
                                "Notification"
                                ,extraData = notificationView.extraData
                            )
                        )
                        "audiobook" ->EventBus.getDefault().post(
                            OpenIndexEvent(
                                "OPEN_AUDIO_BOOK_PAGE",
                                notification.data?.entityId,
                                "Notification"
                                ,extraData = notificationView.extraData
                            )
                        )
                        "radio" -> EventBus.getDefault().post(
                            OpenIndexEvent(
                                "OPEN_RADIO_PAGE",
                                notification.data?.entityId,
                                "Notification"
                                ,extraData = notificationView.extraData
                            )
                        )
                        else -> {
                            EventBus.getDefault().post(
                                OpenIndexEvent(
                                    "OPEN_CATALOG_PAGE",
                                    notification.data?.entityId,
                                    "Notification"
                                    ,extraData = notificationView.extraData
                                )
                            )
                        }
                    }
                }
                notification.data?.entityType == "user" -> {
                    EventBus.getDefault().post(OpenIndexEvent("OPEN_USER_PAGE",
                        notification.data?.entityId,
                        "Notification", extraData = notificationView.extraData))
                }
                // Livestreams go through LiveTrigger instead of EventBus, still passing extraData.
                notification.data?.entityType == "livestream" -> {
                    LiveTrigger.emitOpenLiveDetailPage(
                        notification.data?.entityId, null,
                        "Notification",
                            extraData = notificationView.extraData
                    )
                }
                notification.data?.entityType == "playlist" -> {
                    EventBus.getDefault().post(OpenIndexEvent("OPEN_PLAY_LIST_PAGE",
                        notification.data?.entityId,
                        "Notification", extraData = notificationView.extraData))
                }
                // entityId is used as the URL here; a null id becomes an empty string.
                notification.data?.entityType == "link" -> {
                    InAppBrowserActivity.start(
                        notificationView.ctx,notification.data?.entityId ?:"", "")
                }

                // The id is wrapped in a Genre object and no source string is sent.
                notification.data?.entityType == "genre" -> {
                    EventBus.getDefault().post(OpenIndexEvent("OPEN_GENRE_PAGE",
                        Genre(notification.data?.entityId?:""),
                        extraData = notificationView.extraData))
                }

                // A comment sends Pair(parentId, entityId) and a reply sends only parentId; any
                // other subtype posts nothing. Neither case carries extraData.
                notification.data?.entityType == "post" -> {
                    if (notification.data?.entitySubType == "comment"){
                        EventBus.getDefault().post(
                            OpenIndexEvent(
                                "OPEN_POST_COMMENT",
                                Pair(notification.data?.parentId ,notification.data?.entityId)
                            )
                        )
                    }else if (notification.data?.entitySubType == "reply"){
                            EventBus.getDefault()
                                .post(OpenIndexEvent("OPEN_POST_REPLY",notification.data?.parentId, "Notification"))


                    }

                }
                // The LihatSemuaEvent carries the segment's id, title and subtype, with
                // "Notification" as its source.
                notification.data?.entityType == "segment" -> {
                    EventBus.getDefault()
                        .post(OpenIndexEvent("OPEN_LIHAT_SEMUA",LihatSemuaEvent(
                            notification.data?.entityId,
                            notification.data?.title,
                            notification.data?.entitySubType,
                            "Notification"
                            ,source = "Notification"),
                            extraData = notificationView.extraData))
                }
                // Here entityId names the screen: vertical names pass it on, topranking passes the
                // subtype, livestream opens the live view-all, and anything else falls through to
                // a generic OPEN_PAGE.
                notification.data?.entityType == "page" -> {
                    when (notification.data?.entityId){
                        "podcast","radio","audiobook","audioseries"->EventBus.getDefault()
                            .post(OpenIndexEvent("OPEN_VERTICALS_SCREEN", notification.data?.entityId,
                                extraData = notificationView.extraData))
                        "trendingepisode" -> EventBus.getDefault()
                            .post(OpenIndexEvent("OPEN_TRENDING_EPISODE",
                                extraData = notificationView.extraData))
                        "topranking" -> EventBus.getDefault()
                            .post(OpenIndexEvent("OPEN_TOP_RANKING", notification.data?.entitySubType,
                                extraData = notificationView.extraData))
                        "livestream" -> LiveTrigger.emitOpenViewAll(extraData = notificationView.extraData)
                        else ->{
                            EventBus.getDefault().post(OpenIndexEvent(
                                "OPEN_PAGE",
                                Triple(notification.data?.entityId, notification.data?.entityType, notification.data?.entitySubType)))
                        }
                    }
                }
                else -> {
                    // An unknown or null entityType posts the raw id, type and subtype as a Triple
                    // for generic handling.
                    EventBus.getDefault().post(OpenIndexEvent(
                        "OPEN_PAGE",
                        Triple(notification.data?.entityId, notification.data?.entityType, notification.data?.entitySubType)))
                }

            }
            // A null isManual is reported as "auto".
            val notificationTrigger = if (notification.data?.isManual == true) "manual" else "auto"
            // Logged for every click, whichever navigation branch ran, with null values passed
            // through for missing fields.
            AnalyticsTracker.logEventWithSession("notification_clicked",
                Bundle().apply {
                    putString("Source", "in app notif center")
                    putString("notificationTrigger", notificationTrigger)
                    putString("notificationType", notification.data?.type)
                    putString("notificationId", notification.notificationId)
                    putString("entityType", notification.data?.entityType)
                    putString("entityId", notification.data?.entityId)
                    putString("entityTitle", notification.data?.title)
                })

        }
        /**
         * Changes the model in place, so the next bind shows the new state; the CheckBox has
         * already toggled its own tick. The ActionEvent carries the notification id and a fixed
         * code.
         */
        fun onSelectToggled(notification: NoiceNotification,view: View){
            notification.isSelected = !notification.isSelected
            EventBus.getDefault().post(ActionEvent(notification.notificationId,146))
        }
    }

    class UserMentionListener : MentionHighlighter.OnMentionClickListener {
        override fun onMentionClick(userHandle: String) {
            EventBus.getDefault()
                .post(
                    OpenIndexEvent(
                        "OPEN_USER_PAGE_WITH_USER_NAME", userHandle?.drop(1),
                        "Comment"
                    )
                )
        }
    }



}
