// Stand-in for AuthResult of Firebase Authentication (com.google.firebase.auth), a sign-in service
// not rebuilt here. The app uses it only as the result type of signInWithCredential's task.
package com.google.firebase.auth;

public interface AuthResult {
}
