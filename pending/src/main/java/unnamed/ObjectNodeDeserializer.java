package unnamed;

import java.io.IOException;

/**
 * Reads the current input into a {@link BufferedTokens} obtained from the context.
 */
@StandardImplementation
public class ObjectNodeDeserializer
    extends ScalarDeserializerBase<BufferedTokens>
{
    private static final long serialVersionUID = 1L;

    public ObjectNodeDeserializer() {
        super(BufferedTokens.class);
    }

    @Override
    public BufferedTokens deserialize(TokenParser p, ReadContext ctxt) throws IOException {
        // Reading is left entirely to the buffer the context supplies for this parser.
        return ctxt.bufferForInput(p).deserialize(p, ctxt);
    }

    @Override
    public ValueKind getLogicalType() {
        return ValueKind.Untyped;
    }
}
