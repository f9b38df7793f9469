// Stand-in for Minecraft 1.21.1 net.minecraft.util.WorldSavePath (intermediary class_5218): a path relative to the world folder.
package net.minecraft;

public class class_5218 {
    public static final class_5218 field_24188 = new class_5218(".");

    private final String relativePath;

    private class_5218(String relativePath) {
        this.relativePath = relativePath;
    }

    /** getRelativePath */
    public String method_27423() {
        return relativePath;
    }

    @Override
    public String toString() {
        return "/" + relativePath;
    }
}
