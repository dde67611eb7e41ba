/*
 * Stand-in for Google sign-in of Google Play services, which needs Play services on a device:
 * only the members that this app calls. The sign-in is started for a result; the result carries
 * the account that the user picked (extras email, display_name, id, photo_url), or is cancelled.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInResult {

    private final GoogleSignInAccount account;

    /**
     * A result whose data names no account (a cancelled sign-in) is a failure.
     */
    public GoogleSignInResult(Intent data) {
        account = data != null && data.hasExtra("email") ? new GoogleSignInAccount(data) : null;
    }

    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
