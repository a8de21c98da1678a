// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), which no
// registry here serves. In-process, for this app only: see FirebaseDatabase.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
