/*
 * Reads a JSON array of enum values into an EnumSet of the configured enum type. createContextual
 * resolves the element deserializer and null handling for a property and hands them to
 * withResolved. Each read starts from a new empty set, or from the caller's set when updating,
 * then either loops over array elements or, if single-value unwrapping is allowed, reads one bare
 * value. A null element value is never added to the set.
 */
package unnamed;

import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.util.EnumSet;
import java.util.Objects;

public class EnumSetDeserializer
        extends BaseDeserializer<EnumSet<?>> implements ContextAware {
    private static final long serialVersionUID = 1L;

    /**
     * Enum type whose values fill the set; the first constructor rejects any non-enum type.
     */
    public final TypeDescriptor enumType;

    public ValueDeserializer<Enum<?>> valueDeserializer;

    public final NullProvider valueTypeDeserializer;

    /**
     * TRUE allows a bare value in place of an array, FALSE rejects it, and null defers to the
     * context's ACCEPT_SINGLE_VALUE_AS_ARRAY feature.
     */
    public final Boolean unwrapSingle;
    /**
     * When set, JSON nulls inside the array are dropped instead of being read.
     */
    public final boolean skipNulls;

    public EnumSetDeserializer(TypeDescriptor et, ValueDeserializer<?> deser) {
        super(EnumSet.class);
        enumType = et;
        if (!et.isEnumType()) {
            throw new IllegalArgumentException("Type "+et+" not Java Enum type");
        }
        valueDeserializer = (ValueDeserializer<Enum<?>>) deser;
        unwrapSingle = null;
        skipNulls = false;
        valueTypeDeserializer = null;
    }

    /**
     * Copies the enum type from base and takes the resolved settings; skipNulls is derived from
     * the given null provider.
     */
    public EnumSetDeserializer(EnumSetDeserializer base,
                               ValueDeserializer<?> valueDeser, NullProvider typeDeser,
                               Boolean unwrapSingle)
    {
        super(base);
        enumType = base.enumType;
        valueDeserializer = (ValueDeserializer<Enum<?>>)valueDeser;
        valueTypeDeserializer = typeDeser;
        skipNulls = NullsHelper.isSkipper(typeDeser);
        this.unwrapSingle = unwrapSingle;
    }

    /**
     * Returns this instance when the comparisons match, otherwise a copy carrying the given
     * settings.
     */
    public EnumSetDeserializer withResolved(ValueDeserializer<?> valueDeser,
            NullProvider typeDeser, Boolean unwrapSingle) {
        if (Objects.equals(this.unwrapSingle, unwrapSingle)
                && (valueDeserializer == valueDeser)
                && (valueTypeDeserializer == valueDeser)) {
            return this;
        }
        return new EnumSetDeserializer(this, valueDeser, typeDeser, unwrapSingle);
    }

    @Override
    public ValueDeserializer<?> createContextual(ReadContext ctxt,
            PropertyInfo property)
        throws JsonMappingException
    {
        // The property's format settings may fix single-value unwrapping; a null result leaves the
        // choice to the context feature at read time.
        Boolean unwrapSingle = findFormatFeature(ctxt, property, EnumSet.class, FormatSettings.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY);
        ValueDeserializer<?> deser = this.valueDeserializer;
        final TypeDescriptor enumType = this.enumType;
        // With no element deserializer yet, one is found for the enum type; an existing one is
        // contextualized for this property instead.
        if (deser == null) {
            deser = ctxt.findContextualValueDeserializer(enumType, property);
        } else {
            deser = ctxt.handleSecondaryContextualization(deser, property, enumType);
        }
        return withResolved(deser, findContentNullProvider(ctxt, property, deser), unwrapSingle);
    }

    /*
    /**********************************************************
    /* Accessors
    /**********************************************************
     */

    @Override
    public ValueKind logicalType() { return ValueKind.Collection; }

    /**
     * Instances are cachable only when the enum type carries no value handler.
     */
    @Override
    public boolean isCachable() { return enumType.getValueHandler() == null; }

    /*
    /**********************************************************
    /* Other API
    /**********************************************************
     */

    @Override
    public Boolean supportsUpdate(ReadConfig cfg) {
        return Boolean.TRUE;
    }

    /*
    /**********************************************************
    /* Deserialization
    /**********************************************************
     */

    @Override
    public EnumSet<?> deserialize(TokenParser p, ReadContext ctxt)
        throws IOException
    {
        // Starts from a new empty set; input that is not an array goes to the single-value path.
        EnumSet result = createEnumSet();
        if (!p.isExpectedStartArrayToken()) {
            return readSingleValue(p, ctxt, result);
        }
        return readElements(p, ctxt, result);
    }

    @Override
    public EnumSet<?> deserialize(TokenParser p, ReadContext ctxt,
            EnumSet<?> result) throws IOException
    {
        // Update variant: elements are added to the caller's set, so its existing members stay.
        if (!p.isExpectedStartArrayToken()) {
            return readSingleValue(p, ctxt, result);
        }
        return readElements(p, ctxt, result);
    }

    @SuppressWarnings("unchecked")
    public final EnumSet<?> readElements(TokenParser p, ReadContext ctxt,
            @SuppressWarnings("rawtypes") EnumSet result)
        throws JsonMappingException
    {
        // Ok: loop over contents:
        try {
            while (true) {
                TokenType t = p.nextToken();
                if (t == TokenType.END_ARRAY) {
                    break;
                }
                Enum<?> value;

                // A JSON null is skipped when skipNulls is set; otherwise the null provider
                // supplies the value.
                if (t == TokenType.VALUE_NULL) {
                    if (skipNulls) {
                        continue;
                    }
                    value = (Enum<?>) valueTypeDeserializer.getNullValue(ctxt);
                } else {
                    value = valueDeserializer.deserialize(p, ctxt);
                }
                if (value != null) {
                    result.add(value);
                }
            }
        } catch (Exception e) {
            // Any failure is wrapped with a path using the set's current size as the index.
            throw JsonMappingException.wrapWithPath(e, result, result.size());
        }
        return result;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public EnumSet<?> readSingleValue(TokenParser p, ReadContext ctxt,
            EnumSet result)
            throws IOException
    {
        Boolean unwrap = unwrapSingle;
        // For example, with unwrapSingle null and the feature enabled, a bare enum name becomes a
        // one-element set; otherwise the context handles the token as unexpected.
        if (!(unwrap == Boolean.TRUE ||
            ((unwrap == null) && ctxt.isEnabled(ReadFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY)))) {
            return (EnumSet<?>) ctxt.handleUnexpectedToken(EnumSet.class, p);
        }
        // A bare JSON null is not unwrapped into the set but reported as unexpected.
        if (p.hasToken(TokenType.VALUE_NULL)) {
            return (EnumSet<?>) ctxt.reportUnexpectedToken(enumType, p);
        }
        try {
            Enum<?> value = valueDeserializer.deserialize(p, ctxt);
            if (value != null) {
                result.add(value);
            }
            return result;
        } catch (Exception e) {
            throw JsonMappingException.wrapWithPath(e, result, result.size());
        }
    }

    /*
    /**********************************************************
    /* Helper methods
    /**********************************************************
     */

    /**
     * Helper method used to construct {@link EnumSet} instances of correct
     * type.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public final EnumSet createEnumSet() {
        return EnumSet.noneOf(enumType.getRawClass());
    }

    /*
    /**********************************************************
    /* Other overridden methods
    /**********************************************************
     */

    @Override
    public Object deserializeWithType(TokenParser p, ReadContext ctxt,
            TypeInfoDeserializer typeDeserializer)
        throws IOException
    {
        return typeDeserializer.deserializeTypedFromArray(p, ctxt);
    }

    /**
     * Each call builds a new empty set, so callers never share one.
     */
    @Override
    public Object getEmptyValue(ReadContext ctxt) { return createEnumSet(); }

    @Override
    public AccessMode getEmptyAccessPattern() {
        return AccessMode.DYNAMIC;
    }
}
