// Stand-in for the Firebase Realtime Database client (com.google.firebase.database) and its
// server, which no registry here serves. In-process, for this app only: one tree shared by every
// reference in the process, of maps (String -> node, sorted by key) with String, Long, Double and
// Boolean leaves. Writes replace the maps along the written path with new ones (copy on write), so
// a snapshot keeps the tree as it was. Listener callbacks are posted to the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    private Object root;
    private final List<Object[]> listeners = new ArrayList<>(); // {Query, ValueEventListener}
    private long lastPushTime;
    private final int[] lastRandom = new int[12];

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    static String[] split(String path) {
        List<String> parts = new ArrayList<>();
        for (String p : path.split("/")) {
            if (!p.isEmpty()) parts.add(p);
        }
        return parts.toArray(new String[0]);
    }

    static Object get(Object node, String[] path) {
        for (String p : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(p);
        }
        return node;
    }

    /** A copy of node with value placed at path[i..]; maps left empty are removed (null). */
    @SuppressWarnings("unchecked")
    private static Object with(Object node, String[] path, int i, Object value) {
        if (i == path.length) return value;
        TreeMap<String, Object> copy = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<>();
        Object child = with(copy.get(path[i]), path, i + 1, value);
        if (child == null) copy.remove(path[i]);
        else copy.put(path[i], child);
        return copy.isEmpty() ? null : copy;
    }

    /** Writes each (path, tree value) pair, then tells every listener whose value changed. */
    synchronized void write(List<Object[]> writes) {
        Object old = root;
        for (Object[] w : writes) {
            root = with(root, (String[]) w[0], 0, w[1]);
        }
        for (Object[] l : new ArrayList<>(listeners)) {
            String[] path = ((Query) l[0]).path;
            if (!Objects.equals(get(old, path), get(root, path))) deliver((Query) l[0], (ValueEventListener) l[1]);
        }
    }

    synchronized void listen(Query query, ValueEventListener listener, boolean keep) {
        if (keep) listeners.add(new Object[]{query, listener});
        deliver(query, listener);
    }

    synchronized void unlisten(Query query, ValueEventListener listener) {
        listeners.removeIf(l -> l[1] == listener && Arrays.equals(((Query) l[0]).path, query.path));
    }

    private void deliver(Query query, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(query.getKeyOf(), get(root, query.path), query.orderBy);
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }

    /** Firebase-style push id: 8 characters of time, 12 random ones, increased within one millisecond. */
    synchronized String pushId() {
        long now = System.currentTimeMillis();
        if (now == lastPushTime) {
            int i = 11;
            while (i >= 0 && lastRandom[i] == 63) lastRandom[i--] = 0;
            if (i >= 0) lastRandom[i]++;
        } else {
            for (int i = 0; i < 12; i++) lastRandom[i] = (int) (Math.random() * 64);
        }
        lastPushTime = now;
        char[] id = new char[20];
        for (int i = 7; i >= 0; i--, now /= 64) id[i] = PUSH_CHARS.charAt((int) (now % 64));
        for (int i = 0; i < 12; i++) id[8 + i] = PUSH_CHARS.charAt(lastRandom[i]);
        return new String(id);
    }
}
