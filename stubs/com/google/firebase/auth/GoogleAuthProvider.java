// Stand-in for GoogleAuthProvider of Firebase Authentication (com.google.firebase.auth), a sign-in
// service not rebuilt here. The access token is ignored; the id token names the Google account.
package com.google.firebase.auth;

public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
