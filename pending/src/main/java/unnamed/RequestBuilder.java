/*
 * Fluent builder contract whose setters return a builder for chaining before build yields a
 * RequestSpec.
 */
package unnamed;

public interface RequestBuilder {
    RequestSpec build();

    RequestBuilder withTimeoutMillis(final long timeoutMillis);

    RequestBuilder withUrl(final String url);
}
