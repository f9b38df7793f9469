// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.NbtSizeTracker (intermediary class_2505): plain working replacement.
package net.minecraft;

public class class_2505 {
    private final long maxBytes;
    private final int maxDepth;
    private long allocatedBytes;

    public class_2505(long maxBytes, int maxDepth) {
        this.maxBytes = maxBytes;
        this.maxDepth = maxDepth;
    }

    /** NbtSizeTracker.ofUnlimitedBytes(). */
    public static class_2505 method_53898() {
        return new class_2505(Long.MAX_VALUE, 512);
    }

    /** NbtSizeTracker.of(maxBytes). */
    public static class_2505 method_53899(long maxBytes) {
        return new class_2505(maxBytes, 512);
    }

    /** NbtSizeTracker.add(bytes): throws when over the limit. */
    public void method_53895(long bytes) {
        add(bytes);
    }

    /** Host helper (same as method_53895). */
    public void add(long bytes) {
        if (allocatedBytes + bytes > maxBytes || allocatedBytes + bytes < 0) {
            // Throws a plain RuntimeException here, where the game throws its
            // NbtSizeValidationException, a RuntimeException subclass.
            throw new RuntimeException("Tried to read NBT tag that was too big; tried to allocate: "
                    + allocatedBytes + " + " + bytes + " bytes where max allowed: " + maxBytes);
        }
        allocatedBytes += bytes;
    }

    public int maxDepth() { return maxDepth; }
}
