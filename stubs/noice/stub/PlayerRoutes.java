// Stand-in of the app's media CDN (not the real service), part P3 player: the stub back end serves
// the audio it lists. Each stored content's "url" points here, and GET /media/audio/{id}.wav answers
// a WAV file computed from that content: 8 kHz mono 8-bit PCM, as long as its "duration" (seconds),
// a tone whose pitch follows the content number. Raw PCM plays under Robolectric without a decoder.
package noice.stub;

import com.google.gson.JsonObject;
import noice.stub.StubServer.HttpError;
import noice.stub.StubServer.Request;

public final class PlayerRoutes {

    static final int SAMPLE_RATE = 8000;

    private PlayerRoutes() {
    }

    public static void register(StubServer s) {
        for (JsonObject content : s.data().list("contents")) {
            if (content.has("url")) {
                content.addProperty("url", s.baseUrl() + "media/audio/" + StubData.str(content, "id") + ".wav");
            }
        }
        s.route("GET", "/media/audio/{file}", PlayerRoutes::audio);
    }

    private static Object audio(Request req) {
        String file = req.param("file");
        String id = file.endsWith(".wav") ? file.substring(0, file.length() - 4) : file;
        JsonObject content = req.data().byId("contents", id);
        if (content == null) throw new HttpError(404, "No media: " + file);
        int seconds = content.has("duration") ? content.get("duration").getAsInt() : 30;
        int number = content.has("contentNumber") ? content.get("contentNumber").getAsInt() : 1;
        return wav(Math.max(seconds, 1), 220 * (1 + number % 4));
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
