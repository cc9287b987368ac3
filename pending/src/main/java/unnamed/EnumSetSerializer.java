/*
 * Writes an EnumSet as a JSON array of its enum values, or as a bare single value when
 * single-element unwrapping is requested. Contextual resolution produces copies through
 * withResolved. Element values are written one by one by an element serializer that is either
 * preset or looked up from the enums' own type.
 */
package unnamed;

import java.util.EnumSet;

public class EnumSetSerializer
    extends ArraySerializerBase<EnumSet<? extends Enum<?>>>
{
    /*
    /**********************************************************************
    /* Construction, initialization
    /**********************************************************************
     */

    public EnumSetSerializer(ValueType elemType) {
        super(EnumSet.class, elemType, true, null, null);
    }

    public EnumSetSerializer(EnumSetSerializer src,
            PropertyRef property, ValueTypeSerializer vts,
            ValueSerializer<?> valueSerializer, Boolean unwrapSingle)
    {
        super(src, property, vts, valueSerializer, unwrapSingle);
    }

    @Override
    public EnumSetSerializer withResolved(PropertyRef prop,
            ValueTypeSerializer vts, ValueSerializer<?> valueSer, Boolean unwrapSingle) {
        return new EnumSetSerializer(this, prop, vts, valueSer, unwrapSingle);
    }

    @Override
    public EnumSetSerializer unwrappingSerializer(ValueTypeSerializer typeSerializer) {
        // Returns this instance unchanged; the typeSerializer argument is not used.
        return this;
    }

    /*
    /**********************************************************************
    /* Accessors
    /**********************************************************************
     */

    @Override
    public boolean isEmpty(SerializationContext prov, EnumSet<? extends Enum<?>> value) {
        return value.isEmpty();
    }

    /*
    /**********************************************************************
    /* Actual serialization
    /**********************************************************************
     */

    @Override
    public final void serialize(EnumSet<? extends Enum<?>> value, JsonOutput gen, SerializationContext provider)
    {
        final int len = value.size();
        // A one-element set is written unwrapped when unwrapSingle is TRUE, or when it is null and
        // the context enables WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED; FALSE always keeps the array. An
        // empty set falls through and writes an empty array.
        if (len == 1) {
            if (((unwrapSingle == null) && provider.isEnabled(SerializationOption.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED))
                    || (unwrapSingle == Boolean.TRUE)) {
                serializeContents(value, gen, provider);
                return;
            }
        }

        gen.writeStartArray(value, len);
        serializeContents(value, gen, provider);
        gen.writeEndArray();
    }

    @Override
    public void serializeContents(EnumSet<? extends Enum<?>> value, JsonOutput gen, SerializationContext prov)
    {
        // The looked-up serializer lives only in this local, so without a preset elementSerializer
        // the lookup repeats on every call; getDeclaringClass makes constants with their own
        // bodies resolve to their enum type.
        ValueSerializer<Object> enumSer = this.elementSerializer;

        for (Enum<?> en : value) {
            if (enumSer == null) {
                // looked up lazily from the first element's enum type
                enumSer = prov.findValueSerializer(en.getDeclaringClass(), this.property);
            }
            enumSer.serialize(en, gen, prov);
        }
    }

}
