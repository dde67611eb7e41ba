/*
 * Stand-in for Google sign-in of Google Play services, which needs Play services on a device:
 * only the members that this app calls. The sign-in is started for a result; the result carries
 * the account that the user picked (extras email, display_name, id, photo_url), or is cancelled.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

public class GoogleSignInAccount {

    private final Intent data;

    GoogleSignInAccount(Intent data) {
        this.data = data;
    }

    public String getDisplayName() {
        return data.getStringExtra("display_name");
    }

    public String getEmail() {
        return data.getStringExtra("email");
    }

    public String getId() {
        return data.getStringExtra("id");
    }

    public Uri getPhotoUrl() {
        String url = data.getStringExtra("photo_url");
        return url == null ? null : Uri.parse(url);
    }
}
