/*
 * Stand-in for Google sign-in of Google Play services, which needs Play services on a device:
 * only the members that this app calls. The sign-in is started for a result; the result carries
 * the account that the user picked (extras email, display_name, id, photo_url), or is cancelled.
 */
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {

    /**
     * The token names the account, so that the backend finds the account's user by it.
     */
    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        if (accountName == null || accountName.isEmpty()) {
            throw new GoogleAuthException("No account");
        }
        return "google:" + accountName;
    }
}
