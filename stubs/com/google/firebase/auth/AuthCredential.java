// Stand-in for AuthCredential of Firebase Authentication (com.google.firebase.auth), a sign-in
// service not rebuilt here. It carries the Google id token given to GoogleAuthProvider.
package com.google.firebase.auth;

public class AuthCredential {
    String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
