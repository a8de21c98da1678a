// Stand-in for Firebase Authentication (com.google.firebase.auth), a sign-in service not rebuilt
// here. One instance per process holds the current user. signInWithCredential takes the id token of
// an account made by the Google Sign-In stand-in, signs that same user in at once and returns a
// completed task; an unknown token gives a failed task and leaves the current user as it was.
package com.google.firebase.auth;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    FirebaseUser currentUser = null;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        GoogleSignInAccount account = GoogleSignInAccount.forIdToken(credential.idToken);
        if (account == null) {
            return Tasks.forException(new Exception("Unknown id token: " + credential.idToken));
        }
        FirebaseUser user = new FirebaseUser(account.getDisplayName(), account.getEmail(), account.getPhotoUrl());
        currentUser = user;
        return Tasks.forResult(new AuthResult() {
        });
    }

    public void signOut() {
        currentUser = null;
    }
}
