// Stand-in for Minecraft 1.21.1 net.minecraft.entity.data.DataTracker (intermediary class_2945): an entity's synced
// values by tracked-data id; set() marks the entry dirty and tells the entity (onTrackedDataSet).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class class_2945 {
    private static final Map<Class<?>, Integer> CLASS_TO_LAST_ID = new HashMap<>();

    private final class_9221 trackedEntity;
    private final class_2946<?>[] entries;

    class_2945(class_9221 trackedEntity, class_2946<?>[] entries) {
        this.trackedEntity = trackedEntity;
        this.entries = entries;
    }

    /** registerData: ids follow on from the ids of the superclasses. */
    public static <T> class_2940<T> method_12791(Class<? extends class_9221> entityClass, class_2941<T> handler) {
        synchronized (CLASS_TO_LAST_ID) {
            int id;
            if (CLASS_TO_LAST_ID.containsKey(entityClass)) {
                id = CLASS_TO_LAST_ID.get(entityClass) + 1;
            } else {
                int last = 0;
                Class<?> c = entityClass;
                while (c != Object.class && c != null) {
                    c = c.getSuperclass();
                    if (CLASS_TO_LAST_ID.containsKey(c)) {
                        last = CLASS_TO_LAST_ID.get(c) + 1;
                        break;
                    }
                }
                id = last;
            }
            if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
            CLASS_TO_LAST_ID.put(entityClass, id);
            return handler.method_12717(id);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> class_2946<T> getEntry(class_2940<T> key) {
        int id = key.id();
        if (id < 0 || id >= entries.length || entries[id] == null) {
            throw new IllegalArgumentException("Unknown data " + key + " for " + trackedEntity);
        }
        return (class_2946<T>) entries[id];
    }

    /** get */
    public <T> T method_12789(class_2940<T> data) {
        return getEntry(data).value;
    }

    /** set */
    public <T> void method_12778(class_2940<T> key, T value) {
        method_49743(key, value, false);
    }

    /** set(key, value, force) */
    public <T> void method_49743(class_2940<T> key, T value, boolean force) {
        class_2946<T> entry = getEntry(key);
        if (force || !Objects.equals(value, entry.value)) {
            entry.value = value;
            // Only the entry is marked dirty. Minecraft's DataTracker also sets a tracker-wide
            // dirty flag, which its isDirty check and change sync read.
            entry.dirty = true;
            trackedEntity.method_5674(key);
        }
    }

    /** Host hook: clears the dirty flags (what the game does when it sends the changes). */
    public void clearDirty() {
        for (class_2946<?> e : entries) {
            if (e != null) e.dirty = false;
        }
    }

    /** DataTracker.Entry */
    static final class class_2946<T> {
        final class_2940<T> data;
        T value;
        boolean dirty;

        class_2946(class_2940<T> data, T value) {
            this.data = data;
            this.value = value;
        }
    }

    /** DataTracker.Builder */
    public static class class_9222 {
        private final class_9221 entity;
        private final class_2946<?>[] entries;

        public class_9222(class_9221 entity) {
            this.entity = entity;
            int size = 0;
            synchronized (CLASS_TO_LAST_ID) {
                Class<?> c = entity.getClass();
                while (c != null && c != Object.class) {
                    Integer last = CLASS_TO_LAST_ID.get(c);
                    if (last != null) {
                        size = last + 1;
                        break;
                    }
                    c = c.getSuperclass();
                }
            }
            this.entries = new class_2946<?>[size];
        }

        /** add */
        public <T> class_9222 method_56912(class_2940<T> data, T value) {
            int id = data.id();
            if (id >= entries.length) {
                throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is " + entries.length + ")");
            }
            if (entries[id] != null) throw new IllegalArgumentException("Duplicate id value for " + id + "!");
            entries[id] = new class_2946<>(data, value);
            return this;
        }

        /** build */
        public class_2945 method_56914() {
            for (int i = 0; i < entries.length; i++) {
                if (entries[i] == null) {
                    throw new IllegalStateException("Entity " + entity.getClass() + " has not defined synched data value " + i);
                }
            }
            return new class_2945(entity, entries);
        }
    }
}
