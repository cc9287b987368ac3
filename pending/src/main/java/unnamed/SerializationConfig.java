/*
 * Bundles serialization settings (naming, annotation and class introspection, types, subtypes,
 * date format, locale, time zone, mix-ins, default values, handler creation and format features)
 * into one Serializable object. All fields but defaultValue are final, so a change goes through
 * withClassIntrospector, which builds a new instance carrying the other settings. getTimeZone
 * falls back to UTC when none was given.
 */
package unnamed;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class SerializationConfig implements Serializable {
    private static final long serialVersionUID = 1;
    /**
     * Shared fallback so a config built with a null time zone still reports UTC.
     */
    public static final TimeZone UTC_TIME_ZONE = TimeZone.getTimeZone("UTC");

    public final NamingPolicy namingStrategy;
    public final FormatOptions.Features formatFeatures;
    public final AnnotationInspector annotationIntrospector;
    public final ClassResolverFactory classIntrospector;
    public final TypeRegistry typeFactory;
    public final SubtypeLookup<?> subtypeResolver;
    public final DateFormat dateFormat;
    public final Locale locale;
    public final TimeZone timeZone;
    public final MixInSource mixIns;
    /**
     * The only non-final field, so it can be reassigned after construction; withClassIntrospector
     * carries over whatever it holds at that moment.
     */
    public DefaultValueProvider defaultValue;
    public final HandlerFactory handlerInstantiator;

    /**
     * Stores each argument as given, nulls included; parameter order differs from field order,
     * with the class introspector first and format features last.
     */
    public SerializationConfig(ClassResolverFactory defaultClassIntrospector, AnnotationInspector defaultAnnotationIntrospector, NamingPolicy defaultNamingStrategy, TypeRegistry typeFactory, SubtypeLookup<?> subtypeResolver, DateFormat dateFormat, DefaultValueProvider defaultValue, Locale locale, TimeZone tz, MixInSource mixIns, HandlerFactory defaultHandlerInstantiator, FormatOptions.Features defaultFormatFeatures) {
        this.classIntrospector = defaultClassIntrospector;
        this.annotationIntrospector = defaultAnnotationIntrospector;
        this.namingStrategy = defaultNamingStrategy;
        this.typeFactory = typeFactory;
        this.subtypeResolver = subtypeResolver;
        this.dateFormat = dateFormat;
        this.defaultValue = defaultValue;
        this.locale = locale;
        this.timeZone = tz;
        this.mixIns = mixIns;
        this.handlerInstantiator = defaultHandlerInstantiator;
        this.formatFeatures = defaultFormatFeatures;
    }

    public FormatOptions.Features getFormatFeatures() {
        return this.formatFeatures;
    }

    public AnnotationInspector getAnnotationIntrospector() {
        return this.annotationIntrospector;
    }

    public MixInSource getMixIns() {
        return this.mixIns;
    }

    public ClassResolverFactory getClassIntrospector() {
        return this.classIntrospector;
    }

    public DateFormat getDateFormat() {
        return this.dateFormat;
    }

    public DefaultValueProvider getDefaultValue() {
        return this.defaultValue;
    }

    public Locale getLocale() {
        return this.locale;
    }

    public HandlerFactory getHandlerInstantiator() {
        return this.handlerInstantiator;
    }

    public NamingPolicy getNamingStrategy() {
        return this.namingStrategy;
    }

    /**
     * Only the returned value falls back; the field stays null, and a config from
     * withClassIntrospector keeps that null.
     */
    public TimeZone getTimeZone() {
        if (this.timeZone == null) {
            return UTC_TIME_ZONE;
        }
        return this.timeZone;
    }

    public TypeRegistry getTypeFactory() {
        return this.typeFactory;
    }

    public SubtypeLookup<?> getSubtypeResolver() {
        return this.subtypeResolver;
    }

    /**
     * Compares by reference: the same introspector returns this, while an equal but distinct one
     * still builds a new config holding the same setting objects.
     */
    public SerializationConfig withClassIntrospector(ClassResolverFactory ci) {
        if (this.classIntrospector == ci) {
            return this;
        }
        return new SerializationConfig(ci, this.annotationIntrospector, this.namingStrategy, this.typeFactory, this.subtypeResolver, this.dateFormat, this.defaultValue, this.locale, this.timeZone, this.mixIns, this.handlerInstantiator, this.formatFeatures);
    }
}
