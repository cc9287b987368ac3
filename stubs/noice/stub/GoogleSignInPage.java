// Stand-in for Google's sign-in service (the account picker that Play services shows for the sign-in
// intent of play-services-auth; Play services aren't here). The start (AppHost) sends the library's
// SignInHubActivity start here; the app and the library stay as they are. It answers the sign-in intent
// at once, as the picker does when its user picks an account, with the result that
// GoogleSignIn.getSignedInAccountFromIntent reads: the account that the setting noice.google.account
// names; the name is also its email and id token, by which ProfileRoutes keeps the user (type google).
// With no account set, it answers as a sign-in the user cancelled.
package noice.stub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInPage extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String account = System.getProperty("noice.google.account", "");
        if (!account.isEmpty()) {
            try {
                // the account in the library's own stored form (GoogleSignInAccount's JSON), valid for an hour
                GoogleSignInAccount picked = GoogleSignInAccount.zab(new JSONObject().put("id", account).put("tokenId", account)
                        .put("email", account).put("displayName", account).put("obfuscatedIdentifier", account)
                        .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                        .put("grantedScopes", new JSONArray()).toString());
                setResult(RESULT_OK, new Intent().putExtra("googleSignInAccount", picked));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        // no result set: RESULT_CANCELED without data, which the app's launcher callback passes over
        finish();
    }
}
