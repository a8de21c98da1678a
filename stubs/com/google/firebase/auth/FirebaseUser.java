// Stand-in for FirebaseUser of Firebase Authentication (com.google.firebase.auth), a sign-in service
// not rebuilt here: the signed-in user's name, e-mail and photo address.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {
    String displayName;
    String email;
    Uri photoUrl;

    FirebaseUser(String displayName, String email, Uri photoUrl) {
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
