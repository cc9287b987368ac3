/*
 * Holds a user id and a claims map, and reads the sign-in provider from the nested firebase claim.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Map;

public class AuthUserInfo {
    public String uid;
    public Map<String, Object> claims;

    public String getSignInProvider() {
        String providerId;
        // The result is null when there is no firebase entry. claims itself must not be null, and
        // the nested values are cast, so a value of another type throws ClassCastException.
        Map<String, Object> firebase = (Map<String, Object>)this.claims.get("firebase");
        if (firebase != null) {
            providerId = (String)firebase.get("sign_in_provider");
        } else {
            providerId = null;
        }
        return providerId;
    }

    public AuthUserInfo(String uid, @NonNull Map<String, Object> claims) {
        this.uid = uid;
        this.claims = claims;
    }

    @NonNull
    public Map<String, Object> getClaims() {
        return claims;
    }

    public String getUid() {
        return uid;
    }
}
