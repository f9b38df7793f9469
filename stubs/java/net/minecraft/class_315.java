// Stand-in for Minecraft 1.21.1 net.minecraft.client.option.GameOptions (intermediary class_315): GUI scale (default 2), HUD hidden flag, the player list key.
package net.minecraft;

import java.nio.file.Path;

public class class_315 {
    public boolean field_1842;
    public final class_304 field_1907 = new class_304("key.playerlist", 258, "key.categories.multiplayer");
    private final class_7172<Integer> field_1868 = new class_7172<>("options.guiScale", 2, v -> {});
    public final Path optionsFile;

    public class_315(class_310 client, Path runDir) {
        this.optionsFile = runDir == null ? null : runDir.resolve("options.txt");
    }

    public class_7172<Integer> method_42474() { return this.field_1868; }
}
