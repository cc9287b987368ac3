/*
 * Single-method callback that is handed a LoginActivity through onLogin.
 */
package unnamed;

import noice.app.modules.onboarding.activity.LoginActivity;

public interface LoginCallback {
    void onLogin(LoginActivity loginActivity);
}
