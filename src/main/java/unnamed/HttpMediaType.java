package unnamed;

/** Content types for request bodies (OkHttp's MediaType). */
public final class HttpMediaType {
    private HttpMediaType() {
    }

    /** The media type for value, null when it is not one. */
    public static okhttp3.MediaType parse(String value) {
        return okhttp3.MediaType.parse(value);
    }

    public static okhttp3.MediaType get(String value) {
        return okhttp3.MediaType.get(value);
    }
}
