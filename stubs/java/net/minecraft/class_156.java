// Stand-in for Minecraft 1.21.1 net.minecraft.util.Util (intermediary class_156): plain working replacement.
package net.minecraft;

import java.io.File;
import java.net.URI;
import java.nio.file.Path;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class class_156 {
    private class_156() {}

    /** getMeasuringTimeMs(): monotonic milliseconds. */
    public static long method_658() {
        return method_648() / 1000000L;
    }

    /** getMeasuringTimeNano(): monotonic nanoseconds (System.nanoTime, as the game: an arbitrary origin, not 0 at start). */
    public static long method_648() {
        return System.nanoTime();
    }

    /** getEpochTimeMs(). */
    public static long method_659() {
        return System.currentTimeMillis();
    }

    /** getOperatingSystem(). */
    public static class_158 method_668() {
        String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        if (os.contains("win")) return class_158.WINDOWS;
        if (os.contains("mac")) return class_158.OSX;
        if (os.contains("solaris") || os.contains("sunos")) return class_158.SOLARIS;
        if (os.contains("linux") || os.contains("unix")) return class_158.LINUX;
        return class_158.UNKNOWN;
    }

    /** make(object, initializer). */
    public static <T> T method_654(T object, Consumer<? super T> initializer) {
        initializer.accept(object);
        return object;
    }

    /** make(factory). */
    public static <T> T method_656(Supplier<T> factory) {
        return factory.get();
    }

    /** Util.OperatingSystem: open(...) prints what would be opened; nothing is launched. */
    public enum class_158 {
        LINUX("linux"),
        SOLARIS("solaris"),
        WINDOWS("windows"),
        OSX("mac"),
        UNKNOWN("unknown");

        private final String name;

        class_158(String name) {
            this.name = name;
        }

        /** open(String uri). */
        public void method_670(String uri) {
            System.out.println("[host] open url: " + uri);
        }

        /** open(URI). */
        public void method_673(URI uri) {
            method_670(uri.toString());
        }

        /** open(File). */
        public void method_672(File file) {
            method_670(file.toURI().toString());
        }

        /** open(Path). */
        public void method_60932(Path path) {
            method_670(path.toUri().toString());
        }

        /** getName(). */
        public String method_15182() {
            return name;
        }
    }
}
