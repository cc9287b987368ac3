/*
 * Writes a java.nio Path as one JSON string holding its URI form, for example a file: URI for a
 * path on the default file system. The typed variant writes that same string between the type-id
 * prefix and suffix from the TypeInfoWriter.
 */
package unnamed;

import java.nio.file.Path;

public class PathSerializer extends ScalarValueSerializer<Path> {
    private static final long serialVersionUID = 1L;

    public PathSerializer() {
        super(Path.class);
    }

    @Override
    public void serialize(Path path, JsonOutput output, SerializationContext context) {
        output.writeString(path.toUri().toString());
    }

    @Override
    public void serializeWithType(Path path, JsonOutput output, SerializationContext context, TypeInfoWriter typeWriter) {
        // The type id uses VALUE_STRING as its shape, matching the plain string that serialize
        // writes between prefix and suffix.
        TypeIdMarker marker = typeWriter.writePrefix(output, typeWriter.typeIdFor(path, Path.class, TokenType.VALUE_STRING));
        this.serialize(path, output, context);
        typeWriter.writeSuffix(output, marker);
    }
}
