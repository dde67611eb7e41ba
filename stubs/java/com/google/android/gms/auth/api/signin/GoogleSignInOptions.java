/*
 * Stand-in for Google sign-in of Google Play services, which needs Play services on a device:
 * only the members that this app calls. The sign-in is started for a result; the result carries
 * the account that the user picked (extras email, display_name, id, photo_url), or is cancelled.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static final class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
