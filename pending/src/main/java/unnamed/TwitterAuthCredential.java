/*
 * Twitter sign-in credential holding a token and a secret. Both must pass checkNotEmpty at
 * construction. copy builds a new instance from the same pair, createIdpResponse places both into
 * an IdpVerificationRequest, and writeToParcel stores them under field ids 1 and 2.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class TwitterAuthCredential extends BaseAuthCredential {
    @NonNull
    public static final Parcelable.Creator<TwitterAuthCredential> CREATOR = new TwitterAuthCredentialCreator();
    public String secret;
    public String token;

    public TwitterAuthCredential(@NonNull final String s, @NonNull final String s2) {
        this.token = ArgumentChecks.checkNotEmpty(s);
        this.secret = ArgumentChecks.checkNotEmpty(s2);
    }

    public static IdpVerificationRequest createIdpResponse(@NonNull final TwitterAuthCredential twitterAuthCredential, final String s) {
        ArgumentChecks.checkNotNull(twitterAuthCredential);
        // The token goes in the second argument, the provider third, the secret fifth and the
        // caller's s seventh; the remaining slots are null.
        return new IdpVerificationRequest(null, twitterAuthCredential.token, twitterAuthCredential.getProvider(), null, twitterAuthCredential.secret, null, s, null, null);
    }

    @NonNull
    @Override
    public final BaseAuthCredential copy() {
        return new TwitterAuthCredential(this.token, this.secret);
    }

    @NonNull
    @Override
    public String getProvider() {
        return "twitter.com";
    }

    @Override
    public void writeToParcel(@NonNull final Parcel parcel, final int n) {
        final int header = ParcelWriter.beginObjectHeader(parcel);
        // The reader must use the same ids: 1 for the token, 2 for the secret.
        ParcelWriter.writeString(parcel, 1, this.token, false);
        ParcelWriter.writeString(parcel, 2, this.secret, false);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
