// Stand-in for Facebook's login service (the login page the Facebook SDK's FacebookActivity opens;
// not reachable here). The start (AppHost) sends the SDK's FacebookActivity start here; the app and
// the SDK stay as they are. It answers the SDK's login request at once, as Facebook does when its
// user accepts: signed in to the account that the setting noice.facebook.account names, with the
// permissions asked for; the account's name is its access token, by which ProfileRoutes keeps the
// user (type facebook). With no account set, it answers as a sign-in the user cancelled.
package noice.stub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;

public class FacebookLoginPage extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String account = System.getProperty("noice.facebook.account", "");
        Bundle extras = getIntent().getBundleExtra(LoginFragment.REQUEST_KEY);
        LoginClient.Request request = extras == null ? null : extras.getParcelable(LoginFragment.EXTRA_REQUEST);
        if (!account.isEmpty() && request != null) {
            AccessToken token = new AccessToken(account, request.getApplicationId(), account, request.getPermissions(),
                    null, null, AccessTokenSource.WEB_VIEW, null, null, null);
            setResult(RESULT_OK, new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token)));
        }
        // no result set: RESULT_CANCELED without data, which the SDK takes as a cancelled login
        finish();
    }
}
