/*
 * Reads a token from its source on every call and passes it to Checks.checkNotNull before
 * returning it. getToken and getTokenValue do the same read and differ only in declared return
 * type.
 */
package unnamed;

public final class TokenProvider implements ValueProvider {
    public final TokenSource source;

    public final String getToken() {
        String token = this.source.readToken();
        Checks.checkNotNull(token);
        return token;
    }

    @Override
    public final Object getTokenValue() {
        String token = this.source.readToken();
        Checks.checkNotNull(token);
        return token;
    }

    public TokenProvider(TokenSource source) {
        this.source = source;
    }
}
