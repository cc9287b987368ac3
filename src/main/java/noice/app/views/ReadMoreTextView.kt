/*
 * Shows rich text clamped to three lines with a See more/See less toggle, rendered by a WebView
 * running an inline page, or by a plain text view if the WebView cannot be built. init reads the
 * text size and color, then showWebView or showTextView leaves a single content view in the frame.
 * setText later normalizes the text and turns line breaks into tags. It then either hands the
 * result to the text view or wraps it with buildHtml and loads it. The page calls back through the
 * object registered as actionInterface, which forwards toggles and mention taps to the Listener.
 */
package noice.app.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import noice.app.R
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.podcast.model.MentionUser
import org.greenrobot.eventbus.EventBus
import unnamed.HtmlCleaner
import unnamed.StyleableAttrs
import unnamed.setFormattedText

class ReadMoreTextView : FrameLayout {
    interface Listener {
        fun onMentionClicked(mentionText : String) {}
        fun onLinkClicked(url : Uri?)
        fun onSeeMoreToggled(isExpanded : Boolean)
    }

    private lateinit var context : Context
    private var textColor : Int = 0
    private var contentView : View? = null
    private var listener : Listener? = null
    private var mentionList : Map<String, MentionUser>? = null

    constructor(ctx : Context, attrs : AttributeSet?) : super(ctx, attrs) {
        init(ctx, attrs)
    }

    fun init(ctx : Context, attrs : AttributeSet?) {
        context = ctx
        val a = ctx.theme.obtainStyledAttributes(attrs, StyleableAttrs.ReadMoreTextView, 0, 0)
        val textSize = a.getDimensionPixelSize(R.styleable.NoiceReadMoreTextView_readMoreTextViewAttr00, resources.getDimension(R.dimen.sp14).toInt())
        this.textColor = a.getColor(R.styleable.NoiceReadMoreTextView_readMoreTextViewAttr01, ContextCompat.getColor(ctx, R.color.white))
        this.setBackgroundColor(ContextCompat.getColor(ctx, android.R.color.transparent))

        // Any exception while creating or setting up the WebView falls back to the text view, so
        // contentView is still set.
        try {
            showWebView(ctx, textSize)
        } catch (e : Exception) {
            e.printStackTrace()
            showTextView(ctx, textSize)
        }
    }

    fun showTextView(ctx : Context, textSize : Int) {
        this.removeAllViews()
        val textView = AppCompatTextView(ctx)
        textView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        textView.setTextColor(this.textColor)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        this.contentView = textView
        this.addView(this.contentView)
    }

    fun showWebView(ctx : Context, textSize : Int) {
        var lastOpenedMention : String? = null
        this.removeAllViews()
        val webView = WebView(ctx)
        webView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        webView.setBackgroundColor(ContextCompat.getColor(ctx, android.R.color.transparent))
        // Settings are applied only outside the layout editor. The pixel text size becomes the
        // WebView's default fixed font size.
        if (!webView.isInEditMode) {
            webView.settings.setDefaultFixedFontSize(textSize)
            webView.settings.setJavaScriptEnabled(true)
        }

        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        // Every navigation from the page, such as a tapped link, is reported to the listener and
        // opened through an ACTION_VIEW intent. Returning true keeps the WebView itself from
        // loading it.
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                listener?.onLinkClicked(request?.url ?: null)
                ctx.startActivity(Intent("android.intent.action.VIEW", Uri.parse(request?.url.toString())))
                return true
            }
        }

        // The name actionInterface must match the calls that the script in buildHtml makes.
        webView.addJavascriptInterface(object : Any() {
            @JavascriptInterface
            fun actionCallback(isSeeMore: Boolean) {
                listener?.onSeeMoreToggled(isSeeMore)
            }

            @JavascriptInterface
            fun onMentionClicked(mentionText: String) {
                // With no mention map set, mention taps do nothing.
                if (mentionList == null) return
                // Drops the leading '@' that the page's regex keeps, so '@alice' looks up 'alice'.
                // A name missing from the map still opens, because the lookup feeds only the
                // repeat check below.
                val name: String = mentionText.drop(1)
                val mentionObj = mentionList!!.get(name)
                val user = mentionObj?.data
                // ignore the mention while it is still marked as opened
                if (lastOpenedMention == (user?.artistId ?: "") || lastOpenedMention == name) return
                lastOpenedMention = name
                EventBus.getDefault().post(OpenIndexEvent("OPEN_USER_PAGE_WITH_USER_NAME", name, "Comment"))
                listener?.onMentionClicked(name)

                // lastOpenedMention is local to this showWebView call, so each WebView keeps its
                // own state. A second tap on @alice within 1000 ms is ignored; a tap after the
                // reset opens it again.
                Handler(Looper.getMainLooper()).postDelayed({
                    lastOpenedMention = null
                }, 1000)
            }
        }, "actionInterface")

        this.contentView = webView
        this.addView(this.contentView)
    }

    fun buildHtml(body: String): String {
        // Masking with 0xFFFFFF drops the alpha byte for the six-digit CSS color. Opaque white
        // 0xFFFFFFFF becomes #FFFFFF, and 0x80FF0000 becomes #FF0000.
        var colorStr = String.format("#%06X", 0xFFFFFF and textColor)
        // body is inserted as raw markup. The script shows See more only when the clamped span
        // overflows, checked before @-words are wrapped in mention spans. actionCallback gets true
        // when the text is being expanded.
        return """
<!DOCTYPE html>
<html>
<head>
    <style>
        html,
        body,
        p {
            color: ${colorStr};
            margin: 0;
            padding: 0;
            user-select: none;
            word-wrap: break-word;
        }
        
        a {
            text-decoration: none;
            color: #FAD810;
        }

        #more {
            display: none;
        }

        .clamp {
            overflow: hidden;
            display: -webkit-box;
            -webkit-box-orient: vertical;
            /* truncate to 3 lines */
            -webkit-line-clamp: 3;
        }

        .link {
            color: #FAD810;
            width: fit-content;
        }

        .mention, a {
            color: #FAD810;
        }
        
        .ripple:active, .mention:active {
            background-color: rgb(255,255,255,0.3);
        }
    </style>
</head>

<body align='left'>
    <div>
        <span id="content" class="clamp">${body}</span><span class="link ripple" id="actionBtn"
            onclick="actionFunction()">See more</span>
    </div>
    <script>
        var element = document.getElementById("content");
        var actionBtn = document.getElementById("actionBtn");
        
        if (element.offsetHeight < element.scrollHeight) {
            actionBtn.style.display = 'block'
        } else {
            actionBtn.style.display = 'none'
        }
        element.innerHTML = element.innerHTML.replace(
            new RegExp("@[a-zA-Z0-9@\\._]*", "g"),
            function (str) { return `<span class="mention link" onclick="actionInterface.onMentionClicked('${'$'}{str}')">${'$'}{str}</span>` }
        );
        
        function actionFunction() {
            element.classList.remove('clamp')
            var isSeeMore = actionBtn.innerHTML === "See more";
            if (isSeeMore) {
                actionBtn.innerHTML = "See less"
                element.classList.remove('clamp')
            } else {
                actionBtn.innerHTML = "See more"
                element.classList.add('clamp')
            }
            actionInterface.actionCallback(isSeeMore)
        }
    </script>
</body>
</html>
"""
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setMentionList(mentions: Map<String, MentionUser>) {
        this.mentionList = mentions
    }

    /** [plain] text (a user's comment) is shown as typed: its markup is escaped, not run. */
    fun setText(text: String?, plain: Boolean = false) {
        // contentView stays null only if neither view could be built, in which case the text is
        // dropped.
        if (this.contentView == null) return
        // Plain text for the web view is escaped before its line breaks become tags.
        var markup: String = with(HtmlCleaner) { text.normalizeUnicode() }
            .let { if (plain && contentView is WebView) TextUtils.htmlEncode(it) else it }
            .replace("\r\n", "</br>").replace("\n", "</br>")
        // \r\n is replaced before \n, so "a\r\nb" becomes a</br>b with no stray \r.
        contentView.let {
            if (it is AppCompatTextView) {
                // The text view gets the same markup with line breaks turned into tags, never
                // escaped, because escaping applies only to the web view.
                it.setFormattedText(markup)
            } else if (it is WebView) {
                val html = buildHtml(markup)
                // Each call loads a fresh page, so text that was expanded returns to the
                // three-line clamp with See more.
                it.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
            }
        }
    }
}
