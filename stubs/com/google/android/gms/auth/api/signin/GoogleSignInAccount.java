// Stand-in for GoogleSignInAccount of Google Sign-In (play-services-auth), a sign-in service not
// rebuilt here. Its id token is "token-" + e-mail; every account made is kept by its token, so the
// Firebase Auth stand-in (FirebaseAuth.signInWithCredential) can sign that same user in.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class GoogleSignInAccount {
    private static final Map<String, GoogleSignInAccount> byToken = new HashMap<>();

    String email;
    String displayName;
    String photoUrl;

    GoogleSignInAccount(String email, String displayName, String photoUrl) {
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        synchronized (byToken) {
            byToken.put(getIdToken(), this);
        }
    }

    // Not a Google Sign-In member: the link to the Firebase Auth stand-in. null for an unknown token.
    public static GoogleSignInAccount forIdToken(String idToken) {
        synchronized (byToken) {
            return byToken.get(idToken);
        }
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    // Not called by the app; the Firebase Auth stand-in reads it. null when none was given.
    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    public String getIdToken() {
        return "token-" + email;
    }
}
