// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), which no
// registry here serves. In-process, for this app only: see FirebaseDatabase.
package com.google.firebase.database;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, String[] path) {
        super(db, path, null);
    }

    public DatabaseReference child(String childPath) {
        String[] more = FirebaseDatabase.split(childPath);
        String[] p = new String[path.length + more.length];
        System.arraycopy(path, 0, p, 0, path.length);
        System.arraycopy(more, 0, p, path.length, more.length);
        return new DatabaseReference(db, p);
    }

    /** A child with a new unique, time-ordered key; nothing is written. */
    public DatabaseReference push() {
        return child(db.pushId());
    }

    public String getKey() {
        return getKeyOf();
    }

    /** null removes; a bean is stored as its fields by name. */
    public void setValue(Object value) {
        List<Object[]> writes = new ArrayList<>();
        writes.add(new Object[]{path, toTree(value)});
        db.write(writes);
    }

    /** Writes only the given keys (which may be paths) under this location, as one change. */
    public void updateChildren(Map<String, Object> values) {
        List<Object[]> writes = new ArrayList<>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            writes.add(new Object[]{child(e.getKey()).path, toTree(e.getValue())});
        }
        db.write(writes);
    }

    /** Converts a Java value to a tree node: maps, String, Long, Double, Boolean; empty is null. */
    static Object toTree(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Double || v instanceof Float) return ((Number) v).doubleValue();
        if (v instanceof Number) return ((Number) v).longValue();
        if (v instanceof Character || v instanceof Enum) return v.toString();
        TreeMap<String, Object> map = new TreeMap<>();
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) put(map, String.valueOf(e.getKey()), e.getValue());
        } else if (v instanceof Collection || v.getClass().isArray()) {
            Object[] items = v instanceof Collection ? ((Collection<?>) v).toArray() : boxed(v);
            for (int i = 0; i < items.length; i++) put(map, String.valueOf(i), items[i]);
        } else {
            try {
                for (Field f : DataSnapshot.fields(v.getClass())) put(map, f.getName(), f.get(v));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void put(Map<String, Object> map, String key, Object value) {
        Object node = toTree(value);
        if (node != null) map.put(key, node);
    }

    private static Object[] boxed(Object array) {
        Object[] items = new Object[Array.getLength(array)];
        for (int i = 0; i < items.length; i++) items[i] = Array.get(array, i);
        return items;
    }
}
