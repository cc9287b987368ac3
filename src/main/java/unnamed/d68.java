package unnamed;

/** Checks of the DI graph's builders: a(value, type) that a required module was given, b(value) that it is not null. */
public final class d68 {
    private d68() {
    }

    public static <T> void a(T value, Class<T> type) {
        if (value == null) throw new IllegalStateException(type.getCanonicalName() + " must be set");
    }

    public static <T> T b(T value) {
        if (value == null) throw new NullPointerException();
        return value;
    }
}
