// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), which no
// registry here serves. In-process, for this app only: an unchanging view of one node of the
// tree kept by FirebaseDatabase, as it was when the event was raised.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value; // tree node or null
    private final String orderBy;

    DataSnapshot(String key, Object value, String orderBy) {
        this.key = key;
        this.value = value;
        this.orderBy = orderBy;
    }

    public String getKey() {
        return key;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    /** In key order, or by the orderByChild value: missing, booleans, numbers, strings, maps. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) e.getKey(), e.getValue(), null));
            }
        }
        if (orderBy != null) {
            String[] by = FirebaseDatabase.split(orderBy);
            children.sort((a, b) -> compare(FirebaseDatabase.get(a.value, by), FirebaseDatabase.get(b.value, by)));
        }
        return children;
    }

    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3 : 4;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        int r = Integer.compare(rank(a), rank(b));
        if (r != 0 || a == null || a instanceof Map) return r;
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        return ((Comparable<Object>) a).compareTo(b); // the sort is stable, so ties stay in key order
    }

    public <T> T getValue(Class<T> type) {
        return type.cast(convert(value, type));
    }

    /** Declared non-static, non-transient fields of the class and its superclasses, made accessible. */
    static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || f.isSynthetic()) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static Object convert(Object v, Class<?> type) {
        if (v == null) return type.isPrimitive() ? convert(type == boolean.class ? Boolean.FALSE : 0L, type) : null;
        // Any value becomes its toString() here, so a stored number reads as a String; the
        // Firebase client instead throws DatabaseException when a non-string is read as String.
        if (type == String.class) return v.toString();
        if (v instanceof Number) {
            Number n = (Number) v;
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
            if (type == float.class || type == Float.class) return n.floatValue();
        }
        if (type == boolean.class || type == Boolean.class) return v instanceof Boolean ? v : Boolean.valueOf(v.toString());
        if (type.isPrimitive() || type.isInstance(v) && !(v instanceof Map)) return v;
        Map<?, ?> map = (Map<?, ?>) v;
        if (type == Object.class || Map.class.isAssignableFrom(type)) {
            Map<String, Object> copy = new HashMap<>();
            for (Map.Entry<?, ?> e : map.entrySet()) copy.put((String) e.getKey(), convert(e.getValue(), Object.class));
            return copy;
        }
        if (List.class.isAssignableFrom(type)) {
            List<Object> list = new ArrayList<>();
            for (Object item : map.values()) list.add(convert(item, Object.class));
            return list;
        }
        try {
            Constructor<?> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            Object bean = ctor.newInstance();
            // Declared fields are set directly, private ones included and setters never called,
            // and a failure throws RuntimeException; the Firebase client maps through public
            // setters or public fields and throws DatabaseException.
            for (Field f : fields(type)) {
                if (map.containsKey(f.getName())) f.set(bean, convert(map.get(f.getName()), f.getType()));
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot map to " + type.getName() + ": " + e);
        }
    }
}
