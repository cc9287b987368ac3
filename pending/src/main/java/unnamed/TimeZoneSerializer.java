/*
 * Writes a TimeZone as its ID string; the typed form wraps that same write between
 * typeSerializer.g and typeSerializer.h, using a type id built for a VALUE_STRING shape.
 */
package unnamed;

import java.util.TimeZone;

public class TimeZoneSerializer extends sca<TimeZone> {
    public TimeZoneSerializer() {
        super(TimeZone.class);
    }

    @Override
    public void f(TimeZone timeZone, ki5 jsonGenerator, hs9 serializerProvider) {
        jsonGenerator.W1(timeZone.getID());
    }

    @Override
    public void g(TimeZone timeZone, ki5 jsonGenerator, hs9 serializerProvider, afb typeSerializer) {
        u9c typeId = typeSerializer.g(jsonGenerator, typeSerializer.f(timeZone, TimeZone.class, lk5.VALUE_STRING));
        f(timeZone, jsonGenerator, serializerProvider);
        typeSerializer.h(jsonGenerator, typeId);
    }
}
