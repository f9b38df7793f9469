// Stand-in for Minecraft 1.21.1 net.minecraft.util.Util (intermediary class_156): plain working replacement.
package net.minecraft;

import java.util.Locale;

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

    /** getOperatingSystem(). */
    public static class_158 method_668() {
        String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        if (os.contains("win")) return class_158.WINDOWS;
        if (os.contains("mac")) return class_158.OSX;
        if (os.contains("solaris") || os.contains("sunos")) return class_158.SOLARIS;
        if (os.contains("linux") || os.contains("unix")) return class_158.LINUX;
        return class_158.UNKNOWN;
    }

    /** Util.OperatingSystem: open(...) prints what would be opened; nothing is launched. */
    public enum class_158 {
        LINUX,
        SOLARIS,
        WINDOWS,
        OSX,
        UNKNOWN;

        /** open(String uri). */
        public void method_670(String uri) {
            // The game starts an external process to open it instead.
            System.out.println("[host] open url: " + uri);
        }
    }
}
