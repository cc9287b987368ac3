// Stand-in of the app's media CDN (not the real service), for the player: the stub back end serves
// the audio it lists. Each stored content's "url" points here, and GET /media/audio/{id}.wav answers
// a WAV file computed from that content: 8 kHz mono 8-bit PCM, as long as its "duration" (seconds),
// a tone whose pitch follows the content number. Raw PCM plays under Robolectric without a decoder.
// An ended room's recording ("recordingUrl" of its data) is served there too, by the room's "contentId".
// A radio's show streams from a stand-in of the station's stream server (a plain socket on its own
// port, as the CDN's server writes header names in its own case and ICY clients look up
// "icy-metaint"): asked with "Icy-MetaData: 1" (as ExoPlayer asks), every second of audio is followed
// by a metadata block, the first one naming the show on air (StreamTitle='<its title> - <its station>').
// The player's ads: the VMAP of a content (GET /ads-api/v1/vmap/content/{id}, which the app's local
// ad proxy fetches) holds a pre-roll break when the content and the active ad config of its sub type
// ("adsConfig" by entityType) both enable one; and the experiment flags (GET /amplitude/sdk/v2/vardata,
// what the Amplitude Experiment stand-in fetches) are the stored "experimentFlags", each with its
// variant's value and payload.
package noice.stub;

import com.google.gson.JsonObject;
import noice.stub.StubServer.HttpError;
import noice.stub.StubServer.Request;

public final class PlayerRoutes {

    static final int SAMPLE_RATE = 8000;

    private PlayerRoutes() {
    }

    public static void register(StubServer s) {
        String radioBase = null;
        for (JsonObject content : s.data().list("contents")) {
            if (content.has("url")) {
                boolean radio = "radio".equals(StubData.str(content, "entitySubType"));
                if (radio && radioBase == null) radioBase = startRadioServer(s.data());
                content.addProperty("url", (radio ? radioBase : s.baseUrl() + "media/audio/") + StubData.str(content, "id") + ".wav");
            }
            // a video's stream is served the same way (its picture track is left out: the host draws none)
            if (content.has("videoUrl")) content.addProperty("videoUrl", s.baseUrl() + "media/audio/" + StubData.str(content, "id") + ".wav?stream=video");
        }
        // an ended room's recording (data.recordingUrl) is served the same way, named by the room's contentId
        for (JsonObject room : s.data().list("rooms")) {
            JsonObject d = room.has("data") ? room.getAsJsonObject("data") : null;
            if (d != null && d.has("recordingUrl")) d.addProperty("recordingUrl", s.baseUrl() + "media/audio/" + StubData.str(room, "contentId") + ".wav");
        }
        s.route("GET", "/media/audio/{file}", PlayerRoutes::audio);
        s.route("GET", "/ads-api/v1/vmap/content/{id}", PlayerRoutes::vmap);
        s.route("GET", "/amplitude/sdk/v2/vardata", req -> {
            JsonObject out = new JsonObject();
            for (JsonObject flag : req.data().list("experimentFlags")) {
                JsonObject v = new JsonObject();
                v.addProperty("key", StubData.str(flag, "value"));
                v.addProperty("value", StubData.str(flag, "value"));
                if (flag.has("payload")) v.add("payload", flag.get("payload"));
                out.add(StubData.str(flag, "id"), v);
            }
            return out;
        });
    }

    private static Object vmap(Request req) {
        JsonObject content = req.data().byId("contents", req.param("id"));
        if (content == null) throw new HttpError(404, "No such content");
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><vmap:VMAP xmlns:vmap=\"http://www.iab.net/videosuite/vmap\" version=\"1.0\">");
        for (JsonObject a : req.data().where("adsConfig", "entityType", StubData.str(content, "entitySubType"))) {
            if (!"active".equals(StubData.str(a, "status")) || !a.has("prerollEnabled") || !a.get("prerollEnabled").getAsBoolean()
                    || !content.has("prerollEnabled") || !content.get("prerollEnabled").getAsBoolean()) continue;
            out.append("<vmap:AdBreak timeOffset=\"start\" breakType=\"linear\" breakId=\"preroll\"><vmap:AdSource id=\"preroll-1\" allowMultipleAds=\"false\" followRedirects=\"true\">")
                    .append("<vmap:AdTagURI templateType=\"vast3\"><![CDATA[http://").append(req.header("Host")).append("/ads-api/vast/")
                    .append(StubData.str(a, "id")).append("-inline.xml]]></vmap:AdTagURI></vmap:AdSource></vmap:AdBreak>");
            break;
        }
        return out.append("</vmap:VMAP>").toString();
    }

    private static Object audio(Request req) {
        String file = req.param("file");
        String id = file.endsWith(".wav") ? file.substring(0, file.length() - 4) : file;
        JsonObject content = req.data().byId("contents", id);
        if (content == null) content = req.data().where("rooms", "contentId", id).stream().findFirst().orElse(null); // a room's recording
        if (content == null) throw new HttpError(404, "No media: " + file);
        return wav(content);
    }

    private static byte[] wav(JsonObject content) {
        int seconds = content.has("duration") ? content.get("duration").getAsInt() : 30;
        int number = content.has("contentNumber") ? content.get("contentNumber").getAsInt() : 1;
        return wav(Math.max(seconds, 1), 220 * (1 + number % 4));
    }

    /** Starts the stations' stream server on a free port; answers its base URL. */
    private static String startRadioServer(StubData data) {
        try {
            java.net.ServerSocket socket = new java.net.ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
            Thread accept = new Thread(() -> {
                while (true) {
                    try {
                        java.net.Socket client = socket.accept();
                        Thread t = new Thread(() -> streamRadio(client, data), "stub-radio-stream");
                        t.setDaemon(true);
                        t.start();
                    } catch (java.io.IOException e) {
                        return;
                    }
                }
            }, "stub-radio-server");
            accept.setDaemon(true);
            accept.start();
            return "http://127.0.0.1:" + socket.getLocalPort() + "/radio/";
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One GET /radio/{id}.wav: the show's audio, with ICY metadata when the client asks for it. */
    private static void streamRadio(java.net.Socket client, StubData data) {
        try (java.net.Socket c = client) {
            java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(c.getInputStream(), java.nio.charset.StandardCharsets.ISO_8859_1));
            String[] request = in.readLine().split(" ");
            boolean icy = false;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                if (line.toLowerCase().startsWith("icy-metadata:") && line.substring(13).trim().equals("1")) icy = true;
            }
            String file = request[1].substring(request[1].lastIndexOf('/') + 1);
            JsonObject content;
            synchronized (data) {
                content = data.byId("contents", file.endsWith(".wav") ? file.substring(0, file.length() - 4) : file);
            }
            java.io.OutputStream out = c.getOutputStream();
            if (content == null) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes());
                return;
            }
            byte[] body = wav(content);
            String head = "HTTP/1.1 200 OK\r\nContent-Type: audio/wav\r\nConnection: close\r\n";
            if (icy) {
                JsonObject station = data.byId("channels", StubData.str(content, "catalogId"));
                String title = StubData.str(content, "title") + (station != null ? " - " + StubData.str(station, "title") : "");
                body = icy(body, SAMPLE_RATE, "StreamTitle='" + title.replace("'", "") + "';");
                head += "icy-metaint: " + SAMPLE_RATE + "\r\n";
            }
            out.write((head + "Content-Length: " + body.length + "\r\n\r\n").getBytes());
            out.write(body);
            out.flush();
        } catch (java.io.IOException | RuntimeException e) {
            // the client went away
        }
    }

    /** The stream with a metadata block after every metaInt bytes: the first holds meta, the others are empty. */
    static byte[] icy(byte[] stream, int metaInt, String meta) {
        byte[] text = meta.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        int blocks = (text.length + 15) / 16;
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int at = 0; at < stream.length; at += metaInt) {
            out.write(stream, at, Math.min(metaInt, stream.length - at));
            if (at + metaInt > stream.length) break;
            if (at == 0) {
                out.write(blocks);
                out.write(text, 0, text.length);
                out.write(new byte[blocks * 16 - text.length], 0, blocks * 16 - text.length);
            } else {
                out.write(0);
            }
        }
        return out.toByteArray();
    }

    /** A RIFF/WAVE file: PCM format 1, one channel, 8 bits a sample, a sine tone of toneHz. */
    static byte[] wav(int seconds, int toneHz) {
        int samples = seconds * SAMPLE_RATE;
        byte[] out = new byte[44 + samples];
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(out).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes()).putInt(samples);
        for (int i = 0; i < samples; i++) {
            b.put((byte) (128 + 40 * Math.sin(2 * Math.PI * toneHz * i / SAMPLE_RATE)));
        }
        return out;
    }
}
