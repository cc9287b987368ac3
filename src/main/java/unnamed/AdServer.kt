/*
 * Runs a localhost HTTP server that proxies ad tag requests. buildAdUri points an ad URI at the
 * server's /ad route, where the handler fetches the real URL on the IO dispatcher and replies with
 * the XML. Construction tries a system-chosen port, then 8080. If both fail,
 * PlayerState.shuffleEnabled is turned off and listeners hear of it. Each status sent to listeners
 * carries the time since the last ad request.
 */
package unnamed

import android.net.Uri
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.call
import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import io.ktor.server.netty.NettyApplicationEngine
import io.ktor.server.response.header
import io.ktor.server.response.respond
import io.ktor.server.response.respondText
import io.ktor.server.routing.get
import io.ktor.server.routing.routing
import io.ktor.util.pipeline.PipelineContext
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import noice.app.rest.Resource

class AdServer {


    private var server: NettyApplicationEngine? = null
    private var port = 0
    /**
     * Stamped when an /ad request arrives and reset to 0 each time buildStatus reports.
     */
    private var lastRequestTime = 0L;
    /**
     * Set only after a server starts; while null, buildAdUri returns ad URIs unchanged.
     */
    var baseUrl: String? = null
        private set
    /**
     * A set, so adding the same listener twice registers it once; nothing removes listeners.
     */
    private var listeners = mutableSetOf<AdServerListener>()
    private var scope = CoroutineScope(Dispatchers.Main)
    init {

        // findFreePort returns 0 when no socket could be opened, which goes straight to the
        // fallback.
        val port = findFreePort()
        if(port > 0){
            // The port was released before this bind, so starting can still fail and fall back.
            val (started, _) = startServer(port)
            if (!started) {
                startServerWithFallback()
            }
        }
        else{
            startServerWithFallback()
        }


    }
    private fun startServerWithFallback() {
        var (started, errorMsg) = startServer(8080)

        if (!started) {
            // Turning this off makes buildAdUri stop routing ads through the proxy.
            PlayerState.shuffleEnabled = false;
            notifyListeners(false, buildStatus(errorMsg ?: "No port found to run proxy server!!!", 9999))
        }
    }
    companion object {
        /**
         * Rewrites to <baseUrl>ad?url=<URL-encoded ad URI> only when proxying is on and a server
         * started; otherwise returns the URI as given.
         */
        fun buildAdUri(baseUrl: String?, adUri: Uri): Uri {
            return if (PlayerState.shuffleEnabled && baseUrl != null) Uri.parse("${baseUrl}ad?url=${URLEncoder.encode(adUri.toString(), "UTF-8")}")
                else adUri
        }
    }

    private fun hasVmapTag(xml: String?) : Boolean {
        // A plain substring test; a null or empty body counts as having no tag.
        return !xml.isNullOrEmpty() && xml.contains("vmap:AdTagURI");
    }

    interface AdServerListener {
        fun onAdLoaded(adStatus: AdStatus)
        fun onAdFailed(adStatus: AdStatus)
    }
    fun addListener(listener: AdServerListener) {
        listeners.add(listener)
    }

    private fun notifyListeners(success: Boolean, adStatus: AdStatus) {
        // Callbacks run on the main dispatcher after this returns, not on the caller's thread.
        scope.launch {
            listeners.forEach {
                if (success) it.onAdLoaded(adStatus) else it.onAdFailed(adStatus)
            }
        }
    }
    private suspend fun fetchVast(url: String): Resource<String> {
        return withContext(Dispatchers.IO){
            try {
                val data = URL(RetrofitProvider.resolve(url))
                val networkCall = data.openConnection() as HttpURLConnection
                networkCall.requestMethod = "GET"
                val total = StringBuilder()
                // The body is read before the status is checked, and HttpURLConnection throws for
                // statuses of 400 and above, so those reach the catch with code -1. Lines are
                // joined without separators.
                val reader = BufferedReader(InputStreamReader(networkCall.inputStream), 8 * 1024)
                var line = reader.readLine()
                while (line != null) {
                    total.append(line)
                    line = reader.readLine()
                }
                reader.close()
                if (networkCall.responseCode == 200) {
                    Resource.success(total.toString());
                } else {
                    Resource.error(total.toString(), null, networkCall.responseCode);
                }
            }
            catch(e: Exception){
                Resource.error(e.message.toString(), e, -1);
            }
        }
    }
    private fun buildStatus(message: String, httpStatusCode : Int = -1): AdStatus {
        val now = System.currentTimeMillis()
        // Elapsed time since the last /ad request, converted by Utils.millisToSeconds and clamped
        // to at least 0.
        var breakDuration = Utils.millisToSeconds(now - lastRequestTime);
        if(breakDuration < 0) breakDuration = 0;
        // Reset so a later status is not measured from this request.
        lastRequestTime = 0L;
        return AdStatus(breakDuration, message, httpStatusCode)
    }
    private fun findFreePort(): Int {
        try {
            // Binding port 0 lets the system pick a free port, which is closed again so the server
            // can bind it.
            val socket = ServerSocket(0)
            socket.reuseAddress = true
            val port = socket.localPort
            socket.close()
            return port
        } catch (e: Exception) {
            // If we can't find a free port, return 0 so the caller falls back to the default port
            return 0
        }
    }
    suspend private fun  PipelineContext<Unit, ApplicationCall>.handleAdRequest() {
        lastRequestTime = System.currentTimeMillis();
        // A missing url parameter becomes the text "null" through toString.
        val url = call.parameters["url"].toString();

        val vastResource : Resource<String> = fetchVast(url);
        if (vastResource.status == ResourceStatus.SUCCESS) {
            if(hasVmapTag(vastResource.data)){
                // CORS headers are added only when a VMAP tag is present.
                call.response.header("access-control-allow-credentials", "true")
                call.response.header("access-control-allow-origin", "*")
                notifyListeners(true, buildStatus("Ad Verified"))
            }
            else {
                notifyListeners(false, buildStatus("empty vast response"))
            }
            // The fetched body is returned with 200 whether or not it had a VMAP tag.
            call.respondText(vastResource.data.toString(), ContentType.parse("application/xml; charset=UTF-8"), HttpStatusCode.OK)
        }
        else {

            notifyListeners(false, buildStatus(vastResource.message.toString(), vastResource.statusCodes))
            // Fetch failures still answer 200 with an empty body; the failure reaches only the
            // listeners.
            call.respondText("", ContentType.parse("application/xml; charset=UTF-8"), HttpStatusCode.OK)
        }



    }
    private fun startServer(port : Int): Pair<Boolean, String?> {
        return try{
            // Binds to localhost only; start(wait = false) returns without blocking the caller.
            val server = embeddedServer(Netty, port = port, host = "localhost") {
                routing {
                    get("ad") {
                       this.handleAdRequest()
                    }
                    get("status") {
                        call.respond("running")
                    }
                }
            }.start(wait = false)
            this.server = server;
            this.port = port;
            this.baseUrl = "http://localhost:{port}/".replace("{port}", port.toString())
            Pair(true, null)
        } catch(e: Exception) {
            e.printStackTrace()
            Pair(false, e.message)
        }

    }
    fun stopServer() {
        // Does nothing when no server ever started.
        this.server?.stop();
    }


}
