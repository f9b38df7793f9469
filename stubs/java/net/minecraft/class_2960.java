// Stand-in for Minecraft 1.21.1 net.minecraft.util.Identifier (intermediary class_2960): plain working replacement.
package net.minecraft;

public final class class_2960 implements Comparable<class_2960> {
    public static final char NAMESPACE_SEPARATOR = ':';
    public static final String DEFAULT_NAMESPACE = "minecraft";

    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** Identifier.of(namespace, path): throws InvalidIdentifierException (here IllegalArgumentException) on bad chars. */
    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(validateNamespace(namespace, path), validatePath(namespace, path));
    }

    /** Identifier.of("ns:path") or "path" (defaults to minecraft). */
    public static class_2960 method_60654(String id) {
        return splitOn(id, ':');
    }

    /** Identifier.ofVanilla(path). */
    public static class_2960 method_60656(String path) {
        return new class_2960(DEFAULT_NAMESPACE, validatePath(DEFAULT_NAMESPACE, path));
    }

    /** Identifier.tryParse(id): null when invalid. */
    public static class_2960 method_12829(String id) {
        if (id == null) return null;
        int i = id.indexOf(':');
        String ns = DEFAULT_NAMESPACE;
        String path = id;
        if (i >= 0) {
            path = id.substring(i + 1);
            if (i != 0) ns = id.substring(0, i);
        }
        if (!method_20209(ns) || !method_20208(path)) return null;
        return new class_2960(ns, path);
    }

    private static class_2960 splitOn(String id, char delimiter) {
        int i = id.indexOf(delimiter);
        if (i >= 0) {
            String path = id.substring(i + 1);
            if (i != 0) {
                String ns = id.substring(0, i);
                return method_60655(ns, path);
            }
            return method_60656(path);
        }
        return method_60656(id);
    }

    public String method_12832() { return path; }

    public String method_12836() { return namespace; }

    @Override
    public String toString() { return namespace + ":" + path; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof class_2960 other)) return false;
        return namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

    @Override
    public int compareTo(class_2960 other) {
        int c = path.compareTo(other.path);
        if (c == 0) c = namespace.compareTo(other.namespace);
        return c;
    }

    /** Identifier.isPathValid(path). */
    public static boolean method_20208(String path) {
        for (int i = 0; i < path.length(); i++) if (!method_29185(path.charAt(i))) return false;
        return true;
    }

    /** Identifier.isNamespaceValid(namespace). */
    public static boolean method_20209(String namespace) {
        for (int i = 0; i < namespace.length(); i++) if (!method_12831(namespace.charAt(i))) return false;
        return true;
    }

    /** Identifier.isPathCharacterValid(c). */
    public static boolean method_29185(char c) {
        return c == '_' || c == '-' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '/' || c == '.';
    }

    /** Identifier.isNamespaceCharacterValid(c). */
    public static boolean method_12831(char c) {
        return c == '_' || c == '-' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '.';
    }

    private static String validateNamespace(String namespace, String path) {
        if (!method_20209(namespace)) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
        }
        return namespace;
    }

    private static String validatePath(String namespace, String path) {
        if (!method_20208(path)) {
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
        }
        return path;
    }
}
