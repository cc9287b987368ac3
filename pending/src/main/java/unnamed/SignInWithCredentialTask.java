/*
 * Auth task that signs in with a credential. The constructor converts the credential and tenant id
 * into a request. execute wraps the completion source in a callback adapter and sends the request
 * through the API client. executeTask builds a user from the app and the stored user response,
 * passes it with the token response to the listener, and completes with a SignInResult.
 */
package unnamed;

public final class SignInWithCredentialTask extends BaseAuthTask {
  public SignInWithCredentialTask(Credential credential, String tenantId) {
    // The base class receives the fixed value 2.
    super(2);
    // A null credential fails here, before any conversion.
    Preconditions.checkNotNull(credential, "credential cannot be null");
    CredentialPayload payload = CredentialConverter.convert(credential, tenantId);
    signInClient = new SignInRequest(payload);
  }

  @Override
  public final String getOperationName() {
    return "signInWithCredential";
  }

  @Override
  public final void execute(CompletionSource completionSource, AuthApiClient apiClient) {
    taskCallback = new TaskCallbackAdapter(this, completionSource);
    apiClient.signInWithCredential(signInClient, requestCallback);
  }

  @Override
  public final void executeTask() {
    AuthUser firebaseUser = UserFactory.createUser(app, userResponse);
    ((UserUpdateListener) listener).onUserUpdated(tokenResponse, firebaseUser);
    complete(new SignInResult(firebaseUser));
  }

  public final SignInRequest signInClient;
}
