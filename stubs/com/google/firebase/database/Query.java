// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), which no
// registry here serves. In-process, for this app only: see FirebaseDatabase.
package com.google.firebase.database;

public class Query {
    final FirebaseDatabase db;
    final String[] path;
    final String orderBy; // child path to order children by, or null for key order

    Query(FirebaseDatabase db, String[] path, String orderBy) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
    }

    String getKeyOf() {
        return path.length == 0 ? null : path[path.length - 1];
    }

    public Query orderByChild(String child) {
        return new Query(db, path, child);
    }

    /** Delivers the current value (posted to the main looper) and again after every change. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(this, listener, true);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.listen(this, listener, false);
    }

    /** Stops a listener added with addValueEventListener at this location. */
    public void removeEventListener(ValueEventListener listener) {
        db.unlisten(this, listener);
    }
}
