package unnamed;

public final class AlphaNumericEncoder extends TextModeEncoder {
    @Override
    public void encode(final EncodingState context) {
        StringBuilder buffer = new StringBuilder();
        while (context.hasMoreChars()) {
            char c = context.getCurrentChar();
            context.pos++;
            encodeChar(c, buffer);
            if (buffer.length() % 3 == 0) {
                writeNextChunk(context, buffer);
                int newModeCharCount = EncodationRules.lookAhead(context.getMessage(), context.pos, getBlockSize());
                if (newModeCharCount != getBlockSize()) {
                    context.switchEncoding(0);
                    break;
                }
            }
        }
        finish(context, buffer);
    }

    @Override
    public int encodeChar(final char c, final StringBuilder sb) {
		switch (c) {
			case '*':
				sb.append('\u0001');
				break;
			case ' ':
				sb.append('\u0003');
				break;
			default:
				if (c >= '0' && c <= '9') {
					sb.append((char) (c - 48 + 4));
				} else if (c >= 'A' && c <= 'Z') {
					sb.append((char) (c - 65 + 14));
				} else {
					EncodationRules.rejectChar(c);
				}
				break;
			case '\r':
				sb.append('\0');
				break;
			case '>':
				sb.append('\u0002');
				break;
		}
        return 1;
    }

    @Override
    public void finish(EncodingState context, StringBuilder buffer) {
        context.updateSymbolInfo();
        int available = context.getSymbolInfo().getDataCapacity() - context.getCodewordCount();
        int count = buffer.length();
        context.pos -= count;
        if (context.getRemainingChars() > 1 || available > 1 || context.getRemainingChars() != available) {
            context.writeCodeword('\u00fe');
        }
        if (context.getNewEncoding() < 0) {
            context.switchEncoding(0);
        }
    }

    @Override
    public int getBlockSize() {
        return 3;
    }
}
