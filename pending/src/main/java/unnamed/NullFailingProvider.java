/*
 * Null-value provider that refuses nulls: asking it for a null value throws InvalidNullException,
 * naming the property when one is known and the target type. Factories build it from a property
 * descriptor, optionally with an overriding type, or from a type alone.
 */
package unnamed;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.exc.InvalidNullException;

import java.io.Serializable;

public class NullFailingProvider implements NullValueSource, Serializable {
    private static final long serialVersionUID = 1;
    public final QualifiedName property;
    public final ValueType type;

    public NullFailingProvider(QualifiedName property, ValueType type) {
        this.property = property;
        this.type = type;
    }

    public static NullFailingProvider forProperty(PropertyDescriptor property) {
        return forPropertyType(property, property.getType());
    }

    public static NullFailingProvider forPropertyType(PropertyDescriptor property, ValueType type) {
        return new NullFailingProvider(property.getFullName(), type);
    }

    public static NullFailingProvider forType(ValueType type) {
        // Without a property, the exception carries a null name, so only the type identifies the
        // failure.
        return new NullFailingProvider(null, type);
    }

    @Override
    public Object getNullValue(DecodingContext context) throws InvalidNullException {
        throw InvalidNullException.from(context, this.property, this.type);
    }

    @Override
    public Object deserialize(DecodingContext context) throws JsonMappingException {
        // Hands the absent-value case to NullValueSources and passes itself as the source.
        return NullValueSources.getAbsentValue(this, context);
    }
}
