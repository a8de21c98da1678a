// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), which no
// registry here serves. In-process, for this app only: the in-process database never fails, so
// this is only the parameter type of ValueEventListener.onCancelled.
package com.google.firebase.database;

public class DatabaseError {
}
