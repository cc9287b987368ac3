/*
 * Routes a token request's outcome into the completion source: a failure string is mapped to a
 * Status that fails it, while a success becomes Bearer TokenData with refresh token and expiry,
 * handed to AuthClient.continueWithToken with the source and this callback.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public final class TokenResultCallback implements TokenCallback {

    public final AuthClient authClient;
    public final CompletionSource completionSource;

    @Override
    public final void onFailure(String errorStatus) {
        Status status = StatusCodes.toStatus(errorStatus);
        this.completionSource.fail(status);
    }

    @Override
    public final void onSuccess(Object result) {
        TokenResponse response = (TokenResponse) result;
        TokenData tokenData = new TokenData(response.getToken(),
                response.getRefreshToken(), Long.valueOf(response.getExpiresIn()), "Bearer");
        AuthClient.continueWithToken(authClient, tokenData, null, null,
                response.getExtra(), null, completionSource, this);
    }

    public TokenResultCallback(AuthClient authClient, CompletionSource completionSource) {
        this.authClient = authClient;
        this.completionSource = completionSource;
    }
}
